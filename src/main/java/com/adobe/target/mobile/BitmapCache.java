package com.adobe.target.mobile;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapCache {
	private LruCache<String, Bitmap> bitmapCache;
	/**
	 * The cast applies to maxMemory before the division. With the default sizeOf, LruCache counts
	 * entries.
	 */
	private static int cacheSize = (int) Runtime.getRuntime().maxMemory() / Constants.Magnitude.FOUR.getValue();
	private static BitmapCache instance;

	private BitmapCache() {
		this.bitmapCache = new LruCache<>(cacheSize);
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
