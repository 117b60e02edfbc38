/*
 * Reads one key from a properties file bundled in the app's assets. The file is opened and parsed
 * again on every call, and nothing is cached.
 */
package com.w58.sdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FileUtil {

    /**
     * A value of the asset wan58sdk_config.properties; "" when the key or the file is absent.
     */
    public static String assetFileName(Context context, String key) {
        Properties properties = new Properties();
        try {
            InputStream inputStream = context.getAssets().open("wan58sdk_config.properties");
            try {
                properties.load(inputStream);
            } finally {
                // finally closes the stream even when load throws, and that IOException then
                // reaches the outer catch.
                inputStream.close();
            }
        } catch (IOException e) {
            MLog.msg(Log.DEBUG, "NOT FOUND wan58sdk_config.properties");
            // A missing file gives the same empty string that getProperty gives for a missing key,
            // so only the debug log line tells the two cases apart.
            return "";
        }
        return properties.getProperty(key, "");
    }
}
