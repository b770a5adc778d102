/*
 * Bean holding a service user's Integer id, name and four time values kept as plain strings.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class GetUserIdDTO {
    private Integer serviceUserId;
    private String serviceUserName;
    private String serviceStartTime;
    private String serviceEndTime;
    private String entryTime;
    private String departureTime;
}
