// Stand-in for the netroid library (com.along.mobile.netroid), written from this app's callers; not the real library.
package com.along.mobile.netroid.toolbox;

import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.Request;
import com.along.mobile.netroid.RequestQueue;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads urls into files on the queue's workers, reporting progress as it goes.
 */
public class FileDownloader {
    private final RequestQueue queue;

    public FileDownloader(RequestQueue queue) {
        this.queue = queue;
    }

    public void add(final String storeFilePath, final String url, Listener<Void> listener) {
        queue.add(new Request<Void>(listener) {
            @Override
            protected Void perform() throws Exception {
                HttpURLConnection connection = Netroid.open(url, null);
                long fileSize = connection.getContentLengthLong();
                long downloaded = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(storeFilePath)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        downloaded += n;
                        postProgress(fileSize, downloaded);
                    }
                }
                return null;
            }
        });
    }
}
