/*
 * Shows a bottom dialog where a SeekBar picks a target humidity. Progress 0 means "CO", and each
 * step above it adds 5% starting from 30%, so progress 11 gives 80%. builder() inflates the
 * layout, wires cancel and confirm, and registers a one-shot layout callback that attaches a
 * floating value label to the TextMoveLayout once widths are known. The shared
 * seekbarChangeListener moves that label with the thumb, sets its text and lights the end images.
 * Call the constructor, then builder(), then setConfirmListener and setSettedHumidify, then
 * show().
 */
package com.zenveza.smartcontrolor.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenveza.smartcontrolor.framework.R;

public class AlertDialogSettingHumidify {
	private Context context;
	private Dialog dialog;
	private TextView tv_cancel;
	private TextView tv_confirm;
	private LinearLayout ll_home;
	private SeekBar sk_wind_speed;
	private ConfirmListener confirmListener;
	private Display display;
	private ImageView iv_co;
	private ImageView iv_80;

	private int settedHumidify = 0;

	/**
	 * Pixels the label moves per progress step. It stays 0 until the first layout pass, so until
	 * then the label's left edge sits at x = 0.
	 */
	private float moveStep = 0;

	// 父容器
	private TextMoveLayout textMoveLayout;
	private ViewGroup.LayoutParams layoutParams;
	/**
	 * Stays false until the layout callback has run; while it is false, onProgressChanged blanks
	 * the label text.
	 */
	private boolean isProgressDisplay = false;
	// 随滑块移动显示当前数值的TextView
	TextView windSpeedValueText;

	/**
	 * Filled from the TextMoveLayout width, not the SeekBar's, and used as the label's right edge.
	 */
	private int seekbarWidth;// SeekBar的宽度

