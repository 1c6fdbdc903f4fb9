/*
 * Plain holder for a residential place: name and district text plus a Baidu map LatLng location,
 * which stays null until setLocation is called.
 */
package com.jalsalia.mo;

import com.baidu.mapapi.model.LatLng;

public class VillageMo {
	private String name;
	private String district;
	private LatLng location;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public LatLng getLocation() {
		return location;
	}

	public void setLocation(LatLng location) {
		this.location = location;
	}
}
