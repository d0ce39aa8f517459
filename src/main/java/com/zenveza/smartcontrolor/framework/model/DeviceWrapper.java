/*
 * Holds one controllable device's identity, capability flags and latest readings as plain fields
 * with getters and setters, for passing between parts of the app and for Java serialization. Every
 * field is a String or a primitive, so the object serializes without extra types. setPm25 is the
 * one setter that derives another value: it recomputes pm25Grade through PM25Util from the new
 * reading and the grade already held. cloneObj copies every field from one instance into another
 * through the setters, setting the reading before the grade so the target ends with the source's
 * grade.
 */
package com.zenveza.smartcontrolor.framework.model;

import com.zenveza.smartcontrolor.framework.utils.PM25Util;

import java.io.Serializable;

/**
 * Copies between instances are made with cloneObj, which fills an existing target rather than
 * creating a new object.
 */
public class DeviceWrapper implements Serializable ,Cloneable{

    /**
     * deviceId and ip start as null with the no-argument constructor, unlike most String fields
     * here, which start as empty strings so their getters return an empty string rather than null
     * until set.
     */
    private String deviceId;
    private String ip;
    private String deviceName = "";
    /**
     * Derived value, normally written by setPm25; setPm25Grade overwrites it directly, and the
     * next setPm25 call feeds whatever is held here back into PM25Util.
     */
    private int pm25Grade;
    private String version = "";
    private String loginName = "";
    /**
     * Eleven int flags, all 0 until set; cloneObj copies each one, and nothing in this class reads
     * or checks their values.
     */
    private int haveKaiguan = 0;
    private int haveFengliang = 0;
    private int haveDingshi = 0;
    private int haveShengyin = 0;
    private int haveLiangdu = 0;
    private int haveFulizi = 0;
    private int haveJiashi = 0;
    private int haveChushi = 0;
    private int haveBeiguang = 0;
    private int haveShuimian = 0;
    private int haveZidong = 0;

    /**
     * Left null by both constructors, so callers must handle a path that was never set.
     */
    private String modelImagepath;

    private String protocolVersion = "";
    private String productsType = "";
    private String productsModel = "";
    /**
     * The only state field with a non-empty default: it holds "00" until setKaiguan is called.
     */
    private String kaiguan = "00";
    /**
     * fengliang, dingshi and cartridgeLife are ints defaulting to 0, while the neighbouring state
     * fields are Strings.
     */
    private int fengliang;
    private int dingshi;
    private int cartridgeLife;
    private String beiguang = "";
    private String shuimian = "";
    private String shengyin = "";
    private String liangdu = "";
    private String fulizi = "";
    private String jiashi = "";
    private String chushi = "";
    /**
     * Temperature is held as two separate strings; this class never combines or parses them.
     */
    private String temperature_xiaoshu = "";
    private String temperature_zhengshu = "";
    private String humidity = "";
    /**
     * Raw reading; set it through setPm25 so that pm25Grade is recomputed with it.
     */
    private int pm25;
    /**
     * Formaldehyde and CO2 are each stored as a lower and a high string, passed through unchanged.
     */
    private String formaldehyde_lower = "";
    private String formaldehyde_high = "";
    private String co2_lower = "";
    private String co2_high = "";
    private String O3 = "";

    public DeviceWrapper() {
    }

