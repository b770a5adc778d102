/*
 * Maps one county row of the areas table, linked to its city through cityId, with an id filled by
 * database auto-increment.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 县表
 */
@Data
@TableName("areas")
public class AreasDO {

    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * 县编码，6位行政区划代码
     */
    private String areaId;

    /**
     * 县名称
     */
    private String areaName;

    /**
     * 所属市编码
     */
    private String cityId;
}
