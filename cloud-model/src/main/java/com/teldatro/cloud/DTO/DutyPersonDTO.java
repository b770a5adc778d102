/*
 * Serializable holder of a customer-service person's name, record ID and user ID, all kept as
 * strings, with Lombok-generated accessors.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

import java.io.Serializable;

@Data
public class DutyPersonDTO implements Serializable {

    private static final long serialVersionUID = 2848541661092823343L;

    /**
     * 客服名字
     */
    private String serviceUserName;

    /**
     * 客服记录id
     */
    private String serviceRecordId;

    /**
     * 客服人员id
     */
    private String serviceUserId;

}
