/*
 * Fluent dialog builder. builder() must run first, because it inflates ui_alert_user_define and
 * creates the Dialog that every setter and show use. The positive and negative setters share
 * setButton. The showPos flag records whether the caller set the positive button, and show uses it
 * to decide whether the default button stays.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenveza.smartcontrolor.framework.R;

/**
 * Confirm dialog with a message and up to two buttons. Each button runs its listener and then
 * closes the dialog; with no button set, a single "确定" closes it.
 */
public class AlertDialogUserDifine {

    private Context context;
    private Dialog dialog;
    private TextView txt_msg;
    private Button btn_neg, btn_pos;
    private boolean showPos = false;

    public AlertDialogUserDifine(Context context) {
        this.context = context;
    }

    /**
     * The negative button starts hidden; the positive button gets a default text and a handler
     * that only dismisses.
     */
    public AlertDialogUserDifine builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.ui_alert_user_define, null);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_neg.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        setPositiveButton("确定", null);
        // Cleared after the default is installed, so only a caller's own setPositiveButton counts
        // as set.
        showPos = false;
        return this;
    }

    public AlertDialogUserDifine setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialogUserDifine setPositiveButton(String text, View.OnClickListener listener) {
        showPos = true;
        setButton(btn_pos, text, listener);
        return this;
    }

    public AlertDialogUserDifine setNegativeButton(String text, View.OnClickListener listener) {
        // Calling this is what makes the negative button appear.
        btn_neg.setVisibility(View.VISIBLE);
        setButton(btn_neg, text, listener);
        return this;
    }

    private void setButton(Button btn, String text, final View.OnClickListener listener) {
        btn.setText(text);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener only closes the dialog; otherwise the listener runs first and
                // the dialog is dismissed after it.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        // Cases: with only the negative set, the default positive is hidden; with neither set, the
        // default "确定" stays; with the positive set, it shows, together with the negative if that
        // was set too.
        if (!showPos && btn_neg.getVisibility() == View.VISIBLE) {
            btn_pos.setVisibility(View.GONE);
        }
        dialog.show();
    }
}
