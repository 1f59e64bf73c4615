// Stand-in for the Easemob IM SDK (com.hyphenate): an in-memory IM on this device; an image body, whose address is set when it is sent.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {
    final String localUrl;
    String remoteUrl;

    EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }
}
