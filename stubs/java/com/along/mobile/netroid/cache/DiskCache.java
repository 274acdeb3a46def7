// Stand-in for the netroid library (com.along.mobile.netroid), written from this app's callers; not the real library.
package com.along.mobile.netroid.cache;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps byte entries as files in dir, each until its expiry (stored as the file's modification time), within maxSize bytes.
 */
public class DiskCache {
    private final File dir;
    private final int maxSize;

    public DiskCache(File dir, int maxSize) {
        this.dir = dir;
        this.maxSize = maxSize;
    }

    /** The bytes kept under key, or null when absent or expired. */
    public synchronized byte[] get(String key) throws IOException {
        File file = file(key);
        if (file.lastModified() <= System.currentTimeMillis()) {
            file.delete();
            return null;
        }
        return Files.readAllBytes(file.toPath());
    }

    /** Keeps data under key for ttlMillis; when over maxSize drops the entries that expire first. */
    public synchronized void put(String key, byte[] data, long ttlMillis) throws IOException {
        dir.mkdirs();
        File file = file(key);
        Files.write(file.toPath(), data);
        file.setLastModified(System.currentTimeMillis() + ttlMillis);
        File[] files = dir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) total += f.length();
        for (int i = 0; total > maxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private File file(String key) {
        return new File(dir, URLEncoder.encode(key, StandardCharsets.UTF_8));
    }
}
