/*
 * Adds no methods; implementers need only what IBaseInterfacesView declares.
 */
package com.garmefen.maker.view;

public interface SignView extends IBaseInterfacesView {
}
