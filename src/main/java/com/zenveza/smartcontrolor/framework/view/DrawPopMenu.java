/*
 * Attaches a five-item PopMenu to the activity's header_right_btn, so that tapping the button
 * opens or closes it. Each item comes from a string resource, and a tap on an item passes its
 * position, 0 to 4 in the order they are added, to the PopMenuClickListener registered through
 * setPopMenuClickListener.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zenveza.smartcontrolor.framework.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DrawPopMenu{
	PopMenu popMenu;
	Activity activity;
	/**
	 * The activity's view hierarchy must already contain header_right_btn when this runs, and the
	 * menu is built before the click handler is attached, which uses it.
	 */
	public DrawPopMenu(Activity context){
		activity=context;
		//声明menu
		initMenuSettings();
		initMenuView();
		context.findViewById(R.id.header_right_btn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Toggles on each tap: the menu is shown below the tapped button when isShow
				// reports false and dismissed otherwise.
				if (!popMenu.isShow()) {
					popMenu.showAsDropDown(v);
				} else {
					popMenu.dismiss();
				}

			}
		});
	}
	public void closePopMenu(){
		if(popMenu.isShow()){
			popMenu.dismiss();
		}
	}
	//参数设置
	private void initMenuSettings() {
		popMenu = new PopMenu(activity);
	}

	void initMenuView() {
		// Each item is a one-entry map under the key "text", and the order of adding fixes the
		// positions passed on: pop_rename is 0 and pop_reset is 4.
		ArrayList<HashMap<String, Object>> menuItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("text", activity.getResources().getString(R.string.pop_rename));
		menuItem.add(map);

		map = new HashMap<String, Object>();
		map.put("text", activity.getResources().getString(R.string.pop_trans));
		menuItem.add(map);

		map = new HashMap<String, Object>();
		map.put("text", activity.getResources().getString(R.string.pop_share));
		menuItem.add(map);

		map = new HashMap<String, Object>();
		map.put("text",activity.getResources().getString(R.string.pop_delete));
		menuItem.add(map);

		map = new HashMap<String, Object>();
		map.put("text", activity.getResources().getString(R.string.pop_reset));
		menuItem.add(map);
		popMenu.addItems(menuItem);
		// popmenuItemClickListener is a field initializer, so Java has already set it before the
		// constructor body calls this.
		popMenu.setOnItemClickListener(popmenuItemClickListener);
	}

	/**
	 * Must be called before any menu item is tapped, since the item handler calls this listener
	 * without checking it.
	 */
	public void setPopMenuClickListener(PopMenuClickListener listener){
			this.listener = listener;
	}


	public interface PopMenuClickListener{
		 public void popMenuClick(int id);

	}

	PopMenuClickListener listener;

	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			listener.popMenuClick(position);
		}
	};
}
