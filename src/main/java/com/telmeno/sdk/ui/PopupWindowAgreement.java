/*
 * show posts the popup onto the parent view's queue. Tapping agree dismisses it and then calls the
 * listener given to setOnAgreementClick.
 */
package com.telmeno.sdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telmeno.sdk.util.MResource;

/**
 * 用户协议: covers the game's screen until the agree button is tapped.
 */
public class PopupWindowAgreement {

    /**
     * Must be set before agree can be tapped, since the click calls it without a null check.
     */
    private OnAgreementClick onAgreementClick;
    private final PopupWindow popupWindow;

    public PopupWindowAgreement(Context context) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "wan58_popup_agreement"), null);
        // Match-parent in both directions, so it covers the whole window.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.findViewById(MResource.getIdByName(context, "id", "wan58_agreement_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener runs with the popup already gone.
                popupWindow.dismiss();
                onAgreementClick.onClick();
            }
        });
    }

    public void setOnAgreementClick(OnAgreementClick onAgreementClick) {
        this.onAgreementClick = onAgreementClick;
    }

    // Posted: in the activity's onCreate the parent has no window token yet.
    public void show(final View parent) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                // Centred with no offset.
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        });
    }

    public interface OnAgreementClick {
        void onClick();
    }
}
