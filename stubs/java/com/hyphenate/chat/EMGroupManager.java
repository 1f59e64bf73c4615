// Stand-in for the Easemob IM SDK (com.hyphenate): an in-memory IM on this device; it keeps no groups.
package com.hyphenate.chat;

public class EMGroupManager {

    public void loadAllGroups() {
    }
}
