/*
 * Serializable Lombok bean holding a service user's id and name, plus online time as a long and as
 * formatted text.
 */
package com.teldatro.cloud.DTO;

import java.io.Serializable;

import lombok.Data;

@Data
public class CloudOnlineTimeDTO implements Serializable {

    private static final long serialVersionUID = 2144397790350131812L;

    private String serviceUserId;

    private long onlineTime;

    private String onlineTimeFormat;

    private String serviceUserName;

}
