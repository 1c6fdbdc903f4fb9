/*
 * Plain holder of an evaluation's integer score and its comment and phone text, with one getter
 * and setter per field.
 */
package com.jalsalia.mo;

public class EvaluationMo {
	private int score;
	private String comment;
	private String phone;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
