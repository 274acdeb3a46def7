/*
 * Loads bitmaps from four kinds of source chosen by the URL prefix: files on storage, bundled
 * assets, drawable resources by numeric id, and the network. Network images go through the queue's
 * disk cache with an expiry of durationMinutes. When durationMinutes is zero or less, the parent
 * loader handles the URL. The assets and drawable forms need the constructor that takes an
 * AssetManager or Resources respectively.
 */
package com.renrorel.ipolefreewifi.common.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.along.mobile.netroid.RequestQueue;
import com.along.mobile.netroid.cache.BitmapImageCache;
import com.along.mobile.netroid.cache.DiskCache;
import com.along.mobile.netroid.toolbox.ImageLoader;
import com.along.mobile.netroid.toolbox.Netroid;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 图片加载: http(s):// (kept durationMinutes in the queue's disk cache), sdcard://path, assets://name, drawable://id
 */
public class ImageLoadEngine extends ImageLoader {
    private final DiskCache diskCache;
    private final int durationMinutes;
    private AssetManager assetManager;
    private Resources resources;

    public ImageLoadEngine(RequestQueue queue, BitmapImageCache imageCache, int durationMinutes) {
        super(queue, imageCache);
        this.diskCache = queue.getCache();
        this.durationMinutes = durationMinutes;
    }

    public ImageLoadEngine(RequestQueue queue, BitmapImageCache imageCache, int durationMinutes, AssetManager assetManager) {
        this(queue, imageCache, durationMinutes);
        this.assetManager = assetManager;
    }

    public ImageLoadEngine(RequestQueue queue, BitmapImageCache imageCache, int durationMinutes, Resources resources) {
        this(queue, imageCache, durationMinutes);
        this.resources = resources;
    }

    @Override
    protected Bitmap loadBitmap(String url) throws Exception {
        if (url.startsWith("sdcard://") || url.startsWith("assets://")) {
            // Both prefixes are nine characters long, so one substring strips either one.
            String name = url.substring("sdcard://".length());
            try (InputStream in = url.startsWith("sdcard://") ? new FileInputStream(name) : assetManager.open(name)) {
                return BitmapFactory.decodeStream(in);
            }
        }
        if (url.startsWith("drawable://")) {
            return BitmapFactory.decodeResource(resources, Integer.parseInt(url.substring("drawable://".length())));
        }
        if (durationMinutes <= 0) {
            return super.loadBitmap(url);
        }
        // A cache hit skips the download. A miss reads the whole response and stores it with an
        // expiry of durationMinutes in milliseconds; for example, 30 minutes gives 1,800,000.
        byte[] data = diskCache.get(url);
        if (data == null) {
            try (InputStream in = Netroid.open(url, null).getInputStream()) {
                data = in.readAllBytes();
            }
            diskCache.put(url, data, durationMinutes * 60 * 1000L);
        }
        // BitmapFactory returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
