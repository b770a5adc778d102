/*
 * Configures the mini-program code for one store door, pointing to its QR code image.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * 门店小程序码配置
 */
@Data
public class WanjiDeptCodeConfigVO {

    private Integer id;

    /**
     * 门序号, 从 1 开始
     */
    private Integer doorSeq;

    private Integer operate;

    private String qrCodeUrl;
}
