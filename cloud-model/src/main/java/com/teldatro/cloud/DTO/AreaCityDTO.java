/*
 * Flat holder of province, city and area codes, each with its name, all as strings.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 省、市、县的编码和名称
 */
@Data
public class AreaCityDTO {

    private String provinceId;

    private String provinceName;

    private String cityId;

    private String cityName;

    private String areaId;

    private String areaName;
}
