// Stand-in for the QuickSDK host's config reader (asset quicksdk_config.properties).
package com.quicksdk.utility;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private final Properties properties = new Properties();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("quicksdk_config.properties");
            properties.load(in);
        } catch (Exception e) {
            Log.e("AppConfig", "cannot read quicksdk_config.properties", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public String getConfigValue(String key) {
        return properties.getProperty(key, "");
    }
}
