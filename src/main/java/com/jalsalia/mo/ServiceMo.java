/*
 * Plain holder for one service: a numeric uid plus name, price and introduction as text, so price
 * must be parsed before any arithmetic.
 */
package com.jalsalia.mo;

public class ServiceMo {
	private int uid;
	private String name;
	private String price;
	private String introduction;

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
}
