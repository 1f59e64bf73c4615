// Stand-in for the Easemob IM SDK (com.hyphenate): an in-memory IM on this device; connection state callbacks.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
