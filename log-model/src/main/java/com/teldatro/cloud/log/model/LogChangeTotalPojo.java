/*
 * Lombok data holder carrying a log id, creator id, creation time and object name, plus a nested
 * list of LogChangeStatusTotalPojo records.
 */
package com.teldatro.cloud.log.model;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class LogChangeTotalPojo {

    private Integer createId;

    private Date createTime;

    private String objectName;

    private Integer logId;

    private List<LogChangeStatusTotalPojo> statusTotalPojos;
}
