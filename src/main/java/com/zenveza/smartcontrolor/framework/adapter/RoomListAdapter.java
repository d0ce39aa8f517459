/*
 * Lists room names, shows a check mark on each item whose isSelected flag is set, and forwards row
 * clicks to an ItemClickListener by position. A click does not change any item's flag here.
 * getView only draws the mark from the flags, so new marks appear once the data changes and
 * notifyDataSetChanged runs.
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
import com.zenveza.smartcontrolor.framework.model.RoomNameInfo;

import java.util.List;

public class RoomListAdapter extends BaseAdapter {
	private Context context;
	private List<RoomNameInfo> list;
	private int selectedPosition = 0;
	private ItemClickListener itemClickListener;
	private RelativeLayout rlRoomItem;
	
	public RoomListAdapter(Context context, List<RoomNameInfo> list) {
		this.context = context;
		this.list = list;

	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RoomNameInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RoomNameInfo model = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.room_select_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_room_name = (TextView) convertView
					.findViewById(R.id.tv_room_name);
			viewHolder.ivRoomSelected = (ImageView) convertView
					.findViewById(R.id.iv_room_selected);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		rlRoomItem = (RelativeLayout) convertView.findViewById(R.id.rl_room_item);
		// A new listener per bind keeps a recycled view tied to its current position.
		// setItemClickListener must be called before any click, since the call has no null check.
		rlRoomItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemClickListener.RoomItemSelected(position);
			}
		});
		viewHolder.tv_room_name.setText(model.getRoomName());

		if (model.getIsSelected()) {
			viewHolder.ivRoomSelected.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivRoomSelected.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public void updateData(List<RoomNameInfo> newList) {
		try {
			
			// Swaps in the caller's list object instead of copying it, so the adapter and the
			// caller share that list from here on.
			list=newList;
			notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
	
	public interface ItemClickListener {
		public void RoomItemSelected(int position);
	}
	
	/**
	 * Caches the name and mark views of an inflated row.
	 */
	static class ViewHolder {
		TextView tv_room_name;
		ImageView ivRoomSelected;
	}
}
