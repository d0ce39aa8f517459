/*
 * Value holder for one reading: the humidity, the temperature and the timestamp string, all fixed
 * at construction and only read afterwards.
 */
package com.zenveza.smartcontrolor.framework.model;

/**
 * One outdoor humidity (and temperature) sample of a city.
 */
public class LocalHumidityInfo {
    private long humidity;
    private double temperature;
    private String timestamp;

    public LocalHumidityInfo(long humidity, double temperature, String timestamp) {
        this.humidity = humidity;
        this.temperature = temperature;
        this.timestamp = timestamp;
    }

    /**
     * For samples without a temperature; temperature keeps Java's default 0.0, so getTemperature
     * returns 0.0 for these samples.
     */
    public LocalHumidityInfo(long humidity, String timestamp) {
        this.humidity = humidity;
        this.timestamp = timestamp;
    }

    public long getHumidity() {
        return humidity;
    }

    public double getTemperature() {
        return temperature;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
