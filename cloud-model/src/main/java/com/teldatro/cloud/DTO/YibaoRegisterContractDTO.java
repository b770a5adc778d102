package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 商户联系人信息
 */
@Data
public class YibaoRegisterContractDTO {

    /**
     * 商户联系人姓名
     */
    private String contactName;

    /**
     * 商户联系人手机号
     */
    private String contactMobile;

    /**
     * 商户联系人邮箱
     */
    private String contactEmail;
}
