package com.renrorel.ipolefreewifi.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CodeUtils {

    /**
     * The server URL-encodes (UTF-8) its JSON answer; this gives back the plain JSON text.
     */
    public static String decoder(String response) {
        try {
            return URLDecoder.decode(response, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
