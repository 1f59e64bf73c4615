/*
 * Describes one course entry: an id, a name, a category, a catalog count, icon and mobile links,
 * integral values and a category proportion, all as strings. It is Visitable, so a TypeFactory
 * picks its type through type.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;

public class MakerCourseMenuInfo implements Serializable, Visitable {
	
	private String course_id;
	private String name;
	private String category_name;
	/**
	 * catalog_total and category_proportion are strings. A caller that needs a count or a
	 * percentage parses them and must allow for null.
	 */
	private String catalog_total;
	private String available_integral;
	private String obtained_integral;
	private String icon_url;
	private String mobile_url;
	private String category_proportion;

	public String getCategory_proportion() {
		return category_proportion;
	}

	public void setCategory_proportion(String category_proportion) {
		this.category_proportion = category_proportion;
	}

	public String getMobile_url() {
		return mobile_url;
	}

	public void setMobile_url(String mobile_url) {
		this.mobile_url = mobile_url;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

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

	/**
	 * Calls typeFactory.type(this), so the TypeFactory overload for MakerCourseMenuInfo, or for
	 * its closest supertype, decides the result. Unlike JobListInfo, no level is passed.
	 */
	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getCatalog_total() {
		return catalog_total;
	}

	public void setCatalog_total(String catalog_total) {
		this.catalog_total = catalog_total;
	}
}
