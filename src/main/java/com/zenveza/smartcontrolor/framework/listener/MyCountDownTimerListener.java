package com.zenveza.smartcontrolor.framework.listener;

/**
 * Countdown callbacks: onTick repeatedly with a time value, then onFinish once time is up.
 */
public interface MyCountDownTimerListener {
	/**
	 * Callback fired on regular interval.
	 */
	void onTick(int time);

	/**
	 * Callback fired when the time is up.
	 */
	void onFinish();
}
