/*
 * Maps one row of the cloud_client_oss table, pairing a client ID with an OSS address.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.base.IdEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("cloud_client_oss")
public class CloudClientOssDO extends IdEntity<String> {

    public static final String COLLECTION_NAME = "cloud_client_oss";
    /**
     * OSS地址
     */
    private String ossUrl;
    /**
     * 客户端ID
     */
    private String cloudId;

    /**
     * The only constructor, taking cloudId before ossUrl, the reverse of the field order.
     */
    public CloudClientOssDO(String cloudId, String ossUrl) {
        this.cloudId = cloudId;
        this.ossUrl = ossUrl;
    }
}
