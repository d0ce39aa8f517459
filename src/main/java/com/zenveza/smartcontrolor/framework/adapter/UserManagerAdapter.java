/*
 * Backs a ListView with a private copy of the ACDeviceUser list; addData swaps in a fresh copy and
 * redraws. Each row shows the user's name and phone, and its remove button only reports the row
 * position, leaving the unbinding itself to the listener.
 */
package com.zenveza.smartcontrolor.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradalin.service.ACDeviceUser;
import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.application.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Users sharing one device. The remove button shows on every row for the admin (STATE 1) and
 * on the signed-in user's own row otherwise; a tap reports the row position.
 */
public class UserManagerAdapter extends BaseAdapter {

	public interface UnbindDeviceListener {
		void unbindDeviceLis(int position);
	}

	private Context context;
	private List<ACDeviceUser> list;
	private int STATE = 0;
	private UnbindDeviceListener unbindDeviceListener;

	public UserManagerAdapter(Context context, List<ACDeviceUser> list) {
		this.context = context;
		// Because the list is copied, later changes to the caller's list are not seen until
		// addData is called.
		this.list = new ArrayList<ACDeviceUser>(list);
	}

	public void addData(List<ACDeviceUser> newList) {
		list = new ArrayList<ACDeviceUser>(newList);
		notifyDataSetChanged();
	}

	/**
	 * Nothing is redrawn here, so rows already on screen keep their old button visibility until
	 * the list draws them again.
	 */
	public void setSTATE(int state) {
		STATE = state;
	}

	public void setUnbindDeviceListener(UnbindDeviceListener listener) {
		unbindDeviceListener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ACDeviceUser getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ui_user_manager_item, null);
		}
		ACDeviceUser user = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_user_name)).setText(user.getName());
		((TextView) convertView.findViewById(R.id.tv_user_phone)).setText(user.getPhone());
		View remove = convertView.findViewById(R.id.tv_user_unbind);
		// A row counts as the user's own when its user id equals that of the signed-in user in
		// MainApplication; with no signed-in user, no row does.
		boolean self = MainApplication.mUser != null && MainApplication.mUser.getUserId() == user.getUserId();
		remove.setVisibility(STATE == 1 || self ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind, so a recycled row reports its current position.
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until a listener is set.
				if (unbindDeviceListener != null) {
					unbindDeviceListener.unbindDeviceLis(position);
				}
			}
		});
		return convertView;
	}
}
