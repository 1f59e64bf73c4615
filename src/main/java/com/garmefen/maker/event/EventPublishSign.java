/*
 * Empty class with no fields or methods; its instances carry only their type.
 */
package com.garmefen.maker.event;

public class EventPublishSign {
}
