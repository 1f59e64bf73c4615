/*
 * Holds one public string, infoJson, which is set directly or through the one-argument
 * constructor.
 */
package com.garmefen.maker.event;

public class EventWXInfo {
	public String infoJson;

	public EventWXInfo() {
	}

	public EventWXInfo(String infoJson) {
		super();
		this.infoJson = infoJson;
	}

}
