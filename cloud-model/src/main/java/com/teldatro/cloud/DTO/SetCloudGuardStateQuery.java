/*
 * Serializable query carrying a state string, a department id and a list of door types; Lombok
 * generates accessors and an all-arguments constructor in field order.
 */
package com.teldatro.cloud.DTO;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SetCloudGuardStateQuery implements Serializable {

    private static final long serialVersionUID = 1536399093813511585L;

    private String state;

    private Integer depId;

    private List<Integer> doorType;
}
