// Stand-in for the Easemob IM SDK (com.hyphenate): an in-memory IM on this device; base of the message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
