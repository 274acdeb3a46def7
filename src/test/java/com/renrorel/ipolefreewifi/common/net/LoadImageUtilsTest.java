/*
 * Drives LoadImageUtils with real PNG bytes and reads back what an ImageView ends up showing. png
 * builds an encoded image of a chosen size. shown reduces the view's drawable to either its source
 * resource id or a "WxH" size string. loaded first asserts that the loading image is in place,
 * then polls until something else replaces it. The URL test calls the loader three times on one
 * view, so each call sees whatever the earlier calls left cached. The second test covers SD-card
 * files, drawables and assets, including an asset that isn't an image.
 */
package com.renrorel.ipolefreewifi.common.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.renrorel.ipolefreewifi.AppTestBase;
import com.renrorel.ipolefreewifi.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoadImageUtilsTest extends AppTestBase {

    @Before
    public void realDecoding() {
        // Makes Robolectric's decoder reject bytes that aren't a real image, so undecodable data
        // reaches the loader's error image instead of producing a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black TYPE_INT_RGB image encoded by ImageIO; only its size matters, e.g. png(7,
        // 5) is later shown as "7x5".
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** What the view shows: the resource id it was set from, or else "WxH" of its bitmap. */
    private static Object shown(ImageView view) {
        // The id is not positive for a drawable built from a bitmap rather than a resource, which
        // is how the ternary below tells the two cases apart.
        int resId = shadowOf(view.getDrawable()).getCreatedFromResId();
        // The cast to BitmapDrawable is made even when a resource id ends up being returned.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return resId > 0 ? (Object) resId : bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** Checks the default image shows while loading, then waits for what replaces it. */
    private static Object loaded(ImageView view, int defaultId) {
        assertEquals(defaultId, shown(view));
        // Comparing the boxed id with equals against shown's Object means a size string never
        // matches, so any decoded bitmap ends the wait.
        waitFor("image loaded", () -> !Integer.valueOf(defaultId).equals(shown(view)));
        return shown(view);
    }

    @Test
    public void urlImageIsKeptForItsDurationErrorImageOtherwise() throws Exception {
        String url = "http://mobile.example/ssmi/img/logo.png";
        server.publish("/ssmi/img/logo.png", "image/png", png(7, 5));
        ImageView view = new ImageView(app());
        // After the URL come the loading image, the error image and 5, the value the second call
        // below relies on to keep the image.
        LoadImageUtils.loadImgFromURL(app(), view, url, R.mipmap.common_loading, R.mipmap.common_arrow, 5);
        assertEquals("7x5", loaded(view, R.mipmap.common_loading));

        // The served body becomes bytes that can't decode, so the next load shows 7x5 only if the
        // earlier image comes from the disk cache.
        server.publish("/ssmi/img/logo.png", "image/png", "gone".getBytes());
        LoadImageUtils.loadImgFromURL(app(), view, url, R.mipmap.common_loading, R.mipmap.common_arrow, 5);
        assertEquals("kept in the disk cache", "7x5", loaded(view, R.mipmap.common_loading));

        // With zero ids and zero keep time, the framework's ic_menu_rotate shows while loading;
        // the broken body then fails and ic_delete is shown.
        LoadImageUtils.loadImgFromURL(app(), view, url, 0, 0, 0);
        assertEquals(android.R.drawable.ic_delete, loaded(view, android.R.drawable.ic_menu_rotate));
    }

    @Test
    public void sdCardAssetAndDrawableImages() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), png(3, 4));
        ImageView view = new ImageView(app());
        // Both ids are 0, so the SD-card, drawable and asset loads all wait off the ic_menu_rotate
        // default.
        LoadImageUtils.loadImgFromSDCard(app(), view, file.getPath(), 0, 0);
        assertEquals("3x4", loaded(view, android.R.drawable.ic_menu_rotate));

        LoadImageUtils.loadImgFromDrawable(app(), view, R.mipmap.ic_launcher, 0, 0);
        assertEquals(R.mipmap.ic_launcher, loaded(view, android.R.drawable.ic_menu_rotate));

        String asset = "images/android-logo-mask.png";
        // Decodes the asset directly so the expected size is not hard-coded.
        Bitmap expected = BitmapFactory.decodeStream(app().getAssets().open(asset));
        LoadImageUtils.loadImgFromAssets(app(), view, asset, 0, 0);
        assertEquals(expected.getWidth() + "x" + expected.getHeight(), loaded(view, android.R.drawable.ic_menu_rotate));
        // This asset is not an image; with strict decoding it fails, and the given error image
        // common_arrow is shown.
        LoadImageUtils.loadImgFromAssets(app(), view, "clause.html", 0, R.mipmap.common_arrow);
        assertEquals("not an image", R.mipmap.common_arrow, loaded(view, android.R.drawable.ic_menu_rotate));
    }
}
