package com.player;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Caches rocket damage, quantity and recharge time from the "Rocket" preferences file, loaded in
 * the constructor with defaults 3, 2 and 2500. setRocketPreferences stores all three, updates the
 * cached fields and commits. getRocketPreferences reloads them from storage. Both methods return
 * true in every case.
 */
public class RocketPreferences
{
	private float damage;
	private float quantity;
	private float rechargeTime;
	
	private SharedPreferences rocketPreferences;
	
	public RocketPreferences(Context context)
	{
		rocketPreferences = context.getSharedPreferences("Rocket", 0);	
		setDamage(rocketPreferences.getFloat("damage", 3));
		setQuantity(rocketPreferences.getFloat("quantity", 2));
		setRechargeTime(rocketPreferences.getFloat("rechargeTime", 2500));
	}	
	
	public boolean setRocketPreferences( float Damage, float Quantity, float RechargeTime)
	{
		SharedPreferences.Editor editor = this.rocketPreferences.edit();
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
	
	public boolean getRocketPreferences()
	{
		setDamage(rocketPreferences.getFloat("damage", 3));
		setQuantity(rocketPreferences.getFloat("quantity", 2));
		// With no stored recharge time this reload gives 1000, whereas the constructor gives 2500.
		setRechargeTime(rocketPreferences.getFloat("rechargeTime", 1000));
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
