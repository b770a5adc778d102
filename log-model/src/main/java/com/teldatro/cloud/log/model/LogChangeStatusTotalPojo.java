/*
 * Lombok-generated accessors, equals and hashCode expose object ids, an open status and
 * string-keyed integer totals.
 */
package com.teldatro.cloud.log.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class LogChangeStatusTotalPojo {

    private List<Integer> objectIds;

    private Integer openStatus;

    private Map<String, Integer> closeTotal;
}
