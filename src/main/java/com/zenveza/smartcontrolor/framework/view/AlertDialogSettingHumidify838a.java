/*
 * Shows a bottom humidity picker whose SeekBar runs from "CO" at progress 0, through 30% at 1, in
 * 5% steps up to 75% at 10, with 80% placed at 12 and 11 acting only as a step toward it.
 * lastProgress lets the change and release handlers skip 11: leaving 12 downward lands on 10, and
 * releasing on 11 from below jumps to 12. builder() wires the views and a one-shot layout callback
 * that attaches the floating value label. show() opens the dialog, sets the label text and places
 * the label 200 ms later. Call builder() before any other method, and setConfirmListener before
 * confirm can be tapped.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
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

public class AlertDialogSettingHumidify838a {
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
	 * Stays 0 until the layout callback sets it to 6.5% of the container width. Positioning
	 * multiplies it by a 1.15 factor.
	 */
	private float moveStep = 0;

	/**
	 * Progress at the end of the last drag or preset. It starts at 0 and onStopTrackingTouch and
	 * setSettedHumidify write it.
	 */
	private int lastProgress;

	// 父容器
	private TextMoveLayout textMoveLayout;
	private ViewGroup.LayoutParams layoutParams;
	/**
	 * Stays false until the layout callback runs; while it is false, onProgressChanged blanks the
	 * label text.
	 */
	private boolean isProgressDisplay = false;
	// 随滑块移动显示当前数值的TextView
	TextView windSpeedValueText;

	/**
	 * Taken from the TextMoveLayout width and used as the label's right edge.
	 */
	private int seekbarWidth;// SeekBar的宽度

	public AlertDialogSettingHumidify838a(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public AlertDialogSettingHumidify838a builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(R.layout.setting_humidify_popmenu_838a, null);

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
		
		windSpeedValueText = new TextView(context);
		windSpeedValueText.setTextColor(context.getResources().getColor(R.color.alert_title_blue));
		windSpeedValueText.setTextSize(14.0F);

		ll_home.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));

		// 初始化相关事件
		initEvents();

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Progress 4 gives 30 + 3 * 5 = 45, and progress 0 leaves 0, meaning CO.
				int settedProgress = sk_wind_speed.getProgress();
				int settedhumidify = 0;// 设置的湿度，0表示CO

				if (settedProgress >= 1) {
					settedhumidify = 30 + (settedProgress - 1) * 5;
				}

				// confirmListener must be set before this tap. The dialog closes only after the
				// listener returns.
				confirmListener.ConfirmClick(settedhumidify);
				dialog.dismiss();
			}
		});

		return this;
	}

	public void initEvents() {
		// Widths are 0 before the first layout pass, so measuring waits for this callback, which
		// removes itself after one run.
		sk_wind_speed.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				isProgressDisplay = true;
				sk_wind_speed.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				seekbarWidth = textMoveLayout.getWidth();
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 50);

				textMoveLayout.addView(windSpeedValueText, layoutParams);

				windSpeedValueText.layout((int) (sk_wind_speed.getProgress() * moveStep * 1.15), 3, textMoveLayout.getWidth(), 80);
				// With a 1000 px container this is 65 px per step, so progress 12 is later placed
				// at 12 * 65 * 1.15 = 897 px.
				moveStep = (float) (textMoveLayout.getWidth() / 100.0F * 6.5);
			}
		});
	}

	public AlertDialogSettingHumidify838a setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so the position is applied 200 ms later
	 * on that thread, while the text below is set at once.
	 */
	private void setLayout() {
		// 延迟200ms后根据当前进度计算文字显示的位置
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				windSpeedValueText.layout((int) (sk_wind_speed.getProgress() * moveStep * 1.15), 3, seekbarWidth, 80);
			}
		};
		handler.postDelayed(runnable, 200);



		// The text follows the progress-to-percent rule except at 12, which shows 80%. For
		// example, progress 5 shows 30 + 4 * 5 = 50%.
		if(sk_wind_speed.getProgress() == 12){
			windSpeedValueText.setText("80%");
		}else if(sk_wind_speed.getProgress() == 0){
			windSpeedValueText.setText("CO");
		}else{
			windSpeedValueText.setText(30 + (sk_wind_speed.getProgress() - 1) * 5 + "%");
		}

		Log.i("location","progress" + sk_wind_speed.getProgress());
		Log.i("location","moveStep" + moveStep);


	}

	public void show() {
		// 显示数据
		dialog.show();
		// setLayout runs after the dialog is shown, and its delayed positioning lands later still.
		setLayout();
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
	
	public AlertDialogSettingHumidify838a setTitle(String title) {
		
		return this;
	}
	
	public AlertDialogSettingHumidify838a setMsg(String msg) {
		return this;
	}
	public AlertDialogSettingHumidify838a setNegativeButton(String text, View.OnClickListener listener) {
		return this;
	}
	public AlertDialogSettingHumidify838a setPositiveButton(String text, View.OnClickListener listener) {
		return this;
	}

	// 下面的OnSeekBarChangeListener就是用来做交互逻辑的
	private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			try {
				windSpeedValueText.layout((int) (progress * moveStep * 1.15), 3, seekbarWidth, 80);
				if (progress <1) {
					windSpeedValueText.setText("CO");
				} else {

					// Dragging down from a settled 12 onto 11 jumps to 10. setProgress re-enters
					// this handler with 10, which sets the text, images and thumb, and this outer
					// call then returns early. lastProgress stays 12 until release, so every later
					// move onto 11 in the same drag jumps again.
					if (lastProgress == 12 && progress == 11) {
						seekBar.setProgress(10);
						windSpeedValueText.setText("75%");
						return;
					}

					// During a drag from below, progress 11 also reads 30 + 10 * 5 = 80% until
					// release moves it to 12.
					windSpeedValueText.setText(progress == 12 ? "80%" : 30 + (progress-1) * 5 + "%");

				}

				// The thumb is hidden only at 12 and above or at 0, where the end image stands in
				// for it.
				if (progress > 11) {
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
				e.printStackTrace();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			try {

				// Releasing on 11 when the previous rest was not 12 snaps to 12. setProgress
				// re-enters onProgressChanged, and the checks below then see 12 and show 80%.
				if (lastProgress != 12 && seekBar.getProgress() == 11) {
					seekBar.setProgress(12);
				}

				if (seekBar.getProgress() == 12) {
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

				// setSettedHumidify also updates this value, so the downward skip from 12 applies
				// after a preset of 80% as well.
				lastProgress =  seekBar.getProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	/**
	 * 45 gives (15 / 5) + 1 = 4, while 20 gives -2 + 1 = -1, which is clamped to 0 (CO).
	 */
	public void setSettedHumidify(int humidify) {
		settedHumidify = humidify;

		//此处用的百分比是30%，35%...80%
		int settedProgress = ((settedHumidify-30)/5)+1;

		//如果当前设置湿度比最小值要小，则设置为0（CO）
		if (settedProgress < 0) {
			settedProgress = 0;
		}

		// 80% lives at 12, so a preset of 80, which maps to progress 11, moves there. 75 stays at
		// 10, and 85 already gives 12.
		if (settedProgress == 11) {
			settedProgress = 12;
		}

		// settedProgress is never 11 here, so the 12-to-11 jump in onProgressChanged cannot fire
		// from this call, even though lastProgress is written only afterwards.
		sk_wind_speed.setProgress(settedProgress);
		lastProgress = settedProgress;
	}

}
