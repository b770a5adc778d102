package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * Counters start at 0, so untouched ones read as zero, but watchingDuration and dutyGuardServiceOn
 * stay null until set.
 */
@Data
public class CloudPlatformWatchRecordVO {
	//门店Id
	private Integer storeId;
	//门店名
	private String storeName;
	//企业名
	private String enterpriseName;
	//记录开始时间
	private String startTime;
	//记录结束时间
	private String endTime;
	//总监看时长
	private Long watchingDuration;
	//总监看次数
	private Integer watchingCount = 0;
	//顾客次数
	private Integer customerCount = 0;
	//服务次数
	private Integer personTime = 0;
	//支付用户次数
	private Integer payUserTimes = 0;
	//交易笔数
	private Integer payNum = 0;
	//消费单数
	private Integer orderNum = 0;
	//支付金额
	private Float payAmount = 0.00F;
	//值班开启状态
	private Integer dutyGuardServiceOn;
}
