/*
 * Plain holder for one technician as TechListener fills it from a queryTech list item. Only uid is
 * a number; name, position, age, distance, local, time and photoUrl stay as the text the server
 * sent. local is filled from the item's nativePlace field and photoUrl from its picture field, so
 * the field names here differ from the JSON keys.
 */
package com.jalsalia.mo;

public class DoctorMo {
	private int uid;
	private String name;
	private String position;
	private String age;
	private String distance;
	private String local;
	private String time;
	private String photoUrl;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
