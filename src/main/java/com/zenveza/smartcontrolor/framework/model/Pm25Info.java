/*
 * Carries one device's air readings keyed by a numeric device ID, converting raw values in only
 * two setters: setTvoc scales by 1/100 and setTemperature applies an offset, while the
 * constructors store every value unchanged.
 */
package com.zenveza.smartcontrolor.framework.model;

public class Pm25Info {

    private long deviceId;
    private long pm25Value;
    private float tvoc;
    private long co2;
    private float temperature;
    private long humidity;

    public  void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setPm25Value(long pm25Value) {
        this.pm25Value = pm25Value;
    }

    public long getPm25Value() {
        return pm25Value;
    }

    public Pm25Info(long deviceId, long pm25Value) {
        this.deviceId = deviceId;
        this.pm25Value = pm25Value;
    }
    public Pm25Info(long deviceId, long pm25Value,float tvoc, long co2, float temperature, long humidity) {
        this.deviceId = deviceId;
        this.pm25Value = pm25Value;
        this.tvoc = tvoc;
        this.co2 = co2;
        this.temperature = temperature;
        this.humidity = humidity;
    }

    /**
     * The long tvoc is widened to float and stored without the 1/100 scaling that setTvoc applies.
     */
    public Pm25Info(long deviceId, long pm25Value,long tvoc) {
        this.deviceId = deviceId;
        this.pm25Value = pm25Value;
        this.tvoc = tvoc;
    }

    public void setTvoc(float value) {
        // Float division, so 125 stores 1.25; a value passed to a constructor is not scaled, so
        // the two paths give different results for the same input.
        this.tvoc = value / 100;
    }

    public float getTvoc() {
        return tvoc;
    }

    public void setCo2(long co2) {
        this.co2 = co2;
    }

    public long getCo2() {
        return co2;
    }

    public void setTemperature(long temperature) {

        // The device reports tenths of a degree above -50: 755 gives 25.5.
        this.temperature = (temperature - 500) / 10f;
    }

    public float getTemperature() {
        return temperature;
    }

    /**
     * setHumidify and getHumidify read and write the humidity field.
     */
    public void setHumidify(long value) {
        this.humidity = value;
    }

    public long getHumidify() {
        return humidity;
    }

    @Override
    public String toString() {
        // Only deviceId and pm25Value appear; the other four readings are left out.
        return "Pm25Info{" +
                "deviceId=" + deviceId +
                ", pm25Value='" + pm25Value + '\'' +
                '}';
    }
}
