// Stand-in for the Easemob IM SDK (com.hyphenate): an in-memory IM on this device; error codes.
package com.hyphenate;

public class EMError {
    /**
     * Values differ from Easemob's codes.
     */
    public static final int USER_ALREADY_LOGIN = 1;
    public static final int USER_NOT_LOGIN = 2;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 3;
    public static final int USER_REMOVED = 4;
}
