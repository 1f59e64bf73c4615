/*
 * Callback that supplies a string through onToString and takes no arguments.
 */
package com.garmefen.maker.interfaces;

public interface OnTipViewStringListener {
    String onToString();
}
