/*
 * Wraps a ListView in a focusable PopupWindow that is 160 dp wide and as tall as its content. A
 * SimpleAdapter copies each item map's "text" value into pop_item_text. Items and the click
 * listener go to the list, while showing and dismissing go to the window.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.zenveza.smartcontrolor.framework.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dropdown list in a PopupWindow; each item shows the "text" value of its map.
 */
public class PopMenu {

    private Activity activity;
    private PopupWindow popupWindow;
    private ListView listView;
    /**
     * The adapter is built over this same list object, so the items appended by addItems are the
     * ones it reads.
     */
    private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

    public PopMenu(Activity context) {
        activity = context;
        listView = (ListView) context.getLayoutInflater().inflate(R.layout.ui_pop_menu, null);
        listView.setAdapter(new SimpleAdapter(context, items, R.layout.ui_pop_menu_item,
                new String[]{"text"}, new int[]{R.id.pop_item_text}));
        popupWindow = new PopupWindow(listView, (int) (160 * context.getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, setOutsideTouchable lets a touch outside the window
        // dismiss it. Focusable lets the list take key input and lets the back key close the
        // window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void addItems(ArrayList<HashMap<String, Object>> menuItems) {
        items.addAll(menuItems);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public boolean isShow() {
        return popupWindow.isShowing();
    }

    public void showAsDropDown(View parent) {
        popupWindow.showAsDropDown(parent);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
