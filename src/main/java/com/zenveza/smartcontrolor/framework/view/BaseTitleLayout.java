/*
 * Vertical LinearLayout built in code. The constructor inflates the title bar into itself and
 * keeps references to the bar's views. It then inflates the given layout and adds it below the
 * bar.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenveza.smartcontrolor.framework.R;

/**
 * The screen frame BaseActivity sets as content: the title bar (ui_title_bar) on top and the
 * activity's own layout below it, filling the rest.
 */
public class BaseTitleLayout extends LinearLayout {

    /**
     * Public so that activities can set texts, visibility and click handlers on the bar directly.
     */
    public View leftll;
    public TextView leftBtn;
    public TextView rightBtn;
    public TextView right2Btn;
    public TextView title;

    public BaseTitleLayout(Activity context, int layoutResID) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ui_title_bar, this, true);
        leftll = findViewById(R.id.title_left_ll);
        leftBtn = (TextView) findViewById(R.id.title_left_btn);
        rightBtn = (TextView) findViewById(R.id.header_right_btn);
        right2Btn = (TextView) findViewById(R.id.header_right2_btn);
        title = (TextView) findViewById(R.id.title_text);
        // Inflated with this as parent but not attached, so the layout's own attributes are read
        // before it is added below the bar.
        View content = inflater.inflate(layoutResID, this, false);
        // A height of 0 with weight 1 gives the content all the space the title bar leaves.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }
}
