/*
 * Gates the game's start on a stored consent flag. When the splash ends, a saved true flag goes
 * straight to NirvanaPlayerActivity. Otherwise the SDK's privacy dialog is shown, and its answer
 * decides between saving the flag and starting the game, or closing the process.
 */
package com.pellalix.channelsdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.pellalix.unity.NirvanaPlayerActivity;
import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        // 启动主界面
        SharedPreferences sp = getSharedPreferences("yyUserAgreementResult",
                MODE_PRIVATE);
        // The flag defaults to false, so a first launch or cleared app data always shows the
        // agreement.
        boolean yyUserAgreementResult = sp.getBoolean("yyUserAgreementResult", false);
        if (yyUserAgreementResult) {
            startMain();
        } else {
            //显示协议
            Sdk.getInstance().showPrivace(this, new BaseCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    // Saving true before starting means later launches skip the dialog.
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putBoolean("yyUserAgreementResult",true);
                    edit.apply();
                    startMain();
                }

                @Override
                public void onFailed(Object... objects) {
                    //拒绝协议退出游戏
                    finish();
                    // finish runs first so the splash is closed before the process ends on a
                    // refusal.
                    System.exit(0);
                }
            });
        }
    }

    public void startMain() {
        Intent intent = new Intent(this, NirvanaPlayerActivity.class);
        startActivity(intent);
        // Finishing the splash keeps it out of the back stack, so Back from the game does not
        // return here.
        finish();
    }
}
