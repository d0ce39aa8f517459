/*
 * Holds a city name and a separate sort string as two mutable fields. toString prints both in the
 * form CityModel [CityName=..., NameSort=...].
 */
package com.zenveza.smartcontrolor.framework.model;

public class CityModel {
	private String CityName;
	private String NameSort;

	public CityModel(String CityName, String NameSort) {
		this.CityName = CityName;
		this.NameSort = NameSort;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getNameSort() {
		return NameSort;
	}

	public void setNameSort(String nameSort) {
		NameSort = nameSort;
	}

	@Override
	public String toString() {
		return "CityModel [CityName=" + CityName + ", NameSort=" + NameSort
				+ "]";
	}

}
