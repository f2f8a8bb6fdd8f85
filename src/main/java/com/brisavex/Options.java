package com.brisavex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the private "Options" preferences file, like the other preference classes here.
 * InGameActivity creates it with its Context and reads no key from it.
 */
public class Options {
	private SharedPreferences optionsPreferences;

	public Options(Context context) {
		this.optionsPreferences = context.getSharedPreferences("Options", Context.MODE_PRIVATE);
	}
}
