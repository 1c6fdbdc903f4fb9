/*
 * Plain holder for one bookable time slot: the slot text, the integer status and serviceTimeType
 * codes, and a data string, with one getter and setter per field.
 */
package com.jalsalia.mo;

public class TimeSlotMo {
	private String timeSlot;
	private int status;
	private int serviceTimeType;
	private String data;

	public String getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getServiceTimeType() {
		return serviceTimeType;
	}

	public void setServiceTimeType(int serviceTimeType) {
		this.serviceTimeType = serviceTimeType;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
