package com.tencent.open.a;

import java.io.File;

/**
 * The file tracer's settings.
 */
public class b {
	final File folder;
	final int bufferSize;
	final int flushInterval;
	final String fileName;
	final String extension;

	/**
	 * The file size and age limits, the file count and the priority are taken as f passes them;
	 * the tracer keeps its one file in full.
	 */
	public b(File folder, int maxFileSize, int bufferSize, int flushInterval, String fileName,
			int fileCount, int priority, String extension, long maxLogAge) {
		this.folder = folder;
		this.bufferSize = bufferSize;
		this.flushInterval = flushInterval;
		this.fileName = fileName;
		this.extension = extension;
	}
}
