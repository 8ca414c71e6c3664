/*
 * Declares one compile-time flag, IS_KAKAO, fixed to false.
 */
package com.bridania.plugin;

public class Global
{
	public static final boolean IS_KAKAO = false;
}
