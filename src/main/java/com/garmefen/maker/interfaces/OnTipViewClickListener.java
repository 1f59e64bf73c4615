/*
 * Generic callback that receives the value of type T attached to a tapped tip view.
 */
package com.garmefen.maker.interfaces;

public interface OnTipViewClickListener<T> {
    void onTipViewClick(T t);
}
