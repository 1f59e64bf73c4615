/*
 * Serializable holder for a single public int code, with no behaviour.
 */
package com.garmefen.maker.event;

import java.io.Serializable;

public class EventPayOrder implements Serializable {
	public int code;
}
