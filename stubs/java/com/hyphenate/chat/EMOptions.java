// Stand-in for the Easemob IM SDK (com.hyphenate): an in-memory IM on this device; its options (no invitations arrive here, so they change nothing).
package com.hyphenate.chat;

public class EMOptions {

    public void setAcceptInvitationAlways(boolean value) {
    }
}
