package com.zenlerio.zapak;

/**
 * The signed-in user. The strings start empty, never null, since callers read them unchecked.
 */
public class UserContext {

	public static int MyZapperPoints = 0;
	/** The Facebook id. */
	public static String MyUserName = "";
	public static String MyDisplayName = "";
	public static String MyPicUrl = "";
}
