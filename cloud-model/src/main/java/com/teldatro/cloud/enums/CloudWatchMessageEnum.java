/*
 * Describes each cloud-watch push message by title, message-centre key and type number. Three of
 * them are tied to the event types that trigger them, read from EventMsgEnum so the numbers stay
 * in step with it.
 */
package com.teldatro.cloud.enums;

/**
 * 云值守推送消息：标题、消息中心的消息key、消息类型，以及触发它的事件类型
 */
public enum CloudWatchMessageEnum {

    PAY(EventMsgEnum.PAY_EVENT.getType(), "订单通知", "CLOUDWATCH_ORDER", 1),
    REFUND(EventMsgEnum.REFUND_EVENT.getType(), "退款管理", "CLOUDWATCH_REFUND", 2),
    RECOVERY(EventMsgEnum.RECOVERY_EVENT.getType(), "追缴管理", "CLOUDWATCH_RECOVER", 3),
    /**
     * 守店报告，不由事件触发
     */
    NOTIFY(null, "守店报告", "CLOUDWATCH_NOTIFY", 4);

    private final Integer eventType;

    private final String title;

    private final String code;

    private final Integer type;

    CloudWatchMessageEnum(Integer eventType, String title, String code, Integer type) {
        this.eventType = eventType;
        this.title = title;
        this.code = code;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public Integer getType() {
        return type;
    }

    /**
     * 事件类型对应的推送消息，没有时返回 null
     */
    public static CloudWatchMessageEnum getCloudWatchMessageEnum(Integer eventType) {
        // A null event type returns null at once. Otherwise the scan calls eventType.equals, so
        // NOTIFY, whose event type is null, never matches; for example, 9 yields REFUND.
        if (eventType != null) {
            for (CloudWatchMessageEnum message : values()) {
                if (eventType.equals(message.eventType)) {
                    return message;
                }
            }
        }
        return null;
    }
}
