/*
 * Lombok data holder whose businessSceneList starts null, and whose isAppIdConfig is a String, not
 * a boolean.
 */
package com.teldatro.cloud.DTO;

import java.util.List;

import lombok.Data;

@Data
public class YibaoRegisterMerchantAcquireDTO {

    private List<String> businessSceneList;

    private String isAppIdConfig;

    private String appIdConfigType;

    private String appId;
}
