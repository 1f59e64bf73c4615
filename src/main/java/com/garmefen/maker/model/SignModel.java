/*
 * Declares an empty BaseModel subclass with no calls of its own.
 */
package com.garmefen.maker.model;

public class SignModel extends BaseModel {
}
