/*
 * Generic one-method callback that receives a single item of type T.
 */
package com.garmefen.maker.interfaces;

public interface OnExtraCallback<T> {
    void doExtras(T item);
}
