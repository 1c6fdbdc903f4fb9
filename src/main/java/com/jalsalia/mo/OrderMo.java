/*
 * Plain holder of one order's display data: id, doctor name, status, address and time, all as
 * text, with one getter and setter per field.
 */
package com.jalsalia.mo;

public class OrderMo {
	private String orderId;
	private String doctorName;
	private String orderStatus;
	private String orderAddress;
	private String orderTime;
	/**
	 * Kept as a String, so it is not an int Android resource id as it stands and must be converted
	 * before use as one.
	 */
	private String photoResID;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderAddress() {
		return orderAddress;
	}

	public void setOrderAddress(String orderAddress) {
		this.orderAddress = orderAddress;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getPhotoResID() {
		return photoResID;
	}

	public void setPhotoResID(String photoResID) {
		this.photoResID = photoResID;
	}
}
