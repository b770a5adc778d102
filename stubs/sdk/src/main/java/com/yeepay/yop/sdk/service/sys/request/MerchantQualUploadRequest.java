/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.sys.request;

import java.io.File;

import lombok.Data;

/**
 * Upload of a qualification file.
 */
@Data
public class MerchantQualUploadRequest {

    private File merQual;
}
