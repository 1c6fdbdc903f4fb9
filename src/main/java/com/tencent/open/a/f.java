package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

/**
 * Process-wide log front end. Each entry is passed to e.a.b and, when d.a.a accepts the level, to
 * this instance's tracer as well.
 */
public class f {
	public static volatile f instance = null;
	protected static final b tracerConfig;
	protected a tracer = new a(tracerConfig);
	private static boolean headerPending = false;

	static {
		
		int maxFileSize = c.m;
		long maxLogAge = c.n;

		// The log directory is chosen once, when the class loads, so later storage changes do not
		// move it.
		File logFile = c();
		tracerConfig = new b(logFile, 
				maxFileSize,
				c.g,
				c.h,
				c.c,
				c.i,
				10,
				c.e,
				maxLogAge);
	}

	private f() {
	}

	/**
	 * Lazily creates the shared instance. Every new instance sets headerPending, so its first entry
	 * writes the header line.
	 */
	public static f a() {
		if (instance == null) {
			synchronized (f.class) {
				if (instance == null) {
					headerPending = true;
					instance = new f();
				}
			}
		}
		return instance;
	}

	public static final void a(String tag, String msg) {
		a().a(1, tag, msg, null);
	}

	/**
	 * The levels are single bits: 1, 2, 4, 8 and 16. Level 32 is used only for the header. This
	 * overload logs at 2, while a(tag, msg) logs at 1.
	 */
	public static final void a(String tag, String msg,
			Throwable ex) {
		a().a(2, tag, msg, ex);
	}

	/**
	 * Closes and drops the current instance, so the next a() builds a fresh one with a new header.
	 * If none exists, one is created just to be closed.
	 */
	public static void b() {
		synchronized (f.class) {
			a().d();
			if (instance != null) {
				instance = null;
			}
		}
	}

	public static final void b(String tag, String msg) {
		a().a(2, tag, msg, null);
	}

	public static final void b(String tag, String msg,
			Throwable ex) {
		a().a(16, tag, msg, ex);
	}

	protected static File c() {
		String logDirName = c.d;
		d.c stat = d.b.b();
		boolean useSdcardStorage = false;
		// External storage is used only when d.b.b() returns a result whose c() exceeds c.f.
		// Otherwise the app files directory is used.
		if (stat != null
				&& stat.c() > c.f) {
			useSdcardStorage = true;
		}

		if (useSdcardStorage) {
			return new File(Environment.getExternalStorageDirectory(),
					logDirName);
		} else {

			return new File(Global.getFilesDir(), logDirName);
		}
	}

	public static final void c(String tag, String msg) {
		a().a(4, tag, msg, null);
	}

	public static final void d(String tag, String msg) {
		a().a(8, tag, msg, null);
	}

	public static final void e(String tag, String msg) {
		a().a(16, tag, msg, null);
	}

	protected synchronized void a(int level, String tag, String msg, Throwable ex) {
		// The first entry after creation is preceded by the package name and SDK version.
		if (headerPending) {
			String config;
			// An empty package name leaves headerPending set, so the header is tried again on the next
			// call.
			if (!TextUtils.isEmpty(config = Global.getPackageName())) {
				config += " SDK_VERSION:2.9.3";
				// Once tracer is closed, the call returns here and the message itself is not logged
				// either.
				if (tracer == null) {
					return;
				}
				e.a.b(32, Thread.currentThread(), System
						.currentTimeMillis(), "openSDK_LOG", config, null);
				tracer.b(32, Thread.currentThread(), System
						.currentTimeMillis(), "openSDK_LOG", config, null);
				headerPending = false;
			}
		}
		e.a.b(level, Thread.currentThread(), System
				.currentTimeMillis(), tag, msg, ex);
		if(d.a.a(c.b,level)
				&&tracer!=null){
			tracer.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, ex);
		}
		
	}

	/**
	 * After the first call tracer is null, so later calls do nothing.
	 */
	protected synchronized void d() {
		if (tracer != null) {
			tracer.a();
			tracer.b();
			tracer = null;
		}
	}
}
