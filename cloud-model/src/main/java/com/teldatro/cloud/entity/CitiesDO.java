/*
 * Maps one city row of the cities table, linked to its province through provinceId, with a
 * database auto-increment id.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 市表
 */
@Data
@TableName("cities")
public class CitiesDO {

    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * 市编码，6位行政区划代码
     */
    private String cityId;

    /**
     * 市名称
     */
    private String cityName;

    /**
     * 所属省编码
     */
    private String provinceId;
}
