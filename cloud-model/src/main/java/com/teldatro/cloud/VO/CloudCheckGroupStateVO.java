/*
 * Groups devices under one group name and keeps each device's check state in deviceList for a
 * grouped view.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CloudCheckGroupStateVO implements Serializable {

    private static final long serialVersionUID = 2496677800749208725L;

    private String groupName;

    private List<CloudCheckStateVO> deviceList;
}
