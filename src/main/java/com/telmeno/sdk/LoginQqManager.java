/*
 * Holds one Tencent instance for QQ login, created by initLogin from the qqAppId asset value.
 * initLogin must run before login or logout; without an app id mTencent stays null and both return
 * without acting. login toggles: with no valid session it starts the login flow reporting to the
 * given listener, otherwise it logs the current session out.
 */
package com.telmeno.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.sdk.mvp.presenter.LoginUserNameFragmentPresenter;
import com.tencent.tauth.Tencent;
import com.w58.sdk.utils.FileUtil;

public class LoginQqManager {

    private static LoginQqManager loginQqManager;
    private Tencent mTencent;

    private LoginQqManager() {

    }

    public static LoginQqManager getInstance() {
        if (loginQqManager == null) {
            synchronized (LoginQqManager.class) {
                if (loginQqManager == null) {
                    loginQqManager = new LoginQqManager();
                }
            }
        }
        return loginQqManager;
    }

    public Tencent getTencent() {
        return mTencent;
    }


    public void initLogin(Context context) {
        // Set before createInstance on every initLogin call.
        Tencent.setIsPermissionGranted(true);
        String qqAppId = FileUtil.assetFileName(context,"qqAppId");
        if (!TextUtils.isEmpty(qqAppId)) {
            // Built with the application context, not the passed one; a second initLogin replaces
            // the instance.
            mTencent = Tencent.createInstance(qqAppId, context.getApplicationContext());

        }


    }

    public void login(Activity activity, LoginUserNameFragmentPresenter.LoginListener listener) {
        if (mTencent == null) {
            return;
        }
        if (!mTencent.isSessionValid()) {
            // Requests the "all" scope; the result arrives through the listener.
            mTencent.login(activity, "all", listener);
        } else {
            // A login call while signed in signs out instead of logging in again.
            mTencent.logout(activity);
        }
    }

    public void logout(Context context) {
        if (mTencent == null) {
            return;
        }
        if(mTencent.isSessionValid()) {
            mTencent.logout(context);
        }
    }

}
