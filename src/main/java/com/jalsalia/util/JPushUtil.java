/*
 * Lets push code check for an active connection; gives the same result as Util.isNetworkConnected.
 */
package com.jalsalia.util;

import android.content.Context;

public class JPushUtil {

	public static boolean isConnected(Context context) {
		return Util.isNetworkConnected(context);
	}
}
