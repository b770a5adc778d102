package com.teldatro.cloud.constant;

/**
 * Description: 常量类
 */
public class CloudWatchConstant {

    /**
     * 预警时间
     */
    public static final long WARN_TIME = 500L;

    /**
     * 最大查询数
     */
    public static final int QUERY_MAX_NUM = 5;

    /**
     * 成功状态
     */
    public static final int SUCCESS_STATE = 1;

    /**
     * 失败状态
     */
    public static final int FAIL_STATE = 0;

    /**
     * 拉黑成功返回描述
     */
    public static final String PULL_BLACK_SUCCESS_DESCRIPTION = "操作成功";

    /**
     * 拉黑失败返回描述
     */
    public static final String PULL_BLACK_FAIL_DESCRIPTION = "操作失败";

    /**
     * 开启成功返回描述
     */
    public static final String START_SUCCESS_DESCRIPTION = "开启成功";

    /**
     * 开启失败返回描述
     */
    public static final String START_FAIL_DESCRIPTION = "开启失败";

    /**
     * 结束成功返回描述
     */
    public static final String END_SUCCESS_DESCRIPTION = "关闭成功";

    /**
     * 结束失败返回描述
     */
    public static final String END_FAIL_DESCRIPTION = "关闭失败";

    /**
     * 线程用户存储Key
     */
    public static final String THREAD_USER_DATA = "threadUserInfo";

    /**
     * THREAD_TOKEN
     */
    public static final String THREAD_TOKEN_OVO = "Ovo-Authorization";

    /**
     * THREAD_PLATFORM
     */
    public static final String THREAD_PLATFORM = "Platform";

    /**
     * 修改成功 message
     */
    public static final String UPDATE_SUCCESS = "更新成功";

    /**
     * 当前门店不处于云值守状态
     */
    public static final String CURRENT_STORE_CLOUD_WATCH_ERROR = "当前门店不处于云值守状态中";


    /**
     * 当前门店已经处于云值守状态
     */
    public static final String CURRENT_STORE_REPEAT_CLOUD_WATCH_ERROR = "当前门店已经处于云值守状态中";

    /**
     * CLOUD WATCH 值守模块
     */
    public static final String CLOUD_WATCH_CATEGORY = "CLOUD_WATCH";

    /**
     * objectType 值守
     */
    public static final String CLOUD_WATCH_OBJECT_TYPE = "CLOUD_WATCH_STORE";

    /**
     * 值守推送用户 消息通知
     */
    public static final String CLOUD_WATCH_KAFKA_TOPIC = "cloud_guard_user_event_topic";

    /**
     * 远程开门推送用户消息通知
     */
    public static final String SERVICE_OPEN_DOOR_TOPIC = "service_staff_open_door";

    /**
     * 云值守门店客流累计topic
     */
    public static final String TOPIC_DEVICE_INANDOUT = "topic-device-inAndOut";

    /**
     * 组织架构、门店信息变更
     * */
    public static final String DEPARTMENT_CHANGE_PUSH_TOPIC = "department-change-push";

    /**
     * kafka自动offset重置参数
     * latest:消息队列中如果有正常消息则取正常数据，消息队列中没有则接收最新消息
     * earliest:永远读取最早的消息值
     */
    public static final String KAFKA_AUTO_OFFSET_RESET = "earliest";

    /**
     * 时间签名为天
     */
    public static final String TIME_SIGN_DAY = "day";

    /**
     * 时间签名为周
     */
    public static final String TIME_SIGN_WEEK = "week";

    /**
     * 身份证号校验加权因子
     */
    public static final int[] ID_CARD_POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
}
