package com.tencent.open.a;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Level masks and storage lookups.
 */
public class d {

	/**
	 * Level masks.
	 */
	public static class a {
		/** True when the level's bit is in the mask. */
		public static boolean a(int mask, int level) {
			return (mask & level) == level;
		}
	}

	/**
	 * External storage lookup.
	 */
	public static class b {
		/** The mounted external storage, or null when none is mounted. */
		public static c b() {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return null;
			}
			return new c(Environment.getExternalStorageDirectory());
		}
	}

	/**
	 * A storage volume's state.
	 */
	public static class c {
		private final File root;

		public c(File root) {
			this.root = root;
		}

		/** Its free bytes. */
		public long c() {
			return new StatFs(root.getPath()).getAvailableBytes();
		}
	}
}
