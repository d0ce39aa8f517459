/*
 * Supplies the menu entries for DrawPopMenu. Each entry is a map whose "text" key holds the label,
 * and the list order gives each item's position.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.app.Activity;

import com.zenveza.smartcontrolor.framework.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * DrawPopMenu for the commercial units: two items, 0 pop_delete and 1 pop_reset.
 */
public class DrawPopMenuCommercial extends DrawPopMenu {
	public DrawPopMenuCommercial(Activity context){
		super(context);
	}

	/**
	 * Uses activity, popMenu and popmenuItemClickListener, which are inherited from DrawPopMenu.
	 */
	@Override
	void initMenuView() {
		ArrayList<HashMap<String, Object>> menuItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("text",activity.getResources().getString(R.string.pop_delete));
		menuItem.add(map);

		// A fresh map for each item; reusing the first map would also change the first entry's
		// text.
		map = new HashMap<String, Object>();
		map.put("text", activity.getResources().getString(R.string.pop_reset));
		menuItem.add(map);
		popMenu.addItems(menuItem);
		popMenu.setOnItemClickListener(popmenuItemClickListener);
	}

	/**
	 * Adds no methods; it only exposes DrawPopMenu's listener under this class's name.
	 */
	public interface PopMenuClickListener extends DrawPopMenu.PopMenuClickListener{
	}
}
