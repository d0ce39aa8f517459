/*
 * Shows display-mode choices as rows with a name and a check mark. Each item's isSelected flag is
 * the source of truth: getView draws the mark from it, and a row click flips the mark, writes the
 * result back into the flags and redraws. After any row click, at most one item stays selected.
 * clearItemSelected resets every flag, so no row shows a mark.
 */
package com.zenveza.smartcontrolor.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.model.DeviceDisplayModeInfo;

import java.util.List;

/**
 * 机器角色选择
 */
public class DeviceDisplayModeAdapter extends BaseAdapter {
	private Context context;
	private List<DeviceDisplayModeInfo> list;
	private int selectedPosition = 0;
	private ItemClickListener itemClickListener;
	private RelativeLayout rlDeviceItem;

	public DeviceDisplayModeAdapter(Context context, List<DeviceDisplayModeInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DeviceDisplayModeInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	public void clearItemSelected() {
		for (DeviceDisplayModeInfo item : list) {
			item.setIsSelected(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DeviceDisplayModeInfo model = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.device_display_mode_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name_display);
			viewHolder.ivDeviceSelected = (ImageView) convertView.findViewById(R.id.iv_selected_display);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The row container is found on every bind rather than cached, and it gets a new listener
		// each time, so a recycled view always reports the position it now shows.
		rlDeviceItem=(RelativeLayout)convertView.findViewById(R.id.rl_device_item);
		rlDeviceItem.setOnClickListener(new OnChildClickListener(viewHolder.ivDeviceSelected, position));
		viewHolder.tv_device_name.setText(model.getDeviceName());

		// Visibility is set in both branches because a recycled view may still carry the previous
		// row's mark.
		if (model.getIsSelected()) {
			viewHolder.ivDeviceSelected.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivDeviceSelected.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	/**
	 * Flips the check mark on the clicked row, stores it in that item's isSelected flag, clears the
	 * flag of every other item and redraws the rows.
	 */
	private class OnChildClickListener implements View.OnClickListener {
		private ImageView view;
		private int position;

		public OnChildClickListener(ImageView view, int position) {
			this.view = view;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The new state is read from the mark as last drawn. With rows 0 to 2 and row 1
			// marked, clicking row 2 shows its mark, clears rows 0 and 1, and sets row 2. Clicking
			// row 2 again hides its mark and leaves no item selected.
			if (view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			// Deselect every other item
			for (int i = 0; i < list.size(); i++) {
				if (position != i) {
					list.get(i).setIsSelected(false);
				}
			}
			list.get(position).setIsSelected(view.getVisibility() == View.VISIBLE);
			notifyDataSetChanged();
		}
	}
	
	
	static class ViewHolder {
		TextView tv_device_name;
		ImageView ivDeviceSelected;
	}
	
	public interface ItemClickListener {
		public void NavigationClick(int position);
	}
}
