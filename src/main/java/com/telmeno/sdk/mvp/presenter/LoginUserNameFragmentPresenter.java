package com.telmeno.sdk.mvp.presenter;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class LoginUserNameFragmentPresenter {

    public static class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError error) {
        }

        @Override
        public void onCancel() {
        }
    }
}
