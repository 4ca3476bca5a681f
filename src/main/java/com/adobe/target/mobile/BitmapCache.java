package com.adobe.target.mobile;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapCache {
	private LruCache<String, Bitmap> bitmapCache;
	/**
	 * The cast applies to maxMemory before the division. sizeOf counts each entry by its bitmap's
	 * byte count.
	 */
	private static int cacheSize = (int) Runtime.getRuntime().maxMemory() / Constants.Magnitude.FOUR.getValue();
	private static BitmapCache instance;

	private BitmapCache() {
		this.bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(final String key, final Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	static BitmapCache getInstance() {
		if (null == instance) {
			instance = new BitmapCache();
		}

		return instance;
	}

	LruCache<String, Bitmap> getBitmapCache() {
		return this.bitmapCache;
	}
}
