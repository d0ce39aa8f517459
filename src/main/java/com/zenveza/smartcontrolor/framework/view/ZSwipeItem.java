package com.zenveza.smartcontrolor.framework.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A list row whose swipe state the listener package's callbacks report.
 */
public class ZSwipeItem extends FrameLayout {

    public ZSwipeItem(Context context) {
        super(context);
    }
}
