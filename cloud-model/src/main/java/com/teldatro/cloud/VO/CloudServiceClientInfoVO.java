/*
 * Serializable Lombok holder for one client's profile and service context: contact details, order
 * count, store visit times, serving user, department, enterprise, and blacklist and duty flags.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

import java.io.Serializable;

@Data
public class CloudServiceClientInfoVO implements Serializable {

	private static final long serialVersionUID = -4077633417378118305L;

	private String nickName;
	private String clientName;
	private String openid;
	private String phone;
	private Integer orderNum;
	private String newStoreTime;
	private String departureTime;
	/**
	 * Raw in-store time, stored alongside the preformatted string in the next field.
	 */
	private Long setCustomerInStoreTime;
	private String setCustomerInStoreTimeFormat;
	private boolean hasOrders;
	private String serviceId;
	private String enterpriseId;
	private String createTime;
	private String serviceUserName;
	private boolean pullBlack;
	private String depName;
	private String enterpriseName;
	private String serviceUserId;
	private Integer dutyGuardServiceOn;
	private Integer watchType;
}
