/*
 * Builds a draggable overlay panel for a live audio/video call, holding a camera preview surface,
 * stop/video/voice/camera buttons and provider and traffic text. The constructor inflates a layout
 * looked up by resource name, binds the widgets and fills one WindowManager.LayoutParams, which
 * getWindowManagerLayoutParams hands out for placing the panel. onInterceptTouchEvent records
 * where a press started and takes over the gesture once it moves past the touch slop, and
 * onTouchEvent then calls updatePosition to move the window. Each toggle keeps a boolean that its
 * two setters write and its getter reads, and the setters swap the button icon to match.
 */
package com.zalnolio.cloudcc.activity.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolio.cchelper.utils.CChelperToolUtil;
import com.zalnolio.cchelper.utils.Logger;

/**
 * 类描述：实时音视频悬浮窗口
 */
public class FloatCallView extends LinearLayout {
	/**
	 * Static and never assigned here, so it keeps its default 0 and every instance starts at the
	 * left edge.
	 */
	private static int initialX;
	/**
	 * Static, so it is shared by all instances and rewritten by each init.
	 */
	private static int initialY;
	/**
	 * One params object serves the whole life of the view; updatePosition edits its x and y in
	 * place and passes it back to the window manager.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	
	/**
	 * 用于更新悬浮窗口的位置
	 */
	private WindowManager windowManager;
	/**
	 * 悬浮窗口是否被拖动
	 */
	private boolean isDragging = false;
	/**
	 * 手指按下位置的Y坐标
	 */
	private float downY = 0;

	/**
	 * 手指按下位置的X坐标
	 */
	private float downX = 0;
	/**
	 * 系统判断此滑动动作所应识别出的最小距离(以像素为单位)。
	 */
	private int touchSlop;
	/**
	 * 记录手指点击时在屏幕上的横坐标
	 */
	private float touchX;
	/**
	 * 记录手指点击时在屏幕上的纵坐标
	 */
	private float touchY;
	/**
	 * 记录手指点击时在基于小悬浮窗的横坐标
	 */
	private float startX ;
	/**
	 * 记录手指点击时在基于小悬浮窗的纵坐标
	 */
	private float startY ;

	/**
	 * 摄像头
	 */
	private SurfaceView surfaceView;
	/***
	 * 停止呼叫
	 */
	private ImageButton stopButton;
	/**
	 * 摄像头开关
	 */
	private ImageButton cameraToggleButton;
	/**
	 * 视频开关
	 */
	private ImageButton videoToggleButton;
	/**
	 * 声音设备开关
	 */
	private ImageButton voiceToggleButton;

	/**
	 * True means the camera is shown as off; the enabled setter stores the inverse of its argument
	 * and the state setter stores its argument directly.
	 */
	private boolean cameraOff = false;

	private boolean videoPaused = false;

	private boolean voiceOff = false;

	/**
	 * 客服组名称
	 */
	private TextView providerText;

	/**
	 * 流量统计
	 */
	private TextView flowText;


	public FloatCallView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// 计算悬浮窗口的位置
		initialY = screenHeight * 2 / 5;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取浮窗view布局
		View contentView = inflater.inflate(CChelperToolUtil.getResourceIdByType(getContext(), "cc_float_view_layout","layout"), this);

		flowText = (TextView) contentView.findViewById(CChelperToolUtil.getResourceIdByType(getContext(), "cc_flowText","id"));

		stopButton = (ImageButton) contentView.findViewById(CChelperToolUtil.getResourceIdByType(getContext(), "cc_floatBtn","id"));

		videoToggleButton = (ImageButton) contentView.findViewById(CChelperToolUtil.getResourceIdByType(getContext(), "cc_floatBtn1","id"));
		// Video and camera buttons start disabled until their enabled setters pass true, while
		// their flags still start false.
		videoToggleButton.setEnabled(false);

		voiceToggleButton = (ImageButton) contentView.findViewById(CChelperToolUtil.getResourceIdByType(getContext(), "cc_voiceBtn","id"));

		cameraToggleButton = (ImageButton) contentView.findViewById(CChelperToolUtil.getResourceIdByType(getContext(), "cc_cameraBtn","id"));
		cameraToggleButton.setEnabled(false);

		providerText = (TextView) contentView.findViewById(CChelperToolUtil.getResourceIdByType(getContext(), "cc_providerId","id"));
		surfaceView = (SurfaceView) contentView.findViewById(CChelperToolUtil.getResourceIdByType(getContext(), "cc_surfaceView","id"));

