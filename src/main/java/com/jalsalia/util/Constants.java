package com.jalsalia.util;

public class Constants {

	/**
	 * 每天可预约的时间段, serviceTimeType N 对应 TIME_LIST[N - 1]
	 */
	public static final String[] TIME_LIST = { "08:00-10:00", "10:00-12:00",
			"14:00-16:00", "16:00-18:00", "18:00-20:00" };
}
