/*
 * Image URLs to recognise, and the credential type code to read them as.
 */
package com.teldatro.cloud.query;

import lombok.Data;

import java.util.List;

/**
 * 证件识别请求
 */
@Data
public class OcrCredentialsQuery {

    private List<String> fileUrls;

    /**
     * 证件类型, 见 CredentialsEnum
     */
    private Integer type;
}
