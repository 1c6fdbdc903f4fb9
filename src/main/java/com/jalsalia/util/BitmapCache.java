/*
 * Volley ImageLoader cache that keeps decoded bitmaps in memory keyed by URL, dropping the least
 * recently used ones once their byte total passes the limit.
 */
package com.jalsalia.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class BitmapCache implements ImageCache {

	private LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		// 最多缓存 10M 图片
		mCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counts each entry by its pixel bytes so the limit is in bytes; e.g. 100 rows of
				// 400 bytes count as 40,000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
