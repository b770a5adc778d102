/*
 * A store's settlement bank card: account kind, bank and card details, holder contact and the card
 * and permit pictures as string fields.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * 门店结算银行卡
 */
@Data
public class CloudStoreBankVO {

    private Integer storeId;

    /**
     * 1 对公账户, 2 个人银行卡
     */
    private Integer type;

    private String bankName;

    private String bankAccountNo;

    /**
     * 银行编号
     */
    private String bankNo;

    /**
     * 卡类型, DC 储蓄卡
     */
    private String cardType;

    private String userName;

    private String userPhone;

    private String bankFrontPic;

    private String bankBackendPic;

    /**
     * 开户许可证
     */
    private String accountOpeningPermitPic;
}
