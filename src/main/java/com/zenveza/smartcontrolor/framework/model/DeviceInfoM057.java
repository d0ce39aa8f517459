/*
 * Mutable holder for a device's state as ten long fields, from deviceId through holdHumidityValue.
 * Instances are either built empty and filled through setters, or filled at once by the
 * ten-argument constructor.
 */
package com.zenveza.smartcontrolor.framework.model;

public class DeviceInfoM057 {

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setRunStatus(long runStatus) {
		this.runStatus = runStatus;
	}

	public long getRunStatus() {
		return runStatus;
	}
	
	public void setRunModel(long runModel) {
		this.runModel = runModel;
	}

	public long getRunModel() {
		return runModel;
	}

	public void setHumidityValue(long humidityValue) {
		this.humidityValue = humidityValue;
	}

	public long getHumidityValue() {
		return humidityValue;
	}

	public void setAnion(long anion) {
		this.anion = anion;
	}

	public long getAnion() {
		return anion;
	}

	public void setLackingWater(long lackingWater) {
		this.lackingWater = lackingWater;
	}

	public long getLackingWater() {
		return lackingWater;
	}

	public void setTimerStatus(long timerStatus) {
		this.timerStatus = timerStatus;
	}

	public long getTimerStatus() {
		return timerStatus;
	}

	public void setTimerHours(long timerHours) {
		this.timerHours = timerHours;
	}

	public long getTimerHours() {
		return timerHours;
	}

	public void setHoldHumidityStatus(long holdHumidityStatus) {
		this.holdHumidityStatus = holdHumidityStatus;
	}

	public long getHoldHumidityStatus() {
		return holdHumidityStatus;
	}

	public void setHoldHumidityValue(long holdHumidityValue) {
		this.holdHumidityValue = holdHumidityValue;
	}

	public long getHoldHumidityValue() {
		return holdHumidityValue;
	}

	/**
	 * Fields are declared after the accessors. Each defaults to 0, so the no-arg constructor
	 * yields an all-zero instance.
	 */
	private long deviceId;
	private long runStatus;
	private long runModel;
	private long humidityValue;
	private long anion;
	private long lackingWater;
	private long timerStatus;
	private long timerHours;
	private long holdHumidityStatus;
	private long holdHumidityValue;
	

	public DeviceInfoM057() {
		super();
	}

	/**
	 * Arguments are positional and all long, in the same order as the field declarations. The
	 * compiler cannot catch two swapped values, e.g. timerStatus and timerHours, so callers must
	 * keep this order.
	 */
	public DeviceInfoM057(long deviceId, long runStatus, long runModel,
			long humidityValue, long anion, long lackingWater, long timerStatus, long timerHours,
			long holdHumidityStatus, long holdHumidityValue) {
		super();
		this.deviceId = deviceId;
		this.runStatus = runStatus;
		this.runModel = runModel;
		this.humidityValue = humidityValue;
		this.anion = anion;
		this.lackingWater = lackingWater;
		this.timerStatus = timerStatus;
		this.timerHours = timerHours;
		this.holdHumidityStatus = holdHumidityStatus;
		this.holdHumidityValue = holdHumidityValue;
	}
}
