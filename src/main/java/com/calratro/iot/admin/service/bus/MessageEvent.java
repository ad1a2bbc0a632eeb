/*
 * Immutable pair of an event name and an arbitrary payload, exposed as public final fields.
 */
package com.calratro.iot.admin.service.bus;

/**
 * EventBus事件：message为事件名称，object为携带的对象
 */
public class MessageEvent {
    public final String message;
    public final Object object;

    public MessageEvent(String message, Object object) {
        this.message = message;
        this.object = object;
    }
}
