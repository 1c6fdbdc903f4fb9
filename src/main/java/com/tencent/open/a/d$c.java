package com.tencent.open.a;

import android.os.StatFs;

import java.io.File;

/**
 * A storage volume's state.
 */
public class d$c {
	private final File root;

	public d$c(File root) {
		this.root = root;
	}

	/** Its free bytes. */
	public long c() {
		return new StatFs(root.getPath()).getAvailableBytes();
	}
}
