package com.player;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Caches sonic wave damage, quantity and recharge time from the "SonicWave" preferences file,
 * loaded in the constructor with defaults 3, 2 and 3000. setSonicWavePreferences stores all three,
 * updates the cached fields and commits. getSonicWavePreferences reloads them from storage. Both
 * methods return true in every case.
 */
public class SonicWavePreferences
{
	private float damage;
	private float quantity;
	private float rechargeTime;
	
	private SharedPreferences sonicWavePreferences;
	
	public SonicWavePreferences(Context context)
	{
		sonicWavePreferences = context.getSharedPreferences("SonicWave", 0);	
		setDamage(sonicWavePreferences.getFloat("damage", 3));
		setQuantity(sonicWavePreferences.getFloat("quantity", 2));
		setRechargeTime(sonicWavePreferences.getFloat("rechargeTime", 3000));
	}	
	
	public boolean setSonicWavePreferences( float Damage, float Quantity, float RechargeTime)
	{
		SharedPreferences.Editor editor = this.sonicWavePreferences.edit();
		editor.putFloat("damage", Damage);
		editor.putFloat("quantity", Quantity);
		editor.putFloat("rechargeTime", RechargeTime);
		
		// The fields change before commit, so the cached values are new even before the write
		// completes.
		this.rechargeTime=RechargeTime;
		this.damage=Damage;
		this.quantity=Quantity;

		editor.commit();
		return true;
	}
	
	public boolean getSonicWavePreferences()
	{
		setDamage(sonicWavePreferences.getFloat("damage", 3));
		setQuantity(sonicWavePreferences.getFloat("quantity", 2));
		// With no stored recharge time this reload gives 1000, whereas the constructor gives 3000.
		setRechargeTime(sonicWavePreferences.getFloat("rechargeTime", 1000));
		return true;
	}
	
	public void setDamage(float damage) {
		this.damage = damage;
	}

	public float getDamage() {
		return damage;
	}

	public void setQuantity(float quantity) {
		this.quantity = quantity;
	}

	public float getQuantity() {
		return quantity;
	}

	public void setRechargeTime(float rechargeTime) {
		this.rechargeTime = rechargeTime;
	}

	public float getRechargeTime() {
		return rechargeTime;
	}
}
