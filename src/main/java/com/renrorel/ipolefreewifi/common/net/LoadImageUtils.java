/*
 * Loads an image into an ImageView from one of four sources: a web URL, an SD-card path, an asset
 * name or a drawable id. Each public method turns its source into a prefixed string and builds a
 * fresh ImageLoadEngine over the image cache's request queue and the shared bitmap cache. It then
 * passes both to loadImage, which swaps zero resource ids for built-in system icons before
 * starting the request.
 */
package com.renrorel.ipolefreewifi.common.net;

import android.content.Context;
import android.widget.ImageView;

import com.along.mobile.netroid.RequestQueue;
import com.along.mobile.netroid.cache.DiskCache;
import com.along.mobile.netroid.toolbox.ImageLoader;
import com.renrorel.ipolefreewifi.common.utils.FileCacheUtils;
import com.renrorel.ipolefreewifi.common.utils.ImageLoadEngine;

public class LoadImageUtils {

    /**
     * Placeholders used when a caller passes 0 for the default or the error image.
     */
    private static int defaultImageResId = android.R.drawable.ic_menu_rotate;
    private static int errorImageResId = android.R.drawable.ic_delete;

    public static void loadImgFromURL(Context context,ImageView imageView,String urlStr,int defaultImageId,int errorImageId,int durationMINUTES){
        ImageLoadEngine imageLoadEngine = getMyImgLoadEngine(context,1,durationMINUTES);
        loadImage(imageLoadEngine, imageView,urlStr, defaultImageId, errorImageId);
    }

    public static void loadImgFromSDCard(Context context,ImageView imageView,String sdPathStr,int defaultImageId,int errorImageId){
        String sdStr = ("sdcard://" + sdPathStr);
        // Local sources pass -1 as the duration; only the URL variant takes one from the caller.
        ImageLoadEngine imageLoadEngine = getMyImgLoadEngine(context,2,-1);
        loadImage(imageLoadEngine, imageView, sdStr, defaultImageId, errorImageId);
    }

    public static void loadImgFromAssets(Context context,ImageView imageView,String assNameStr,int defaultImageId,int errorImageId){
        String assStr = ("assets://" + assNameStr);
        ImageLoadEngine imageLoadEngine = getMyImgLoadEngine(context,3,-1);
        loadImage(imageLoadEngine, imageView, assStr, defaultImageId, errorImageId);
    }

    public static void loadImgFromDrawable(Context context,ImageView imageView,int drawID,int defaultImageId, int errorImageId){
        String draStr = ("drawable://" + drawID);
        ImageLoadEngine imageLoadEngine = getMyImgLoadEngine(context,4,-1);
        loadImage(imageLoadEngine,imageView,draStr,defaultImageId,errorImageId);
    }

    private static void loadImage(ImageLoadEngine imageLoadEngine,ImageView imageView,String urlStr, int defaultImageId, int errorImageId) {
        if (defaultImageId == 0) defaultImageId = defaultImageResId;
        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView, defaultImageId,
                errorImageId == 0 ? errorImageResId : errorImageId);
        imageLoadEngine.get(urlStr, imageListener);
    }

    private static ImageLoadEngine getMyImgLoadEngine(Context context,int type,int durationMINUTES){
        DiskCache diskCache = FileCacheUtils.requestImageFileCache(context);
        // VolleyUtil builds its queue only once, so this image cache takes effect only if no queue
        // existed yet; otherwise the existing queue is reused.
        RequestQueue imgQueue = VolleyUtil.getQueue(context, diskCache);
        ImageLoadEngine imageLoadEngine = null;

        // Types 1 and 2 build the same engine; type 3 also receives the AssetManager and type 4
        // the Resources. Any other type returns null.
        if (type == 1) {
             imageLoadEngine = new ImageLoadEngine(imgQueue, FileCacheUtils.getBitmapImgCache(),durationMINUTES);
        } else if (type == 2) {
             imageLoadEngine = new ImageLoadEngine(imgQueue, FileCacheUtils.getBitmapImgCache(),durationMINUTES);
        } else if (type == 3) {
            imageLoadEngine = new ImageLoadEngine(imgQueue, FileCacheUtils.getBitmapImgCache(),durationMINUTES,context.getAssets());
        } else if (type == 4) {
            imageLoadEngine = new ImageLoadEngine(imgQueue, FileCacheUtils.getBitmapImgCache(),durationMINUTES,context.getResources());
        }

        return imageLoadEngine;
    }
}
