/*
 * Plain data holder for an enterprise's id and name.
 */
package com.teldatro.cloud.BO;

import lombok.Data;

/**
 * 组织服务返回的企业
 */
@Data
public class EnterpriseConfigPojo {

    private Integer id;

    private String name;
}
