// Stand-in for the QuickSDK host's pay adapter interface.
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void pay(Activity act, String orderID, String userID, OrderInfo orderInfo, GameRoleInfo gameRole);

    void charge(Activity act, OrderInfo orderInfo, GameRoleInfo gameRole);

    String getPayParams();
}
