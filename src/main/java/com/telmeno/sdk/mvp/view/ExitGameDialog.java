package com.telmeno.sdk.mvp.view;

import android.app.Dialog;
import android.content.Context;

public class ExitGameDialog extends Dialog {

    private final Callback callback;

    public ExitGameDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    public interface Callback {
        void confirm();
    }
}
