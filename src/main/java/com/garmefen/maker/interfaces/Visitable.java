/*
 * Implementers return an int from a `type` method that receives a `TypeFactory`.
 */
package com.garmefen.maker.interfaces;

public interface Visitable {

    public int type(TypeFactory typeFactory);
}
