// Stand-in for the netroid library (com.along.mobile.netroid), written from this app's callers; not the real library.
package com.along.mobile.netroid.request;

import com.along.mobile.netroid.AuthFailureError;
import com.along.mobile.netroid.Listener;
import com.along.mobile.netroid.Request;
import com.along.mobile.netroid.toolbox.Netroid;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Fetches an url's body as UTF-8 text: method 0 is GET, 1 is POST with getParams() form-url-encoded as the body.
 */
public class StringRequest extends Request<String> {
    private final int method;
    private final String url;

    public StringRequest(int method, String url, Listener<String> listener) {
        super(listener);
        this.method = method;
        this.url = url;
    }

    /** The form fields of a POST; none by default. */
    public Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    @Override
    protected String perform() throws Exception {
        byte[] body = null;
        if (method == 1) {
            StringBuilder form = new StringBuilder();
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                            .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
                }
            }
            body = form.toString().getBytes(StandardCharsets.UTF_8);
        }
        try (InputStream in = Netroid.open(url, body).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
