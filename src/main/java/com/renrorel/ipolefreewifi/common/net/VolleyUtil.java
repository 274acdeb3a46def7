/*
 * Keeps one process-wide Netroid request queue, created on first request with the application
 * context and the cache given by that first caller. Later calls return the same queue whatever
 * cache they pass.
 */
package com.renrorel.ipolefreewifi.common.net;

import android.content.Context;

import com.along.mobile.netroid.RequestQueue;
import com.along.mobile.netroid.cache.DiskCache;
import com.along.mobile.netroid.toolbox.Netroid;
import com.renrorel.ipolefreewifi.common.utils.FileCacheUtils;

public class VolleyUtil {


    private static volatile RequestQueue requestQueue;

    public static RequestQueue getQueue(Context context) {

        DiskCache diskCache = FileCacheUtils.requestDefaultFileCache(context);
        return getQueue(context, diskCache);
    }

    public static RequestQueue getQueue(Context context, DiskCache cache) {

        // Double-checked locking; the field is volatile so other threads see the fully built
        // queue.
        if (requestQueue == null) {
            synchronized (VolleyUtil.class) {
                if (requestQueue == null)
                    requestQueue = Netroid.newRequestQueue(context.getApplicationContext(), cache);
            }
        }
        return requestQueue;
    }
}
