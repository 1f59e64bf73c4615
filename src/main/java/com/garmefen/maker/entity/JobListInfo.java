/*
 * Holds one node of a job category tree: an id, a name, a level and a list of child nodes of the
 * same type. type passes both the node and its jc_level string to the TypeFactory, so the result
 * can differ by level.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;
import java.util.List;

public class JobListInfo extends SelectInfo implements Serializable, Visitable {

	private String jc_id;
	private String jc_name;
	
	private String jc_level;
	private List<JobListInfo> _child;

	public String getJc_id() {
		return jc_id;
	}

	public void setJc_id(String jc_id) {
		this.jc_id = jc_id;
	}

	public String getJc_name() {
		return jc_name;
	}

	public void setJc_name(String jc_name) {
		this.jc_name = jc_name;
	}

	public String getJc_level() {
		return jc_level;
	}

	public void setJc_level(String jc_level) {
		this.jc_level = jc_level;
	}

	public List<JobListInfo> get_child() {
		return _child;
	}

	public void set_child(List<JobListInfo> _child) {
		this._child = _child;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this,getJc_level());
	}


}
