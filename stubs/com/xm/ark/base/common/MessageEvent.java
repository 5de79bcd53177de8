package com.xm.ark.base.common;

/**
 * Stand-in for the ad SDK base's EventBus message (the SDK is not served): a type and a text.
 */
public class MessageEvent {
    private final int type;
    private final String message;

    public MessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
