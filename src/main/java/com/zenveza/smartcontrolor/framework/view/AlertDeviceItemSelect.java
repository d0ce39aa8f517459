/*
 * Builds a bottom-anchored dialog with three tappable rows, labelled by default with the camera,
 * album and cancel strings. The constructor keeps the default display, and builder() inflates the
 * layout, looks up the rows and labels and creates the Dialog. The title and select setters then
 * chain on this, and show() displays the dialog. builder() must run before any other method,
 * because the views and the dialog are null until then.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenveza.smartcontrolor.framework.R;

public class AlertDeviceItemSelect {

    private Context context;
    private Dialog dialog;
    private View rl_1, rl_2, rl_3;
    private TextView tv_1, tv_2, tv_3;
    private Display display;
    private LinearLayout lLayout_bg_customroom;
    private int flag;

    public AlertDeviceItemSelect(Context context) {
        this.context = context;
        flag = 0;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Kept so that builder() can size the background layout to the full screen width in
        // pixels.
        display = windowManager.getDefaultDisplay();
    }

    public AlertDeviceItemSelect builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alert_device_item_select, null);

        // 获取自定义Dialog布局中的控件
        rl_1 = view.findViewById(R.id.rl_1);
        rl_2 = view.findViewById(R.id.rl_2);
        rl_3 = view.findViewById(R.id.rl_3);
        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        tv_3 = (TextView) view.findViewById(R.id.tv_3);
        lLayout_bg_customroom = (LinearLayout) view
                .findViewById(R.id.lLayout_bg_customroom);

        // These are the default labels. The setrlNTitle methods overwrite them, and they work only
        // after builder() has set tv_1 to tv_3.
        tv_1.setText(context.getString(R.string.choise_camera));
        tv_2.setText(context.getString(R.string.choise_album));
        tv_3.setText(context.getString(R.string.cancel));
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        Window window = dialog.getWindow();

        // Anchors the dialog window to the bottom of the screen, centred horizontally, and applies
        // the style's enter and exit animations.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setWindowAnimations(R.style.alert_anim_style);

        dialog.setContentView(view);

		// The width is the display width in pixels and the height wraps the content, so the sheet
		// spans the screen from edge to edge.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(display.getWidth(),LinearLayout.LayoutParams.WRAP_CONTENT);
		lLayout_bg_customroom.setLayoutParams(lp);

        return this;
    }

    public AlertDeviceItemSelect setrl1Title(String name) {
        tv_1.setText(name);
        return this;
    }

    public AlertDeviceItemSelect setrl2Title(String name) {
        tv_2.setText(name);
        return this;
    }

    public AlertDeviceItemSelect setrl3Title(String name) {
        tv_3.setText(name);
        return this;
    }

    public AlertDeviceItemSelect setrl1Select(
            final View.OnClickListener listener) {
        // Each select setter wraps the caller's listener: it runs first with the tapped row, then
        // the dialog closes. A row whose select setter was never called has no click listener, so
        // tapping it does not close the dialog.
        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must not be null. If it throws, dismiss() is never reached.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDeviceItemSelect setrl2Select(
            final View.OnClickListener listener) {
        rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDeviceItemSelect setrl3Select(
            final View.OnClickListener listener) {
        rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }


    /**
     * builder() must have run first, since dialog is null until then.
     */
    public void show() {
        dialog.show();
    }
}
