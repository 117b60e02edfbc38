package com.telmeno.sdk.ui;

import android.content.Context;
import android.view.View;

public class PopupWindowAgreement {

    private OnAgreementClick onAgreementClick;

    public PopupWindowAgreement(Context context) {
    }

    public void setOnAgreementClick(OnAgreementClick onAgreementClick) {
        this.onAgreementClick = onAgreementClick;
    }

    public void show(View parent) {
    }

    public interface OnAgreementClick {
        void onClick();
    }
}