	public AlertDialogSettingHumidify(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public AlertDialogSettingHumidify builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.setting_humidify_popmenu, null);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		@SuppressWarnings("unused")
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);

		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		ll_home = (LinearLayout) view.findViewById(R.id.ll_home);
		iv_co = (ImageView) view.findViewById(R.id.iv_co);
		iv_80 = (ImageView) view.findViewById(R.id.iv_80);
		sk_wind_speed = (SeekBar) view.findViewById(R.id.sk_wind_speed);
		sk_wind_speed.setOnSeekBarChangeListener(seekbarChangeListener);
		textMoveLayout = (TextMoveLayout) view.findViewById(R.id.text_seekbar);
		
		// The label is created in code and is attached to textMoveLayout only inside the layout
		// callback in initEvents.
		windSpeedValueText = new TextView(context);
		windSpeedValueText.setTextColor(context.getResources().getColor(R.color.alert_title_blue));
		windSpeedValueText.setTextSize(14.0F);

		ll_home.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));

		// 初始化相关事件
		initEvents();

		Log.i("alertdialog", "builder" + moveStep);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the inverse of setSettedHumidify: progress 4 gives 30 + 3 * 5 = 45, and
				// progress 0 leaves 0, meaning CO.
				int settedProgress = sk_wind_speed.getProgress();
				int settedhumidify = 0;// 设置的湿度，0表示CO

				if (settedProgress >= 1) {
					settedhumidify = 30 + (settedProgress - 1) * 5;
				}

				// setConfirmListener must have been called before confirm is tapped. The dialog
				// closes only after the listener returns.
				confirmListener.ConfirmClick(settedhumidify);

				dialog.dismiss();
			}
		});

		return this;
	}

	public void initEvents() {
		// Widths are 0 before the first layout pass, so measuring waits for this callback. It
		// removes itself, so it runs once.
		sk_wind_speed.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				isProgressDisplay = true;
				sk_wind_speed.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				seekbarWidth = textMoveLayout.getWidth();
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 50);

				textMoveLayout.addView(windSpeedValueText, layoutParams);

				Log.i("width confirm", "seekbar width:" + seekbarWidth);
				Log.i("width confirm", "layout width:" + textMoveLayout.getWidth());
				windSpeedValueText.layout(0, 3, textMoveLayout.getWidth(), 80);
				// Each step is 6.5% of the container width. With the 1.27 factor used when
				// positioning, a 1000 px container puts progress 4 at 4 * 65 * 1.27 = 330 px.
				moveStep = (float) (textMoveLayout.getWidth() / 100.0F * 6.5);
				// Re-runs the change handler with fromUser false. A progress preset before layout
				// then gets its text and position now that moveStep is known.
				seekbarChangeListener.onProgressChanged(sk_wind_speed, sk_wind_speed.getProgress(), false);
			}
		});
	}

	public AlertDialogSettingHumidify setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	private void setLayout() {
		// 根据当前进度计算文字显示的位置
		windSpeedValueText.layout((int) (sk_wind_speed.getProgress() * moveStep * 1.27), 3, seekbarWidth, 80);

		Log.i("location","progress" + sk_wind_speed.getProgress());
		Log.i("location","moveStep" + moveStep);
	}

	public void show() {
		// 显示数据
		setLayout();
		dialog.show();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public interface ConfirmListener {
		void ConfirmClick(int settedhumidify );
	}
	
	public AlertDialogSettingHumidify setTitle(String title) {
		
		return this;
	}
	
	public AlertDialogSettingHumidify setMsg(String msg) {
		return this;
	}
	public AlertDialogSettingHumidify setNegativeButton(String text, View.OnClickListener listener) {
		return this;
	}
	public AlertDialogSettingHumidify setPositiveButton(String text, View.OnClickListener listener) {
		return this;
	}

	// 下面的OnSeekBarChangeListener就是用来做交互逻辑的
	private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			try {
				windSpeedValueText.layout((int) (progress * moveStep * 1.27), 3, seekbarWidth, 80);
				if (progress <1) {
					windSpeedValueText.setText("CO");
				} else {
					windSpeedValueText.setText(30 + (progress-1) * 5 + "%");
				}

				// At either end (above 10 or below 1) the thumb is hidden and the matching end
				// image is lit in its place. In between, the thumb is fully opaque and both images
				// are unlit.
				if (progress > 10) {
					seekBar.getThumb().setAlpha(0);
					iv_80.setImageResource(R.drawable.progress_reach);
					iv_co.setImageResource(R.drawable.progress_not_reach);
				} else if (progress < 1) {
					seekBar.getThumb().setAlpha(0);
					iv_co.setImageResource(R.drawable.progress_reach);
					iv_80.setImageResource(R.drawable.progress_not_reach);
				} else {
					seekBar.getThumb().setAlpha(255);
					iv_80.setImageResource(R.drawable.progress_not_reach);
					iv_co.setImageResource(R.drawable.progress_not_reach);
				}
				Log.i("current progress", progress + "");

				if (!isProgressDisplay) {
					windSpeedValueText.setText("");
				}
			} catch (Exception e) {
				// Any exception is printed and swallowed, so nothing propagates out of the SeekBar
				// callback.
				e.printStackTrace();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			try {
				// On release, progress 11 shows 80% and lights the 80 image, and 0 shows CO and
				// lights the CO image. Any other value unlights both.
				if (seekBar.getProgress() == 11) {
					windSpeedValueText.setText("80%");
					iv_co.setImageResource(R.drawable.progress_not_reach);
					iv_80.setImageResource(R.drawable.progress_reach);
				} else if (seekBar.getProgress() == 0) {
					windSpeedValueText.setText("CO");
					iv_co.setImageResource(R.drawable.progress_reach);
					iv_80.setImageResource(R.drawable.progress_not_reach);
				} else {
					iv_co.setImageResource(R.drawable.progress_not_reach);
					iv_80.setImageResource(R.drawable.progress_not_reach);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	/**
	 * Java integer division truncates toward zero: 45 gives 4, 80 gives 11, and 27 gives 0 + 1 = 1
	 * (30%). 20 gives -2 + 1 = -1, which is clamped to 0 (CO).
	 */
	public void setSettedHumidify(int humidify) {
		settedHumidify = humidify;

		//此处用的百分比是30%，35%...80%
		int settedProgress = ((settedHumidify-30)/5)+1;


		//如果当前设置湿度比最小值要小，则设置为0（CO）
		if (settedProgress < 0) {
			settedProgress = 0;
		}

		// builder() must have run first. If the value changes, this fires onProgressChanged with
		// fromUser false, which updates the label and images. The SeekBar clamps values above its
		// maximum.
		sk_wind_speed.setProgress(settedProgress);
	}

}
