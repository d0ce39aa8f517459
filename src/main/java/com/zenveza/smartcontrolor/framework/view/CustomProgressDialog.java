/*
 * Dialog using the ui_custom_progress layout in AlertDialogStyle, created only through
 * createDialog; setMessage returns the dialog so that calls can be chained before show.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zenveza.smartcontrolor.framework.R;

/**
 * Waiting dialog: a spinner with a message under it.
 */
public class CustomProgressDialog extends Dialog {

    /**
     * The content is set here, so setMessage can find tv_loading_msg right after creation.
     */
    private CustomProgressDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        setContentView(R.layout.ui_custom_progress);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public CustomProgressDialog setMessage(String msg) {
        ((TextView) findViewById(R.id.tv_loading_msg)).setText(msg);
        return this;
    }
}
