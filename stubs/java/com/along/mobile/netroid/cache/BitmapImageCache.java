// Stand-in for the netroid library (com.along.mobile.netroid), written from this app's callers; not the real library.
package com.along.mobile.netroid.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmaps by url, least recently used dropped first, within maxSize bytes.
 */
public class BitmapImageCache extends LruCache<String, Bitmap> {

    public BitmapImageCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
