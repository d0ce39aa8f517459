/*
 * Shows timed orders as rows built by SimpleAdapter from a list of string-keyed maps, then wires
 * each row's delete icon, on/off toggle and edit area. Delete and toggle clicks do not call out
 * directly: they post a message carrying the row index to a Handler, which later calls the delete
 * or control listener. The toggle stores its latest state in isCheckSelect before posting, and the
 * handler reads it back through getOrderStatus. The edit area opens AddOrderActivity with the
 * row's fields as extras.
 */
package com.zenveza.smartcontrolor.framework.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenveza.smartcontrolor.framework.R;
import com.zenveza.smartcontrolor.framework.activity.AddOrderActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTimerAdapter extends SimpleAdapter {

	private boolean isCheckSelect=false;
	/**
	 * A toggle change while this is set posts no update message, and each toggle change clears it.
	 * Nothing sets it: binding a row detaches the toggle's listener before setting its state, so no
	 * bind-time change needs to be skipped.
	 */
	private boolean isDeleteExecute=false;
	/**
	 * Last row bound or clicked. It is set on every bind and again by each click just before it
	 * posts a message.
	 */
	private int myPosition;

	private DeleteOrderListener deleteOrderListener;
	private ControlOrderListener controlOrderListener;

	/**
	 * Message codes for the Handler; the row index travels in arg1.
	 */
	private static final int BUTTON_UPDATE = 100;
	private static final int BUTTON_DELETE = 200;
	private Context context;
	private Activity activity;
	ArrayList<HashMap<String, Object>> listItem;

	private long subDomainId;

	public MyTimerAdapter(Context context,
			ArrayList<HashMap<String, Object>> listItem, int resource,
			String[] from, int[] to, Activity activity,long subDomainId) {
		super(context, listItem, resource, from, to);
		this.context = context;
		this.listItem = listItem;
		this.activity = activity;
		this.subDomainId = subDomainId;
	}

	/**
	 * Built with no Looper argument, so it runs on the looper of the thread that creates the
	 * adapter. Any exception in a case, such as one from a listener that was never set, is caught
	 * and the message is dropped.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case BUTTON_UPDATE: {
					Log.i("BUTTON_UPDATE", "无效");
					View view = LayoutInflater.from(context).inflate(
							R.layout.list_time_item, null);
					TextView txt_modle = (TextView) view
							.findViewById(R.id.txt_modle);
					txt_modle.setText("模式修正" + msg.arg1);
					
					int opStatus=getOrderStatus();
					
					// Sends the row from msg.arg1 and the status as 1 for on or 0 for off.
					controlOrderListener.controlOrder(msg.arg1,opStatus);

				}
					break;

				case BUTTON_DELETE: {
					Log.i("BUTTON_DELETE", "删除");
					// The order id is parsed from the string form of the row's orderId value.
					deleteOrderListener.deleteOrder(Long
							.valueOf(listItem.get(msg.arg1).get("orderId").toString()));
				}
					break;
				default:
					break;
				}
			} catch (Exception e) {

			}
		}
	};

	public ArrayList<HashMap<String, Object>> getListItems() {
		return listItem;
	}

	@Override
	public View getView(final int mPosition, View convertView, ViewGroup parent) {
		try {
			myPosition=mPosition;

			// SimpleAdapter fills the mapped views first; the code below only adds the listeners,
			// the toggle state and the text colours.
			convertView = super.getView(mPosition, convertView, parent);
			final ImageView img_del = (ImageView) convertView
					.findViewById(R.id.img_del);
			final TextView txtRepeat=(TextView)convertView.findViewById(R.id.txt_repeat);
			final TextView txtMode=(TextView)convertView.findViewById(R.id.txt_modle);
			final TextView txtTime=(TextView)convertView.findViewById(R.id.txt_time);



			img_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myPosition=mPosition;
					mHandler.obtainMessage(BUTTON_DELETE, mPosition, 0)
							.sendToTarget();

				}

			});

			final ToggleButton sw = (ToggleButton) convertView
					.findViewById(R.id.sw);

			// The sw value is parsed as an int: 0 shows the toggle off with gray text, and any
			// other number shows it on with black text.
			int status=Integer.valueOf(listItem.get(mPosition).get("sw").toString());
			// Cleared before setChecked so that this bind does not fire the listener left on a
			// recycled view, which belongs to the row that view showed before.
			sw.setOnCheckedChangeListener(null);
			if (status==0) {
				sw.setChecked(false);
				txtRepeat.setTextColor(Color.GRAY);
				txtMode.setTextColor(Color.GRAY);
				txtTime.setTextColor(Color.GRAY);

			} else {
				sw.setChecked(true);
				txtRepeat.setTextColor(context.getResources().getColor(R.color.black));
				txtMode.setTextColor(context.getResources().getColor(R.color.black));
				txtTime.setTextColor(context.getResources().getColor(R.color.black));
			}
			sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					myPosition=mPosition;
					isCheckSelect=isChecked;
					// 通知handler当前是哪个条目被点击了
					if (isDeleteExecute==false) {
						mHandler.obtainMessage(BUTTON_UPDATE, mPosition, 0)
								.sendToTarget();
					}
					isDeleteExecute=false;
					// The text colours follow the new state straight away, without waiting for a
					// rebind.
					if (!isChecked) {
						txtRepeat.setTextColor(Color.GRAY);
						txtMode.setTextColor(Color.GRAY);
						txtTime.setTextColor(Color.GRAY);
					} else {
						txtRepeat.setTextColor(context.getResources().getColor(R.color.black));
						txtMode.setTextColor(context.getResources().getColor(R.color.black));
						txtTime.setTextColor(context.getResources().getColor(R.color.black));
					}

				}

			});

			// Open the order for editing
			LinearLayout order_setting_rl = (LinearLayout) convertView
					.findViewById(R.id.order_setting_rl);

			order_setting_rl.setOnClickListener(new View.OnClickListener() {
				private Intent intent;

				@Override
				public void onClick(View v) {
					intent = new Intent(context, AddOrderActivity.class);
					intent.putExtra("isNew", false);
					intent.putExtra("orderName",
							listItem.get(mPosition).get("txt_modle").toString());
					intent.putExtra("startTime",
							listItem.get(mPosition).get("txt_time").toString());
					intent.putExtra("repeat",
							listItem.get(mPosition).get("txt_repeat").toString());

					// orderId is cast to Long here, while the delete path parses its string form.
					// openStatus is taken from the description key.
					intent.putExtra("orderId", (Long)listItem.get(mPosition).get("orderId"));
					intent.putExtra("repeat_num_list",
							listItem.get(mPosition).get("repeat_num_list").toString());

					intent.putExtra("openStatus",
							listItem.get(mPosition).get("description").toString());
					intent.putExtra("subDomainId", subDomainId);

					activity.startActivity(intent);

				}
			});
		} catch (Exception e) {

		}

		return convertView;
	}

	/**
	 * Called from the handler with the order id of the row whose delete icon was clicked.
	 */
	public interface DeleteOrderListener {
		void deleteOrder(long orderId);
	}

	public void setDeleteOrderListener(DeleteOrderListener deleteOrderListener) {
		this.deleteOrderListener = deleteOrderListener;
	}

	public int getPosition() {

		return myPosition;

	}

	/**
	 * Called from the handler with the row index and the 1 or 0 from getOrderStatus.
	 */
	public interface ControlOrderListener {
		void controlOrder(int position, int status);
	}

	public void setControlOrderListener(
			ControlOrderListener controlOrderListener) {
		this.controlOrderListener = controlOrderListener;
	}

	/**
	 * Maps the last toggle state to the value sent to the control listener: checked gives 1,
	 * unchecked gives 0.
	 */
	private int getOrderStatus() {
		int opStatus = 0;
		if (isCheckSelect) {
			opStatus = 1;
		}
		else
		{
			opStatus=0;
		}
		
		return opStatus;

	}

}
