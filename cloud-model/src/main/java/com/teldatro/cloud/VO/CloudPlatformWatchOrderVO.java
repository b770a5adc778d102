package com.teldatro.cloud.VO;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 平台值守订单
 */
@Data
public class CloudPlatformWatchOrderVO {
	//订单号
	private String orderNo;
	//门店Id
	private Integer storeId;
	//门店名
	private String storeName;
	//企业名
	private String enterpriseName;
	//服务记录id
	private Integer serviceId;
	//值守人员
	private String serviceUserName;
	//服务开始时间(进店)
	private String serviceStartTime;
	//服务结束时间(离店)
	private String serviceEndTime;
	//下单时间
	private String orderCreateTime;
	//订单金额
	private BigDecimal orderPrice;
}
