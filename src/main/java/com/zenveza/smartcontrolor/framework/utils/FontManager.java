/*
 * Walks a view tree depth-first and sets the shared typeface on every TextView it finds, which
 * includes Buttons and EditTexts.
 */
package com.zenveza.smartcontrolor.framework.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives every text of a view tree the app's typeface, keeping each text's bold/italic style.
 */
public class FontManager {
    /**
     * Public and static, so it must be set before changeFonts is called; a new value applies to
     * all later calls.
     */
    public static Typeface typeface = Typeface.SANS_SERIF;

    public static void changeFonts(ViewGroup root) {
        if (root == null) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView) {
                // The old style is carried over, so bold text stays bold; a view with no typeface
                // gets NORMAL.
                Typeface old = ((TextView) v).getTypeface();
                ((TextView) v).setTypeface(typeface, old == null ? Typeface.NORMAL : old.getStyle());
            } else if (v instanceof ViewGroup) {
                changeFonts((ViewGroup) v);
            }
        }
    }
}
