/*
 * Groups a learner's integral and credit totals, both obtained and available, with a list of
 * MakerCourseMenuInfo courses. The totals are strings with no link to each course's own integral
 * fields, so nothing here sums the list. getCourse_list returns the stored list itself, so changes
 * a caller makes to it show up in this object.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;
import java.util.List;

public class MakerCourseInfo implements Serializable{

	private String obtained_integral;
	private String available_integral;
	private String obtained_credit;
	private String available_credit;

	private List<MakerCourseMenuInfo> course_list;

	public String getObtained_integral() {
		return obtained_integral;
	}

	public void setObtained_integral(String obtained_integral) {
		this.obtained_integral = obtained_integral;
	}

	public String getAvailable_integral() {
		return available_integral;
	}

	public void setAvailable_integral(String available_integral) {
		this.available_integral = available_integral;
	}

	public String getObtained_credit() {
		return obtained_credit;
	}

	public void setObtained_credit(String obtained_credit) {
		this.obtained_credit = obtained_credit;
	}

	public String getAvailable_credit() {
		return available_credit;
	}

	public void setAvailable_credit(String available_credit) {
		this.available_credit = available_credit;
	}

	public List<MakerCourseMenuInfo> getCourse_list() {
		return course_list;
	}

	public void setCourse_list(List<MakerCourseMenuInfo> course_list) {
		this.course_list = course_list;
	}
}
