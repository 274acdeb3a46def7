// Stand-in for the Umeng analytics SDK: the analytics service is not rebuilt, this call does nothing but let the app run.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
