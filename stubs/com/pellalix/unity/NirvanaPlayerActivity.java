// Stand-in for the game engine's player activity: forwards its lifecycle to the channel adapters, and has
// buttons for the calls a game makes (login, role upload, pay, logout, exit).
package com.pellalix.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

public class NirvanaPlayerActivity extends Activity {

    private IActivityAdapter adtActivity() {
        return QuickSDK.getInstance().getAdapterFactory().adtActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText("Game");
        root.addView(text);
        // The game's own buttons: the calls a game makes on the aggregator.
        String[] labels = {"登录", "上传角色", "充值6元", "注销", "退出"};
        for (int i = 0; i < labels.length; i++) {
            final int action = i;
            Button button = new Button(this);
            button.setText(labels[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gameCall(action);
                }
            });
            root.addView(button);
        }
        setContentView(root);
        adtActivity().onCreate(this);
        QuickSDK.getInstance().getAdapterFactory().adtSdk().init(this);
    }

    /**
     * The action index follows the label order. 0 logs in, and 1 uploads the fixed role marked as
     * created. 2 pays 6 with CP and order ids taken from the current time, passing an empty user
     * id when no one is logged in. 3 logs out, and any other index asks for the channel's exit.
     */
    private void gameCall(int action) {
        IAdapterFactory factory = QuickSDK.getInstance().getAdapterFactory();
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("一区");
        role.setGameRoleID("1001");
        role.setGameRoleName("勇者");
        role.setGameRoleLevel("10");
        if (action == 0) {
            factory.adtUser().login(this);
        } else if (action == 1) {
            factory.adtUser().setGameRoleInfo(this, role, true);
        } else if (action == 2) {
            OrderInfo order = new OrderInfo();
            order.setCpOrderID("cp" + System.currentTimeMillis());
            order.setGoodsName("60钻石");
            order.setAmount(6);
            order.setExtrasParams("extras");
            UserInfo user = factory.adtUser().getUserInfo(this);
            factory.adtPay().pay(this, "qk" + System.currentTimeMillis(), user == null ? "" : user.getUID(), order, role);
        } else if (action == 3) {
            factory.adtUser().logout(this);
        } else {
            factory.adtSdk().exit(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        adtActivity().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adtActivity().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adtActivity().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adtActivity().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        adtActivity().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adtActivity().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        adtActivity().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adtActivity().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        adtActivity().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adtActivity().onConfigurationChanged(newConfig);
    }

    // The activity adapter has no back call: the game asks the channel's exit instead.
    @Override
    public void onBackPressed() {
        ISdkAdapter sdk = QuickSDK.getInstance().getAdapterFactory().adtSdk();
        if (sdk.isShowExitDialog()) {
            sdk.exit(this);
        } else {
            super.onBackPressed();
        }
    }
}
