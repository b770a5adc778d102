/*
 * Serializable holder of one primitive online flag, which defaults to false and cannot be null.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

import java.io.Serializable;

@Data
public class DutyOnlineDTO implements Serializable {

    private static final long serialVersionUID = 814658390693372884L;

    /**
     * 是否在线
     */
    private boolean online;
}
