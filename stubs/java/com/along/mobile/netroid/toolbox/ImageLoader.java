// Stand-in for the netroid library (com.along.mobile.netroid), written from this app's callers; not the real library.
package com.along.mobile.netroid.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.NetroidError;
import com.along.mobile.netroid.Request;
import com.along.mobile.netroid.RequestQueue;
import com.along.mobile.netroid.cache.BitmapImageCache;

import java.io.InputStream;

/**
 * Loads bitmaps by url on the queue's workers, keeping them in the BitmapImageCache.
 */
public class ImageLoader {
    private final RequestQueue queue;
    private final BitmapImageCache cache;

    public interface ImageListener {
        void onSuccess(Bitmap bitmap);

        void onError(NetroidError error);
    }

    public ImageLoader(RequestQueue queue, BitmapImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /** Shows the default image at once, then the loaded bitmap, or the error image on failure. */
    public static ImageListener getImageListener(final ImageView view, int defaultImageResId, final int errorImageResId) {
        view.setImageResource(defaultImageResId);
        return new ImageListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onError(NetroidError error) {
                view.setImageResource(errorImageResId);
            }
        };
    }

    public void get(final String url, final ImageListener listener) {
        Bitmap cached = cache.get(url);
        if (cached != null) {
            listener.onSuccess(cached);
            return;
        }
        queue.add(new Request<Bitmap>(new Listener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                cache.put(url, bitmap);
                listener.onSuccess(bitmap);
            }

            @Override
            public void onError(NetroidError error) {
                listener.onError(error);
            }
        }) {
            @Override
            protected Bitmap perform() throws Exception {
                Bitmap bitmap = loadBitmap(url);
                if (bitmap == null) throw new NetroidError("No image at " + url);
                return bitmap;
            }
        });
    }

    /** Runs on a worker thread: decodes the image of url (here http(s) only); subclasses load other urls. */
    protected Bitmap loadBitmap(String url) throws Exception {
        try (InputStream in = Netroid.open(url, null).getInputStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
