/*
 * Serializable Lombok holder for a store's payment contract state; the status and channel flags
 * are Integer, so an unset value is null rather than zero.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

@Data
public class CloudPaymentContractVO implements Serializable{

	private static final long serialVersionUID = -5009637665388254770L;

	//门店Id
	private Integer storeId;
	//特约商户号
	private String merchantNo;
	//协议签署地址
	private String agreementSignUrl;
	//签署状态
	private Integer signStatus;
	//微信支付是否开通
	private Integer weixinAuth;
	//支付宝支付是否开通
	private Integer alipayAuth;

}
