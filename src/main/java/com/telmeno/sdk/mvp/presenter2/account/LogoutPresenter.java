package com.telmeno.sdk.mvp.presenter2.account;

import android.content.Context;

import com.telmeno.sdk.listener.OnInterfaceCalled;

public class LogoutPresenter {

    public void logout(Context context, OnInterfaceCalled onInterfaceCalled) {
        onInterfaceCalled.onCall(true);
    }
}
