/*
 * Holds the state of one user device as numeric codes and readings, with plain getters and setters
 * and two constructors that fill different subsets of fields. onEquals does not compare objects:
 * it builds a list of key strings that always starts with the same four entries, then adds entries
 * chosen by this object's deviceCate and by the argument's runModel and windSpeed. Fields not set
 * by a constructor stay 0, 0.0 or null until their setters run.
 */
package com.zenveza.smartcontrolor.framework.model;

import java.util.ArrayList;

public class UserDeviceInfo {

    private long deviceId;//设备ID
    private String deviceName;
    private long runStatus;  // 运行状态
    private long runModel;   //运行模式  (1 自动  2 睡眠  3 强风)
    private long windSpeed;  //风速
    private long indicatorLight;  //指示灯
    private long warningTone;    //报警音
    private long duration;    //定时时长
    private long remainingTime;          //剩余时间
    private long pm25Value;             //pm2.5值
    private long deviceCate;            //设备分类
    private long deviceStatus;          //设备联网状态
    private long anion;          //负离子
    /**
     * humidityValue and humidify are separate fields; setHumidify writes only humidify and
     * setHumidityValue writes only humidityValue.
     */
    private long humidityValue;  //湿度
    private String physicalDeviceId; //deviceId无符号
    /**
     * deviceModel is an int while the other codes in this class are long.
     */
    private int deviceModel;
    private long remainingWater;  //剩余水量
    private long speed;  //转速
    private long errorStatus; //错误状态
    private long deviceType;//设备类型
    // 二氧化碳
    private long co2;

    // tvoc
    private float tvoc;

    // temperature
    private float temperature;

    // humidify
    private long humidify;



    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public long getRemainingWater() {
        return remainingWater;
    }

    public void setRemainingWater(long remainingWater) {
        this.remainingWater = remainingWater;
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

    public void setErrorStatus(long value) {
        this.errorStatus = value;
    }

    public long getErrorStatus() {
        return errorStatus;
    }

    /**
     * Leaves every field at its default, including runModel 0, which onEquals maps to
     * notSettingMode for the mode-based categories and, with windSpeed 0, to sleepMode for the
     * rest.
     */
    public UserDeviceInfo(){

    }
    /**
     * Sets runModel to 1 and zeroes the control fields explicitly; deviceType, deviceModel,
     * humidityValue, the sensor readings and the other fields not listed keep their default
     * values.
     */
    public UserDeviceInfo(long deviceId, String deviceName,long deviceCate, long deviceStatus, String physicalDeviceId){
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.runStatus = 0;
        this.runModel = 1;
        this.windSpeed = 0;
        this.indicatorLight = 0;
        this.warningTone = 0;
        this.duration = 0;
        this.remainingTime = 0;
        this.pm25Value = 0;
        this.deviceCate = deviceCate;
        this.deviceStatus = deviceStatus;
        this.physicalDeviceId = physicalDeviceId;
    }

    /**
     * deviceName comes before deviceId here, the reverse of the other constructor; deviceStatus
     * stays 0 and physicalDeviceId stays null.
     */
    public UserDeviceInfo(String deviceName, long deviceId, long runStatus, long runModel, long windSpeed, long indicatorLight,
                          long warningTone, long duration, long remainingTime, long pm25Value, long deviceCate){
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.runStatus = runStatus;
        this.runModel = runModel;
        this.windSpeed  = windSpeed;
        this.indicatorLight = indicatorLight;
        this.warningTone = warningTone;
        this.duration = duration;
        this.remainingTime = remainingTime;
        this.pm25Value = pm25Value;
        this.deviceCate= deviceCate;
    }



    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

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

    public long getPm25Value() {
        return pm25Value;
    }

    public void setPm25Value(long pm25Value) {
        this.pm25Value = pm25Value;
    }

    public long getDeviceCate() {
        return deviceCate;
    }
    public void setDeviceCate(long deviceCate) {
        this.deviceCate = deviceCate;
    }

    public void setDeviceStatus(long deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public long getDeviceStatus() {
        return deviceStatus;
    }

    public void setPhysicalDeviceId(String physicalDeviceId) {
        this.physicalDeviceId = physicalDeviceId;
    }

    public String getPhysicalDeviceId() {
        return physicalDeviceId;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(long value) {
        this.deviceType = value;
    }

    public long getDeviceType() {
        return deviceType;
    }

    public void setCo2(long co2) {
        this.co2 = co2;
    }

    public long getCo2() {
        return co2;
    }

    public void setTvoc(float tvoc) {
        this.tvoc = tvoc;
    }

    public float getTvoc() {
        return tvoc;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setHumidify(long value) {
        this.humidify = value;
    }

    public long getHumidify() {
        return humidify;
    }



    /**
     * A new list is built on each call, so the caller may modify it. The argument is read only in
     * the second and third branches, so passing null throws NullPointerException there but not for
     * categories 303, 437 and 952.
     */
    public ArrayList<String> onEquals(UserDeviceInfo userDeviceInfo ){
        ArrayList<String> list = new ArrayList<String>();
        list.add("runStatus");
        list.add("deviceId");
        list.add("deviceName");
        list.add("deviceStatus");
        // The branch is chosen by this object's deviceCate, not the argument's, while the mode
        // entries come from the argument; for deviceCate 303 the list is runStatus, deviceId,
        // deviceName, deviceStatus, waterStatus, humidityValue, humidityMode.
        if (deviceCate==303L||deviceCate==437L||deviceCate==952L){
            list.add("waterStatus");
            list.add("humidityValue");
            list.add("humidityMode");
        }else if (deviceCate==302L||deviceCate==448L||deviceCate==944L
                ||deviceCate==945L||deviceCate==946L||deviceCate==947L){
            // For deviceCate 302 and an argument with runModel 2, the result is the four fixed
            // keys followed by sleepMode, windSpeed and pm25; any runModel other than 1, 2 or 3,
            // including 0, adds notSettingMode.
            if (userDeviceInfo.getRunModel()==1){
                list.add("autoMode");
            }else if (userDeviceInfo.getRunModel()==2){
                list.add("sleepMode");
            }else if (userDeviceInfo.getRunModel()==3){
                list.add("hurricaneMode");
            }else {
                list.add("notSettingMode");
            }
            list.add("windSpeed");
            list.add("pm25");
        }else {
            // other categories pick the mode from the wind speed
            if (userDeviceInfo.getRunModel()==1){
                list.add("atuoMode");
            }else if (userDeviceInfo.getWindSpeed()<40){
                list.add("sleepMode");
            }else if (userDeviceInfo.getWindSpeed()<71){
                list.add("standMode");
            }else {
                list.add("strongMode");
            }
            list.add("windSpeed");
            list.add("pm25");

        }
        // Every path yields exactly seven entries: the four fixed keys plus three added by the
        // chosen branch.
        return list;
    }
}
