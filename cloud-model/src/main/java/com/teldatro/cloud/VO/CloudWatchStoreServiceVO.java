/*
 * Holds one customer store visit for display, with enter and leave times kept as plain strings;
 * Lombok's @Data generates getters, setters, equals, hashCode and toString.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

@Data
public class CloudWatchStoreServiceVO {

    /**
     * 客户名
     */
    private String clientName;
    /**
     * 客户头像
     */
    private String clientImage;
    /**
     * 进店时间
     */
    private String enterTime;
    /**
     * 离店时间
     */
    private String leaveTime;
    /**
     * 门店Id
     */
    private String storeId;
    /**
     * 服务订单id
     */
    private String orderId;
    /**
     * 接待员
     */
    private String receptionStaffName;
}
