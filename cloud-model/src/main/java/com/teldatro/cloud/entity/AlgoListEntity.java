/*
 * Plain data holder for one algorithm or algorithm package entry: its goods link and image, type
 * and name, current and latest versions with an upgrade flag, enable and run state, expiry,
 * package membership and topology id. Lombok's @Data generates getters, setters, equals, hashCode
 * and toString for every field.
 */
package com.teldatro.cloud.entity;

import lombok.Data;

@Data
public class AlgoListEntity {
    private static final long serialVersionUID = 1L;

    /**
     * 是否是商品
     */
    private Integer isGoods;

    /**
     * 商品ID
     */
    private Integer goodsId;

    /**
     * 商品名称
     */
    private String goodsName;

    /**
     * 商品图片
     */
    private String img;

    /**
     * 算法ID
     */
    private Integer algoType;

    /**
     * 算法名称
     */
    private String algoName;

    /**
     * 算法说明
     */
    private String algoDescribe;

    /**
     * 算法上线版本备注
     */
    private String remark;

    /**
     * 算法版本
     */
    private String algoVersion;

    /**
     * 最新算法版本
     */
    private String lastAlgoVersion;

    /**
     * 是否需要引导升级
     */
    private Boolean needUpgrade;

    /**
     * 是否禁用算法
     */
    private Integer enable;

    /**
     * 算法是否在客户端上运行，1-运行，0-未运行
     */
    private Integer isRun;

    /**
     * 算法所属算法包ID
     */
    private Integer algoPackageId;

    /**
     * 算法过期时间
     */
    private String expire;

    /**
     * 是否是算法包，1-是、0-否
     */
    private Integer isPackage;

    private Integer serviceId;

    /**
     * 拓扑算法id
     */
    private Integer id;

    private Integer skuId;
}