    /**
     * Parameter order is ip, version, deviceId, deviceName, which is not the field order, so
     * callers must pass arguments in exactly this sequence; all other fields keep their declared
     * defaults, and pm25Grade stays 0 because PM25Util is not called.
     */
    public DeviceWrapper(String ip, String version, String deviceId
            , String deviceName) {
        this.ip = ip;
        this.deviceId = deviceId;
        this.version = version;
        this.deviceName = deviceName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Writes the grade directly without checking it against pm25; cloneObj relies on this to copy
     * the source grade after setPm25 has already computed one.
     */
    public void setPm25Grade(int pm25Grade) {
        this.pm25Grade = pm25Grade;
    }

    public int getPm25() {
        return pm25;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
        // PM25Util receives the grade held before this call as well as the new reading, so the
        // stored grade is derived from both; a setPm25Grade call made before setPm25 therefore
        // changes what is passed here.
        this.pm25Grade=PM25Util.getInsideAirGrade(pm25,pm25Grade);
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getProductsType() {
        return productsType;
    }

    public void setProductsType(String productsType) {
        this.productsType = productsType;
    }

    public String getProductsModel() {
        return productsModel;
    }

    public void setProductsModel(String productsModel) {
        this.productsModel = productsModel;
    }

    public String getCo2_lower() {
        return co2_lower;
    }

    public void setCo2_lower(String co2_lower) {
        this.co2_lower = co2_lower;
    }

    public String getCo2_high() {
        return co2_high;
    }

    public void setCo2_high(String co2_high) {
        this.co2_high = co2_high;
    }

    public String getO3() {
        return O3;
    }

    public void setO3(String o3) {
        this.O3 = o3;
    }

    public String getFormaldehyde_lower() {
        return formaldehyde_lower;
    }

    public void setFormaldehyde_lower(String formaldehyde_lower) {
        this.formaldehyde_lower = formaldehyde_lower;
    }

    public String getFormaldehyde_high() {
        return formaldehyde_high;
    }

    public void setFormaldehyde_high(String formaldehyde_high) {
        this.formaldehyde_high = formaldehyde_high;
    }

    public String getTemperature_xiaoshu() {
        return temperature_xiaoshu;
    }

    public void setTemperature_xiaoshu(String temperature_xiaoshu) {
        this.temperature_xiaoshu = temperature_xiaoshu;
    }

    public String getTemperature_zhengshu() {
        return temperature_zhengshu;
    }

    public void setTemperature_zhengshu(String temperature_zhengshu) {
        this.temperature_zhengshu = temperature_zhengshu;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public int getCartridgeLife() {
        return cartridgeLife;
    }

    public void setCartridgeLife(int cartridgeLife) {
        this.cartridgeLife = cartridgeLife;
    }

    public String getKaiguan() {
        return kaiguan;
    }

    public void setKaiguan(String kaiguan) {
        this.kaiguan = kaiguan;
        // Every call, including the one made by cloneObj, writes a line to standard output.
        System.out.println("aaaaaa:kaiguan="+kaiguan);
    }

    public int getFengliang() {
        return fengliang;
    }

    public void setFengliang(int fengliang) {
        this.fengliang = fengliang;
    }

    public int getDingshi() {
        return dingshi;
    }

    public void setDingshi(int dingshi) {
        this.dingshi = dingshi;
    }

    public String getShengyin() {
        return shengyin;
    }

    public void setShengyin(String shengyin) {
        this.shengyin = shengyin;
    }

    public String getLiangdu() {
        return liangdu;
    }

    public void setLiangdu(String liangdu) {
        this.liangdu = liangdu;
    }

    public String getFulizi() {
        return fulizi;
    }

    public void setFulizi(String fulizi) {
        this.fulizi = fulizi;
    }

    public String getJiashi() {
        return jiashi;
    }

    public void setJiashi(String jiashi) {
        this.jiashi = jiashi;
    }

    public String getChushi() {
        return chushi;
    }

    public void setChushi(String chushi) {
        this.chushi = chushi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getPm25Grade() {
        return pm25Grade;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * getMversion and setMversion read and write the same version field as getVersion and
     * setVersion, so either pair can be used.
     */
    public String getMversion() {
        return version;
    }

    public void setMversion(String version) {
        this.version = version;
    }

    public int getHaveKaiguan() {
        return haveKaiguan;
    }

    public void setHaveKaiguan(int haveKaiguan) {
        this.haveKaiguan = haveKaiguan;
    }

    public int getHaveFengliang() {
        return haveFengliang;
    }

    public void setHaveFengliang(int haveFengliang) {
        this.haveFengliang = haveFengliang;
    }

    public int getHaveDingshi() {
        return haveDingshi;
    }

    public void setHaveDingshi(int haveDingshi) {
        this.haveDingshi = haveDingshi;
    }

    public int getHaveShengyin() {
        return haveShengyin;
    }

    public void setHaveShengyin(int haveShengyin) {
        this.haveShengyin = haveShengyin;
    }

    public int getHaveLiangdu() {
        return haveLiangdu;
    }

    public void setHaveLiangdu(int haveLiangdu) {
        this.haveLiangdu = haveLiangdu;
    }

    public int getHaveFulizi() {
        return haveFulizi;
    }

    public void setHaveFulizi(int haveFulizi) {
        this.haveFulizi = haveFulizi;
    }

    public int getHaveJiashi() {
        return haveJiashi;
    }

    public void setHaveJiashi(int haveJiashi) {
        this.haveJiashi = haveJiashi;
    }

    public int getHaveChushi() {
        return haveChushi;
    }

    public void setHaveChushi(int haveChushi) {
        this.haveChushi = haveChushi;
    }

    public int getHaveBeiguang() {
        return haveBeiguang;
    }

    public void setHaveBeiguang(int haveBeiguang) {
        this.haveBeiguang = haveBeiguang;
    }

    public int getHaveShuimian() {
        return haveShuimian;
    }

    public void setHaveShuimian(int haveShuimian) {
        this.haveShuimian = haveShuimian;
    }

    public String getBeiguang() {
        return beiguang;
    }

    public void setBeiguang(String beiguang) {
        this.beiguang = beiguang;
    }

    public String getShuimian() {
        return shuimian;
    }

    public void setShuimian(String shuimian) {
        this.shuimian = shuimian;
    }

    public int getHaveZidong() {
        return haveZidong;
    }

    public void setHaveZidong(int haveZidong) {
        this.haveZidong = haveZidong;
    }

    public String getModelImagepath() {
        return modelImagepath;
    }

    public void setModelImagepath(String modelImagepath) {
        this.modelImagepath = modelImagepath;
    }

    /**
     *
     * @param from  源对象
     * @param to      目标对象
     */
    public static void cloneObj(DeviceWrapper from, DeviceWrapper to){
        // If either object is null the call returns silently and the target is left unchanged.
        if(from==null||to==null){
            return;
        }
        // Every field is copied, and since each one is a primitive or an immutable String, later
        // changes to one object's fields do not show in the other.
        to.setDeviceId(from.getDeviceId());
        to.setIp(from.getIp());
        to.setDeviceName(from.getDeviceName());
        to.setVersion(from.getVersion());
        to.setLoginName(from.getLoginName());
        to.setModelImagepath(from.getModelImagepath());
        to.setHaveKaiguan(from.getHaveKaiguan());
        to.setHaveFengliang(from.getHaveFengliang());
        to.setHaveDingshi(from.getHaveDingshi());
        to.setHaveShengyin(from.getHaveShengyin());
        to.setHaveLiangdu(from.getHaveLiangdu());
        to.setHaveFulizi(from.getHaveFulizi());
        to.setHaveJiashi(from.getHaveJiashi());
        to.setHaveChushi(from.getHaveChushi());
        to.setHaveBeiguang(from.getHaveBeiguang());
        to.setHaveShuimian(from.getHaveShuimian());
        to.setHaveZidong(from.getHaveZidong());
        to.setProtocolVersion(from.getProtocolVersion());
        to.setProductsType(from.getProductsType());
        to.setProductsModel(from.getProductsModel());
        to.setKaiguan(from.getKaiguan());
        to.setFengliang(from.getFengliang());
        to.setDingshi(from.getDingshi());
        to.setCartridgeLife(from.getCartridgeLife());
        to.setBeiguang(from.getBeiguang());
        to.setShuimian(from.getShuimian());
        to.setShengyin(from.getShengyin());
        to.setLiangdu(from.getLiangdu());
        to.setFulizi(from.getFulizi());
        to.setJiashi(from.getJiashi());
        to.setChushi(from.getChushi());
        to.setTemperature_xiaoshu(from.getTemperature_xiaoshu());
        to.setTemperature_zhengshu(from.getTemperature_zhengshu());
        to.setHumidity(from.getHumidity());
        // setPm25 recomputes the target's grade from the source reading and the target's old
        // grade; the next line then overwrites it with the source grade, so swapping these two
        // lines could leave the target with a grade different from the source's.
        to.setPm25(from.getPm25());
        to.setPm25Grade(from.getPm25Grade());
        to.setFormaldehyde_high(from.getFormaldehyde_high());
        to.setFormaldehyde_lower(from.getFormaldehyde_lower());
        to.setCo2_lower(from.getCo2_lower());
        to.setCo2_high(from.getCo2_high());
        to.setO3(from.getO3());
    }

}
