// Stand-in for the QQ sign-in SDK: login makes an openid and access token, kept until logout.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private static Tencent instance;

    private final String appId;
    private final String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
        this.openId = appId + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    public boolean isSessionValid() {
        // Tokens never expire here, unlike QQ sessions.
        return accessToken != null;
    }

    /**
     * Succeeds at once with no QQ screen; the QQ SDK asks the user, who may cancel or fail.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        accessToken = UUID.randomUUID().toString().replace("-", "");
        final JSONObject response = new JSONObject();
        try {
            response.put("openid", openId);
            response.put("access_token", accessToken);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    public void logout(Context context) {
        accessToken = null;
    }
}
