package com.tencent.open.a;

import android.util.Log;

/**
 * Writes log entries to Logcat at the entry's priority.
 */
public class e {
	public static final e a = new e();

	public void b(int level, Thread thread, long time, String tag, String msg, Throwable ex) {
		switch (level) {
		case 1:
			Log.v(tag, msg, ex);
			break;
		case 2:
			Log.d(tag, msg, ex);
			break;
		case 8:
			Log.w(tag, msg, ex);
			break;
		case 16:
			Log.e(tag, msg, ex);
			break;
		default: // 4, and 32 the header
			Log.i(tag, msg, ex);
			break;
		}
	}
}
