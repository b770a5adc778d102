/*
 * Maps one store insurance policy: policy numbers, product, holder identity and phone, the
 * coverage window as the insurer's strings, and a status. The static factory builds a fresh
 * insured row from a policy notification. It leaves oldPolicyCode and createdTime unset and id to
 * auto-increment.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.VO.ZhonganInsureUserVO;
import com.teldatro.cloud.VO.ZhonganOrderVO;
import com.teldatro.cloud.base.IdNumEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.apache.commons.lang3.StringUtils;

import java.util.Date;

/**
 * 门店保单表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cloud_store_insurance")
public class CloudStoreInsuranceDO extends IdNumEntity<Long> {

    private Integer storeId;

    /**
     * 保单号
     */
    private String policyCode;

    /**
     * 续保前的保单号
     */
    private String oldPolicyCode;

    private String insuranceName;

    private String insuranceCode;

    /**
     * 投保人
     */
    private String holderName;

    private String holderCertiNo;

    private String holderPhone;

    /**
     * 保障开始、结束时间，众安格式
     */
    private String insuranceStart;

    private String insuranceEnd;

    /**
     * 1 已投保，3 已退保，4 已续保替换
     */
    private Integer insuranceStatus;

    /**
     * 创建时间，数据库默认当前时间
     */
    private Date createdTime;

    /**
     * 由众安承保通知生成一条已投保的保单，投保人信息缺失时取被保人信息
     */
    public static CloudStoreInsuranceDO fromZhonganOrder(ZhonganOrderVO zhonganOrder, ZhonganInsureUserVO insureUser, Integer depId) {
        // A null order throws NullPointerException at the first getter, and depId is stored as
        // given, even if null.
        CloudStoreInsuranceDO insurance = new CloudStoreInsuranceDO();
        insurance.setStoreId(depId);
        insurance.setPolicyCode(zhonganOrder.getPolicyNo());
        insurance.setInsuranceName(zhonganOrder.getProductName());
        insurance.setInsuranceCode(zhonganOrder.getProductCode());
        insurance.setHolderName(zhonganOrder.getPolicyHolderUserName());
        insurance.setHolderCertiNo(zhonganOrder.getPolicyHolderCertiNo());
        insurance.setHolderPhone(zhonganOrder.getPolicyHolderPhone());
        // Each holder field falls back to the insured person's value on its own, only when the
        // order's value is null or empty. A null insureUser keeps the order's values as they are.
        if (insureUser != null) {
            // An order with a holder name but no phone keeps that name and takes only the insured
            // person's phone.
            if (StringUtils.isEmpty(insurance.getHolderName())) {
                insurance.setHolderName(insureUser.getInsureUserName());
            }
            if (StringUtils.isEmpty(insurance.getHolderCertiNo())) {
                insurance.setHolderCertiNo(insureUser.getInsureCertiNo());
            }
            if (StringUtils.isEmpty(insurance.getHolderPhone())) {
                insurance.setHolderPhone(insureUser.getInsurePhoneNo());
            }
        }
        // Coverage start and end are copied as the notification's strings without parsing, so they
        // keep whatever format the order carries.
        insurance.setInsuranceStart(zhonganOrder.getEffectiveDate());
        insurance.setInsuranceEnd(zhonganOrder.getExpiryDate());
        // A new row always starts at status 1, insured, whatever the order contains.
        insurance.setInsuranceStatus(1);
        return insurance;
    }
}
