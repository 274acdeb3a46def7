package cn.com.syveto.newsmarck;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Byte and image helpers for SmackUtils' avatar calls.
 */
public class CommentUtils {

    /**
     * Decodes an image stream; null when the data is not an image.
     */
    public static Bitmap bitmapIO(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }

    /**
     * Reads the whole file.
     */
    public static byte[] getFileBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