		// Pixels a finger must travel before the gesture counts as a drag rather than a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();


		isDragging = false;

		// From API 26 on, TYPE_APPLICATION_OVERLAY is required for app overlay windows; older
		// releases use TYPE_PHONE.
		wmParams.type = android.os.Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE; // 设置window type
		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		// Touches outside the panel go to the windows behind it, and the panel never takes key
		// focus.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// With top-left gravity, x and y are offsets from the top-left corner, which is how
		// updatePosition turns raw touch points into a window position.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值
		wmParams.x = initialX;
		wmParams.y = initialY;
		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/***
	 * 获取创建View输入参数
	 * @return
	 */
	public WindowManager.LayoutParams getWindowManagerLayoutParams() {
		return wmParams;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// These coordinates are relative to this view, not to the screen.
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指按下时，重置拖动状态
			isDragging = false;
			// 记录按下的手指在悬浮窗口内的位置
			downX = x;
			downY = y;
			// The grab offset is stored here too because when a child button consumes the press,
			// onTouchEvent never sees ACTION_DOWN and updatePosition relies on these values.
			startX = x;
			startY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int xDiff = (int) Math.abs(x - downX);
			int yDiff = (int) Math.abs(y - downY);
			// E.g. with a slop of 16, a press at x 10 that moves to x 30 differs by 20 and becomes
			// a drag.
			if (xDiff > touchSlop || yDiff > touchSlop) {
				isDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				isDragging = false;
			}
			break;
		}

