/*
 * Mutable holder for a device's state values. Besides the no-arg constructor, six overloads each
 * fill a different subset of the fields; Java picks one by argument count and types, and every
 * field it leaves out stays 0 or null. Getters and setters pair one-to-one with the fields, and
 * onEquals returns a fixed list of names.
 */
package com.zenveza.smartcontrolor.framework.model;

import java.util.ArrayList;

public class DeviceInfo {

	/**
	 * Every numeric field is a long defaulting to 0, so a getter returns 0 both for a reported 0
	 * and for a field the chosen constructor never set.
	 */
	private long deviceId;
	private long runStatus;
	private long runModel;
	private long windSpeed;
	private long indicatorLight;
	private long warningTone;
	private long duration;
	private long remainingTime;
	private long airQuantity;
	private long speed;
	private long lackingWater;
	private long anion;
	private long orderHours;
	private long humidityValue;
	private long humidifyStatus;
	private long workState;
	private long settingHumidify;
	private long babyLock;
	private long defrost;
	private long errorStatus;
	private long mode;

	/**
	 * The only object field: null unless setCloseOrderStr or a constructor that takes it has set
	 * it.
	 */
	private String closeOrderStr;

	/**
	 * Accessors store and return values unchanged, with no range checks, so negative or
	 * out-of-range longs pass straight through.
	 */
	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	public long getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(long runStatus) {
		this.runStatus = runStatus;
	}

	public long getRunModel() {
		return runModel;
	}

	public void setRunModel(long runModel) {
		this.runModel = runModel;
	}

	public long getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(long windSpeed) {
		this.windSpeed = windSpeed;
	}

	public long getIndicatorLight() {
		return indicatorLight;
	}

	public void setIndicatorLight(long indicatorLight) {
		this.indicatorLight = indicatorLight;
	}

	public long getWarningTone() {
		return warningTone;
	}

