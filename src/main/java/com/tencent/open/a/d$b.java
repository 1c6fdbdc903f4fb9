package com.tencent.open.a;

import android.os.Environment;

/**
 * External storage lookup.
 */
public class d$b {
	/** The mounted external storage, or null when none is mounted. */
	public static d$c b() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return new d$c(Environment.getExternalStorageDirectory());
	}
}
