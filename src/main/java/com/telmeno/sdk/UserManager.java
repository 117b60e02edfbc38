/*
 * Singleton holding the logged-in account: login writes token and user name to memory and to a
 * private preferences file, the getters fall back to that file when the fields are unset, and
 * logout clears both and the QQ login.
 */
package com.telmeno.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Login state: token and user name, kept in memory and in SharedPreferences.
 */
public class UserManager {

    private static final String PREFS = "sdk_user";
    private static UserManager instance;
    private String token;
    private String userName;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void login(Context context, String token, String userName) {
        this.token = token;
        this.userName = userName;
        // apply writes in the background; the fields already hold the new values, so reads in this
        // process see them at once.
        prefs(context).edit().putString("token", token).putString("username", userName).apply();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    public String getToken(Context context) {
        // A null field means not loaded yet; preferences fill it, and null comes back when nothing
        // was stored.
        if (token == null) token = prefs(context).getString("token", null);
        return token;
    }

    public String getUserName(Context context) {
        if (userName == null) userName = prefs(context).getString("username", null);
        return userName;
    }

    public void logout(Context context) {
        token = null;
        userName = null;
        // clear removes every key in this preferences file, not only token and username.
        prefs(context).edit().clear().apply();
        // Also ends the QQ session kept by LoginQqManager.
        LoginQqManager.getInstance().logout(context);
    }
}
