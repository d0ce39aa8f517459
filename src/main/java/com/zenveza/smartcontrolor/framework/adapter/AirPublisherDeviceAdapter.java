/*
 * Feeds a list of device models into list rows, each showing the model's name and a product
 * picture. getView reuses recycled rows through a ViewHolder kept in the row's tag. It picks the
 * picture from the sub-domain id, plus the model number for sub-domains 302 and 954. addData
 * refills the same list object the adapter was built with, so whoever holds that list sees the new
 * contents.
 */
package com.zenveza.smartcontrolor.framework.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.model.DeviceModelInfo;

import java.util.List;

public class AirPublisherDeviceAdapter extends BaseAdapter {
	private Context context;
	private List<DeviceModelInfo> list;
	private int selectedPosition = 0;

	public AirPublisherDeviceAdapter(Context context,
			List<DeviceModelInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DeviceModelInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DeviceModelInfo model = getItem(position);
		ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is offered. Its two child views are
		// looked up once and cached in the tag, so later binds of that view skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.device_type_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_device_name = (TextView) convertView
					.findViewById(R.id.tv_device_name);
			viewHolder.iv_device_image = (ImageView) convertView
					.findViewById(R.id.iv_device_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_device_name.setText(model.getDeviceName());
		// Pick the device picture from sub-domain and model number
		int res = 0;
		// Branches run in order and the first match wins. Sub-domains 288, 287, 1013 and 1014
		// match on the id alone, while 302 and 954 also need a model number. For example,
		// sub-domain 302 with model 3022 matches nothing.
		if (model.getSubDomainId() == 288) {
			res = R.drawable.kj480gd10;
		} else if (model.getSubDomainId() == 302&&model.getDeviceModel()==3021) {
			res = R.drawable.kj588g_p5;
		} else if (model.getSubDomainId() == 287) {
			res = R.drawable.kj455g_b10;
		} else if (model.getSubDomainId() == 302&&model.getDeviceModel()==3023) {
			res = R.drawable.kj500g_s5;
		} else if (model.getSubDomainId() == 302&&model.getDeviceModel()==3024) {
			res = R.drawable.kj550f_s5plus;
		} else if (model.getSubDomainId() == 302&&model.getDeviceModel()==3025) {
			res = R.drawable.kj620f_p6;
		} else if (model.getSubDomainId() == 954&&model.getDeviceModel()==9541) {
			res = R.drawable.kjf2601;
		} else if (model.getSubDomainId() == 954&&model.getDeviceModel()==9542) {
			res = R.drawable.kjf2901;
		} else if (model.getSubDomainId() == 954&&model.getDeviceModel()==9543) {
			res = R.drawable.kjf3016;
		} else if (model.getSubDomainId() == 954&&model.getDeviceModel()==9544) {
			res = R.drawable.kjf3666;
		} else if (model.getSubDomainId() == 954&&model.getDeviceModel()==9545) {
			res = R.drawable.kjf3688;
		} else if (model.getSubDomainId() == 1013) {
			res = R.drawable.kj350g_ps3ali;
		} else if (model.getSubDomainId() == 1014) {
			res = R.drawable.kj350g_ps3d;
		}

		// When no branch matched, res is still 0, but the call is still made, so a recycled row
		// does not keep the previous row's picture.
		viewHolder.iv_device_image.setImageResource(res);

		return convertView;
	}

	/**
	 * Empties the held list, then copies newList into it, so the adapter keeps the same list
	 * object. If newList is that same list, clear() empties it first and no rows remain. Listeners
	 * are notified once per copied item and once more after the copy, even when newList is empty.
	 */
	public void addData(List<DeviceModelInfo> newList) {
		try {
			list.clear();
			for (DeviceModelInfo device : newList) {
				(list).add(device);
				notifyDataSetChanged();
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			Log.v("exception", e.getMessage());
		}
	}


	/**
	 * Holds the row's name and picture views so a recycled row can be rebound without searching
	 * its layout again.
	 */
	static class ViewHolder {
		TextView tv_device_name;
		ImageView iv_device_image;
	}
}