	public void setWarningTone(long warningTone) {
		this.warningTone = warningTone;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(long remainingTime) {
		this.remainingTime = remainingTime;
	}

	public long getAirQuantity() {
		return airQuantity;
	}

	public void setAirQuantity(long airQuantity) {
		this.airQuantity = airQuantity;
	}

	public long getSpeed() {
		return speed;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

	public long getLackingWater() {
		return lackingWater;
	}

	public void setLackingWater(long lackingWater) {
		this.lackingWater = lackingWater;
	}

	public long getAnion() {
		return anion;
	}

	public void setAnion(long anion) {
		this.anion = anion;
	}

	public long getHumidityValue() {
		return humidityValue;
	}

	public void setHumidityValue(long humidityValue) {
		this.humidityValue = humidityValue;
	}

	public void setOrderHours(long orderHours) {
		this.orderHours = orderHours;
	}

	public long getOrderHours() {
		return orderHours;
	}

	public void setCloseOrderStr(String closeOrderStr) {
		this.closeOrderStr = closeOrderStr;
	}

	public String getCloseOrderStr() {
		return closeOrderStr;
	}

	public void setWorkState(long workState) {
		this.workState = workState;
	}

	public long getWorkState() {
		return workState;
	}

	public void setSettingHumidify(long settingHumidify) {
		this.settingHumidify = settingHumidify;
	}

	public long getSettingHumidify() {
		return settingHumidify;
	}

	public void setBabyLock(long babyLock) {
		this.babyLock = babyLock;
	}

	public long getBabyLock() {
		return babyLock;
	}

	public void setDefrost(long defrost) {
		this.defrost = defrost;
	}

	public long getDefrost() {
		return defrost;
	}

	public void setErrorStatus(long errorStatus) {
		this.errorStatus = errorStatus;
	}

	public long getErrorStatus() {
		return errorStatus;
	}

	public void setHumidifyStatus(long humidifyStatus) {
		this.humidifyStatus = humidifyStatus;
	}

	public long getHumidifyStatus() {
		return humidifyStatus;
	}

	public void setMode(long mode) {
		this.mode = mode;
	}

	public long getMode() {
		return mode;
	}

	/**
	 * Leaves every long at 0 and closeOrderStr null; fields are then filled through setters.
	 */
	public DeviceInfo() {
		super();
	}

	/**
	 * Sets deviceId and closeOrderStr; the eight zero assignments match the defaults already in place.
	 */
	public DeviceInfo(long deviceId, String closeOrderStr) {
		super();
		this.closeOrderStr = closeOrderStr;
		this.deviceId = deviceId;
		this.runStatus = 0;
		this.runModel = 0;
		this.windSpeed = 0;
		this.indicatorLight = 0;
		this.warningTone = 0;
		this.duration = 0;
		this.remainingTime = 0;
		this.airQuantity = 0;
	}

	/**
	 * Eleven positional longs: deviceId, runStatus, runModel, windSpeed, indicatorLight,
	 * warningTone, duration, remainingTime, airQuantity, orderHours, humidifyStatus. speed,
	 * lackingWater, anion and the other fields stay 0, and closeOrderStr stays null.
	 */
	public DeviceInfo(long deviceId, long runStatus, long runModel,
			long windSpeed, long indicatorLight, long warningTone,
			long duration, long remainingTime, long airQuantity,
			long orderHours, long humidifyStatus) {
		super();
		this.deviceId = deviceId;
		this.runStatus = runStatus;
		this.runModel = runModel;
		this.windSpeed = windSpeed;
		this.indicatorLight = indicatorLight;
		this.warningTone = warningTone;
		this.duration = duration;
		this.remainingTime = remainingTime;
		this.airQuantity = airQuantity;
		this.orderHours = orderHours;
		this.humidifyStatus = humidifyStatus;
	}

	/**
	 * Ten longs and a String. It sets speed, lackingWater, anion, humidityValue and closeOrderStr,
	 * and leaves windSpeed, remainingTime and airQuantity at 0.
	 */
	public DeviceInfo(long deviceId, long runStatus, long runModel,
			long indicatorLight, long warningTone, long duration, long speed,
			long lackingWater, long anion, long humidityValue,
			String closeOrderStr) {
		super();
		this.deviceId = deviceId;
		this.runStatus = runStatus;
		this.runModel = runModel;
		this.indicatorLight = indicatorLight;
		this.warningTone = warningTone;
		this.duration = duration;
		this.speed = speed;
		this.anion = anion;
		this.lackingWater = lackingWater;
		this.humidityValue = humidityValue;
		this.closeOrderStr = closeOrderStr;
	}

	/**
	 * Five longs: sets deviceId, runStatus, workState and humidityValue. runModel, windSpeed and
	 * every other field stay 0.
	 */
	public DeviceInfo(long deviceId, long runStatus, long workState,
			long humidityValue, long timerSecond) {
		super();
		this.deviceId = deviceId;
		this.runStatus = runStatus;
		this.workState = workState;
		this.humidityValue = humidityValue;
	}

	/**
	 * Six longs: sets deviceId, runStatus, runModel, windSpeed and remainingTime. It differs from
	 * the five-long overload by one argument, so one extra or missing argument compiles and
	 * silently selects the other constructor.
	 */
	public DeviceInfo(long deviceId, long runStatus, long runModel,
			long windSpeed, long remainingTime, long timerSecond) {
		super();
		this.deviceId = deviceId;
		this.runStatus = runStatus;
		this.runModel = runModel;
		this.windSpeed = windSpeed;
		this.remainingTime = remainingTime;
	}

	/**
	 * Ten longs with no String, which separates it from the overload with ten longs plus a String.
	 * Besides deviceId and runStatus it sets runModel, windSpeed, settingHumidify, babyLock,
	 * defrost, lackingWater, errorStatus and mode.
	 */
	public DeviceInfo(long deviceId, long runStatus, long runModel,
			long windSpeed, long settingHumidify, long babyLock, long defrost,
			long lackingWater, long errorStatus, long mode) {
		super();
		this.deviceId = deviceId;
		this.runStatus = runStatus;
		this.runModel = runModel;
		this.windSpeed = windSpeed;
		this.settingHumidify = settingHumidify;
		this.babyLock = babyLock;
		this.defrost = defrost;
		this.lackingWater = lackingWater;
		this.errorStatus = errorStatus;
		this.mode = mode;
	}

	/**
	 * Builds a new list of 21 name strings on each call, in the order added below, so a caller may
	 * modify its list without affecting later calls.
	 */
	public ArrayList<String> onEquals(DeviceInfo info) {
		ArrayList<String> listStr = new ArrayList<String>();
		listStr.add("runStatus");
		listStr.add("deviceId");
		listStr.add("duration");
		listStr.add("indicatorLight");
		listStr.add("remainingTime");
		listStr.add("airClean");
		listStr.add("anion");
		listStr.add("runModel");
		listStr.add("windSpeed");
		listStr.add("warningTone");
		listStr.add("humidityValue");
		listStr.add("orderHours");
		listStr.add("babyLock");
		listStr.add("lackingWater");
		listStr.add("timerStr");
		listStr.add("workState");
		listStr.add("settingHumitify");
		listStr.add("defrost");
		listStr.add("errorStatus");
		listStr.add("humidifyStatus");
		listStr.add("mode");
		return listStr;
	}
}
