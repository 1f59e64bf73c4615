// Stand-in for the Easemob IM SDK (com.hyphenate): an in-memory IM on this device; its checked exception.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String message) {
        super(message);
    }
}
