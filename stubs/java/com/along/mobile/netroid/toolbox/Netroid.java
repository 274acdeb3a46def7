// Stand-in for the netroid library (com.along.mobile.netroid), written from this app's callers; not the real library.
package com.along.mobile.netroid.toolbox;

import android.content.Context;

import com.along.mobile.netroid.NetroidError;
import com.along.mobile.netroid.RequestQueue;
import com.along.mobile.netroid.cache.DiskCache;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Netroid {
    private Netroid() {
    }

    public static RequestQueue newRequestQueue(Context context, DiskCache cache) {
        return new RequestQueue(cache);
    }

    /** Sends a GET, or a form POST of body when given, and returns the connection once it answered 2xx. */
    public static HttpURLConnection open(String url, byte[] body) throws IOException, NetroidError {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int status = connection.getResponseCode();
        if (status / 100 != 2) {
            connection.disconnect();
            throw new NetroidError("HTTP " + status + " from " + url);
        }
        return connection;
    }
}
