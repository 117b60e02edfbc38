/*
 * Exit confirmation dialog built from a layout found by name at run time; confirm calls back to
 * the owner, cancel only closes the dialog.
 */
package com.telmeno.sdk.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.telmeno.sdk.util.MResource;
import com.telmeno.sdk.view.OnClick;

public class ExitGameDialog extends Dialog {

    private final Callback callback;

    public ExitGameDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout and view ids are looked up by name through MResource instead of R fields.
        setContentView(MResource.getIdByName(getContext(), "layout", "wan58_dialog_exit"));
        findViewById(MResource.getIdByName(getContext(), "id", "wan58_exit_confirm")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open; dismissing it is left to the callback.
                callback.confirm();
            }
        }));
        findViewById(MResource.getIdByName(getContext(), "id", "wan58_exit_cancel")).setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
    }

    public interface Callback {
        void confirm();
    }
}
