package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

/**
 * Holds the application Context that the caller hands in, for the parts that have none of their own.
 */
public class Global {
	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context;
	}

	public static File getFilesDir() {
		return sContext == null ? null : sContext.getFilesDir();
	}

	public static String getPackageName() {
		return sContext == null ? "" : sContext.getPackageName();
	}
}
