package com.tencent.open.a;

/**
 * Level masks.
 */
public class d$a {
	/** True when the level's bit is in the mask. */
	public static boolean a(int mask, int level) {
		return (mask & level) == level;
	}
}
