package com.telmeno.sdk.mvp.presenter2.account;

import android.content.Context;

import com.telmeno.sdk.listener.OnInterfaceCalled;

public class IsPayRealPopPresenter {

    public void isRealName(Context context, OnInterfaceCalled onInterfaceCalled) {
        onInterfaceCalled.onCall(true);
    }
}
