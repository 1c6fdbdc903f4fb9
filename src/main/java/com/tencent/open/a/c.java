package com.tencent.open.a;

/**
 * The log settings that f reads.
 */
public class c {
	/** Levels written to the file: all but verbose (2 | 4 | 8 | 16 | 32). */
	public static final int b = 62;
	/** Log file name and its extension. */
	public static final String c = "openSDK";
	public static final String e = ".log";
	/** Log directory name, under external storage or the app's files directory. */
	public static final String d = "openSDK_LOG";
	/** External storage is used only with more free bytes than this. */
	public static final long f = 8 * 1024 * 1024;
	/** Write buffer size in chars. */
	public static final int g = 8 * 1024;
	/** Flush interval in milliseconds. */
	public static final int h = 10 * 1000;
	/** Number of log files kept. */
	public static final int i = 7;
	/** Maximum log file size in bytes. */
	public static final int m = 1024 * 1024;
	/** Maximum log age in milliseconds. */
	public static final long n = 7L * 24 * 60 * 60 * 1000;
}
