/*
 * A ViewGroup that adds nothing to its base class except an empty onLayout, so it never positions
 * its children and their bounds must be set by other code.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class TextMoveLayout extends ViewGroup {
    public TextMoveLayout(Context context) {
        super(context);
    }

    public TextMoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    public TextMoveLayout(Context context, AttributeSet attrs){
        super(context,attrs);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

}
