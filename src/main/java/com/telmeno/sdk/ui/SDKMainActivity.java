/*
 * User-name login, register and QQ login all report through one OnLoginListener. On success it
 * forwards the result to the static SDKManagerPresenter.loginListener and closes the screen. On
 * error it shows the message in the message view and keeps the screen open for another try.
 */
package com.telmeno.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telmeno.sdk.LoginQqManager;
import com.telmeno.sdk.constants.Constants;
import com.telmeno.sdk.listener.LoginResult;
import com.telmeno.sdk.listener.OnLoginListener;
import com.telmeno.sdk.mvp.presenter.LoginUserNameFragmentPresenter;
import com.telmeno.sdk.mvp.presenter.SDKManagerPresenter;
import com.telmeno.sdk.util.MResource;
import com.telmeno.sdk.view.OnClick;

/**
 * 登录: user name and password (log in or register), or QQ. Back without logging in reports an error.
 */
public class SDKMainActivity extends Activity {

    private final LoginUserNameFragmentPresenter presenter = new LoginUserNameFragmentPresenter();
    private EditText userNameView;
    private EditText passwordView;
    private TextView msgView;

    /**
     * Shared by the user-name and QQ paths, so the game gets the same success call whichever path
     * succeeds.
     */
    private final OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onSuccess(LoginResult result) {
            SDKManagerPresenter.loginListener.onSuccess(result);
            finish();
        }

        @Override
        public void onError(int code, String msg) {
            msgView.setText(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Constants.SCREEN_TYPE.orientation);
        setContentView(MResource.getIdByName(this, "layout", "wan58_activity_login"));
        // Prepares LoginQqManager with this activity before any QQ tap.
        LoginQqManager.getInstance().initLogin(this);

        userNameView = findViewById(MResource.getIdByName(this, "id", "wan58_login_username"));
        passwordView = findViewById(MResource.getIdByName(this, "id", "wan58_login_password"));
        msgView = findViewById(MResource.getIdByName(this, "id", "wan58_login_msg"));
        // The login and register buttons use the same request builder, differing only in the
        // isRegister flag.
        onClick("wan58_login_btn", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userLogin(false);
            }
        });
        onClick("wan58_login_register", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userLogin(true);
            }
        });
        onClick("wan58_login_qq", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each attempt first clears the previous error.
                msgView.setText("");
                // QQ login gets a LoginUserNameFragmentPresenter.LoginListener built from this
                // activity and onLoginListener.
                LoginQqManager.getInstance().login(SDKMainActivity.this,
                        new LoginUserNameFragmentPresenter.LoginListener(SDKMainActivity.this, onLoginListener));
            }
        });
    }

    /**
     * Finds a view by resource name and sets the listener through OnClick.setOnClickListener.
     */
    private void onClick(String id, View.OnClickListener listener) {
        findViewById(MResource.getIdByName(this, "id", id)).setOnClickListener(OnClick.setOnClickListener(listener));
    }

    private void userLogin(boolean isRegister) {
        msgView.setText("");
        // The fields are read as text at tap time and passed on without checks here.
        presenter.login(this, userNameView.getText().toString(), passwordView.getText().toString(), isRegister, onLoginListener);
    }

    @Override
    public void onBackPressed() {
        // The game is told -1 with the message login cancelled before super closes the screen.
        SDKManagerPresenter.loginListener.onError(-1, "取消登录");
        super.onBackPressed();
    }
}
