/*
 * Numbers each store event kind from 1 to 10 with a display name. Lookups by number share one
 * private scan. The list of types shown by default leaves out the payment event, which only drives
 * push messages.
 */
package com.teldatro.cloud.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 云值守门店事件类型
 */
public enum EventMsgEnum {

    ORDER_EVENT(1, "订单"),
    OPEN_DOOR_EVENT(2, "开门"),
    CLOSE_DOOR_EVENT(3, "关门"),
    STAFF_OPEN_DOOR_EVENT(4, "值守员开门"),
    STAFF_CLOSE_DOOR_EVENT(5, "值守员关门"),
    START_CLOUD_WATCH_EVENT(6, "开启云值守"),
    END_CLOUD_WATCH_EVENT(7, "结束云值守"),
    /**
     * 支付事件只用于消息推送，不在事件列表中展示
     */
    PAY_EVENT(8, "支付"),
    REFUND_EVENT(9, "退款"),
    RECOVERY_EVENT(10, "追缴");

    private final int type;

    private final String name;

    EventMsgEnum(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Any number that maps to a constant counts here, including the payment event 8, even though
     * it is hidden from the default list.
     */
    public static boolean containEvent(Integer type) {
        return getByType(type) != null;
    }

    public static String getNameByType(Integer type) {
        EventMsgEnum event = getByType(type);
        return event == null ? null : event.getName();
    }

    /**
     * 事件列表默认展示的类型：除支付事件外的全部类型
     */
    public static List<Integer> getShowType() {
        // A fresh list is built on every call, holding 1 to 7, 9 and 10 in declaration order.
        List<Integer> types = new ArrayList<>();
        for (EventMsgEnum event : values()) {
            if (event != PAY_EVENT) {
                types.add(event.getType());
            }
        }
        return types;
    }

    /**
     * The null check comes first because the comparison unboxes the Integer into an int, and a
     * null would throw. Otherwise the first constant with that number is returned.
     */
    private static EventMsgEnum getByType(Integer type) {
        if (type != null) {
            for (EventMsgEnum event : values()) {
                if (event.getType() == type) {
                    return event;
                }
            }
        }
        return null;
    }
}
