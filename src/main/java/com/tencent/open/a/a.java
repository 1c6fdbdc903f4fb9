/*
 * Appends each log entry as one timestamped line with a level letter, tag and thread name, plus
 * any stack trace, to a single file in b's folder, opened in append mode on the first entry. The
 * three public methods synchronize on the instance, so the writer, the closed flag and the flush
 * time stay consistent across threads. Once closed, by b() or by a failed open, the tracer drops
 * every later entry.
 */
package com.tencent.open.a;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log entries, one line each, to the log file in b's folder.
 */
public class a {
	private final b settings;
	private PrintWriter writer;
	private boolean closed;
	private long lastFlush = System.currentTimeMillis();
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
			Locale.US);

	public a(b settings) {
		this.settings = settings;
	}

	public synchronized void b(int level, Thread thread, long time, String tag, String msg,
			Throwable ex) {
		if (closed) {
			return;
		}
		try {
			if (writer == null) {
				settings.folder.mkdirs();
				File file = new File(settings.folder, settings.fileName + settings.extension);
				writer = new PrintWriter(new BufferedWriter(new FileWriter(file, true),
						settings.bufferSize));
			}
		} catch (IOException io) {
			Log.w("openSDK_LOG", "log file not opened", io);
			// A failed open is not retried: every later entry returns at the closed check above.
			closed = true;
			return;
		}
		writer.println(format.format(new Date(time)) + " " + letter(level) + "/" + tag + "("
				+ thread.getName() + "): " + msg);
		if (ex != null) {
			ex.printStackTrace(writer);
		}
		// Compares the entry's own timestamp with the wall-clock time of the last flush; with a
		// flushInterval of 10000, an entry stamped 12 s later flushes.
		if (time - lastFlush >= settings.flushInterval) {
			a();
		}
	}

	/** V, D, I, W, E; the header (32) counts as I. */
	private static String letter(int level) {
		switch (level) {
		case 1:
			return "V";
		case 2:
			return "D";
		case 8:
			return "W";
		case 16:
			return "E";
		default:
			return "I";
		}
	}

	public synchronized void a() {
		if (writer != null) {
			writer.flush();
			lastFlush = System.currentTimeMillis();
		}
	}

	public synchronized void b() {
		if (writer != null) {
			writer.close();
			writer = null;
		}
		closed = true;
	}
}
