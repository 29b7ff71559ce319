/*
 * Gives every screen the same process-wide default EventBus, so posters and subscribers meet on
 * one bus.
 */
package com.soldalix.petcircle.utils.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 全局事件总线，界面之间通过 EventMessage 通信
 */
public class GlobalEventBus {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}
