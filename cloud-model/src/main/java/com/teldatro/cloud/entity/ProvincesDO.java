/*
 * Maps the provinces lookup table, pairing a six-digit administrative province code with its name
 * under an auto-increment database id.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 省表
 */
@Data
@TableName("provinces")
public class ProvincesDO {

    @TableId(type = IdType.AUTO)
    private Integer id;

    /**
     * 省编码，6位行政区划代码
     */
    private String provinceId;

    /**
     * 省名称
     */
    private String province;
}