		// Returning true steals the gesture from the child buttons, so a drag begun on a button
		// moves the panel instead of clicking it.
		return isDragging;
	}

	/**
	 * 处理触摸事件，拖动时更新悬浮窗口位置
	 *
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height and subtracted from the
		// raw Y below.
		int statusBarHeight = frame.top;
		// 获取相对屏幕的坐标，即以屏幕左上角为原点
		touchX = event.getRawX();
		touchY = event.getRawY() - statusBarHeight;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Reached when the press lands on a part of the panel no child consumed; downX and
				// downY still come from onInterceptTouchEvent.
				startX = event.getX();
				startY = event.getY();
				Log.i("tag","startX"+startX+"====startY"+startY);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isDragging) {
					int xDiff = (int) Math.abs(event.getX() - downX);
					int yDiff = (int) Math.abs(event.getY() - downY);
					if (xDiff > touchSlop || yDiff > touchSlop) {
						isDragging = true;
					}
				}
				// Each move repositions the window under the finger.
				if (isDragging) {
					updatePosition();
				}

				break;
			case MotionEvent.ACTION_UP:
				if (isDragging) {
					updatePosition();
					isDragging = false;
				}
				// The grab offset is cleared after each release.
				startY = 0;
				startX = 0;
				break;

		}
		// Always consuming keeps the move and up events of this gesture coming to this view.
		return true;
	}

	/**
	 * 启动视频按键是否可用
	 * @param enabled
	 */
	public void setVideoToggleButtonEnabled(boolean enabled) {
		if (enabled) {
			videoToggleButton.setImageResource(CChelperToolUtil.getResourceIdByType(getContext(), "cc_button_blue_play","drawable"));
		} else {
			videoToggleButton.setImageResource(CChelperToolUtil.getResourceIdByType(getContext(), "cc_button_grey_play","drawable"));
		}
		videoToggleButton.setEnabled(enabled);
		// Disabling the button also marks the video as paused.
		videoPaused = !enabled;
	}

	/**
	 * 视频是否暂停
	 * @param state
	 */
	public void setVideoToggleButtonState(boolean state) {
		// Only the flag and icon change here; whether the button can be clicked is left as it was.
		this.videoPaused = state;
		if (videoPaused) {
			videoToggleButton.setImageResource(CChelperToolUtil.getResourceIdByType(getContext(), "cc_button_grey_play","drawable"));
		} else {
			videoToggleButton.setImageResource(CChelperToolUtil.getResourceIdByType(getContext(), "cc_button_blue_play","drawable"));
		}
	}

	public boolean isPaused() {
		return videoPaused;
	}

	/***
	 * 通话状态下,流量统计显示数据
	 */
	public void setFlowStatistics(String content)
	{
		// The lookup in init can yield null, so the text is set only when the view was found.
		if(flowText!=null)
		{
			flowText.setText(content);
		}
	}
	/**
	 * 打开声音设备切换按键
	 * @param enabled
	 */
	public void setVoiceToggleButtonEnabled(boolean enabled) {
		if (enabled) {
			voiceToggleButton.setImageResource(CChelperToolUtil.getResourceIdByType(getContext(), "cc_voip_on","drawable"));
		} else {
			voiceToggleButton.setImageResource(CChelperToolUtil.getResourceIdByType(getContext(), "cc_voip_off","drawable"));
		}
		voiceToggleButton.setEnabled(enabled);
		// Disabling the voice button also marks the voice as off.
		voiceOff = !enabled;
	}

	public void setVoiceToggleButtonState(boolean state) {
		this.voiceOff = state;
        if (voiceOff) {
            voiceToggleButton.setImageResource(CChelperToolUtil.getResourceIdByType(getContext(), "cc_voip_off","drawable"));
        } else {
            voiceToggleButton.setImageResource(CChelperToolUtil.getResourceIdByType(getContext(), "cc_voip_on","drawable"));
        }
    }

	public boolean isVoiceOff() {
		return voiceOff;
	}

	/***
	 * 打开关闭摄像头
	 * @param enabled
	 */
	public void setCameraToggleButtonEnabled(boolean enabled) {
		if (enabled) {
			cameraToggleButton.setImageResource(CChelperToolUtil.getResourceIdByType(getContext(), "cc_camera_blue_play","drawable"));
		} else {
			cameraToggleButton.setImageResource(CChelperToolUtil.getResourceIdByType(getContext(), "cc_camera_grey_stop","drawable"));
		}
		cameraToggleButton.setEnabled(enabled);
		// Disabling the camera button also marks the camera as off.
		cameraOff = !enabled;
	}

	public void setCameraToggleButtonState(boolean state) {
		this.cameraOff = state;
		if (cameraOff) {
			cameraToggleButton.setImageResource(CChelperToolUtil.getResourceIdByType(getContext(), "cc_camera_grey_stop","drawable"));
		} else {
			cameraToggleButton.setImageResource(CChelperToolUtil.getResourceIdByType(getContext(), "cc_camera_blue_play","drawable"));
		}
	}

	public boolean isCameraOff() {
		return cameraOff;
	}

	/***
	 * 设置停止监听
	 * @param onClickListener
	 */
	public void setStopOnClickListener(View.OnClickListener onClickListener)
	{
		stopButton.setOnClickListener(onClickListener);
	}

	/***
	 * 设置打开关闭声音监听
	 * @param onClickListener
	 */
	public void setVoiceToggleOnClickListener(View.OnClickListener onClickListener)
	{
		voiceToggleButton.setOnClickListener(onClickListener);
	}

	/***
	 * 设置开启停止视频监听
	 * @param onClickListener
	 */
	public void setVideoToggleOnClickListener(View.OnClickListener onClickListener)
	{
		videoToggleButton.setOnClickListener(onClickListener);
	}

	/***
	 * 设置打开、关闭摄像头监听
	 * @param onClickListener
	 */
	public void setCameraToggleOnClickListener(View.OnClickListener onClickListener)
	{
		cameraToggleButton.setOnClickListener(onClickListener);
	}

	/***
	 * 设置客服组
     * @param content
     */
	public void setProvider(String content)
	{
		if(providerText!=null)
		{
			providerText.setText(content);
		}
	}

	/***
	 * 获取摄像头SurfaceView
	 * @return
	 */
	public SurfaceView getSurfaceView()
	{
		return surfaceView;
	}


	/**
	 * 显示SurfaceView
	 */
	public void showSurfaceView()
	{
		// Does nothing when the layout had no surface view to bind.
		if(surfaceView==null)
		{
			return;
		}
		surfaceView.setVisibility(VISIBLE);
		Logger.d(" add surfaceView success");
	}

	/**
	 * 隐藏SurfaceView
	 */
	public void hideSurfaceView()
	{
		if(surfaceView==null)
		{
			return;
		}
		surfaceView.setVisibility(GONE);
	}

	/**
	 * 更新悬浮窗控件布局
	 */
	private void updatePosition() {
		// The grab offset is subtracted so the point first pressed stays under the finger, e.g.
		// touchX 500 minus startX 40 puts the window at x 460.
		wmParams.x = (int) (touchX - startX );
		wmParams.y = (int) (touchY - startY );
		// Moves the window at once; this requires the view to be already added to this window
		// manager.
		windowManager.updateViewLayout(this, wmParams);
	}
}
