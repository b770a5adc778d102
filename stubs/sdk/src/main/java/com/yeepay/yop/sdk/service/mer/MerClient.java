/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.mer;

import java.util.ArrayList;
import java.util.List;

import com.yeepay.yop.sdk.service.mer.model.AuthStateQueryV2IdentityAuthDtoResult;
import com.yeepay.yop.sdk.service.mer.model.AuthStateQueryV2RespDtoResult;
import com.yeepay.yop.sdk.service.mer.model.MerchantInfoModifyMerchantInfoModifyRespDTOResult;
import com.yeepay.yop.sdk.service.mer.model.RegisterSaasMerchantV2ContributeMerchantNetInRespDtoResult;
import com.yeepay.yop.sdk.service.mer.request.AuthStateQueryV2Request;
import com.yeepay.yop.sdk.service.mer.request.MerchantInfoModifyRequest;
import com.yeepay.yop.sdk.service.mer.request.RegisterSaasMerchantV2Request;
import com.yeepay.yop.sdk.service.mer.response.AuthStateQueryV2Response;
import com.yeepay.yop.sdk.service.mer.response.MerchantInfoModifyResponse;
import com.yeepay.yop.sdk.service.mer.response.RegisterSaasMerchantV2Response;

/**
 * Merchant onboarding. No payment provider is reached: a registration or a change is accepted as
 * under review, and every merchant is not yet authorised for any fee type.
 */
public class MerClient {

    private static final String ACCEPTED = "NIG00000";

    private static final String ACCEPTED_MSG = "受理成功";

    private static final String REVIEWING = "REVIEWING";

    private static final String UNAUTHORIZED = "UNAUTHORIZED";

    private static final String[] FEE_TYPES = {"WECHAT", "ALIPAY"};

    public MerchantInfoModifyResponse merchantInfoModify(MerchantInfoModifyRequest request) {
        MerchantInfoModifyMerchantInfoModifyRespDTOResult result = new MerchantInfoModifyMerchantInfoModifyRespDTOResult();
        result.setReturnCode(ACCEPTED);
        result.setReturnMsg(ACCEPTED_MSG);
        result.setApplicationStatus(REVIEWING);
        result.setApplicationNo("A" + request.getRequestNo());
        result.setMerchantNo(request.getMerchantNo());
        MerchantInfoModifyResponse response = new MerchantInfoModifyResponse();
        response.setResult(result);
        return response;
    }

    public RegisterSaasMerchantV2Response registerSaasMerchantV2(RegisterSaasMerchantV2Request request) {
        RegisterSaasMerchantV2ContributeMerchantNetInRespDtoResult result = new RegisterSaasMerchantV2ContributeMerchantNetInRespDtoResult();
        result.setReturnCode(ACCEPTED);
        result.setReturnMsg(ACCEPTED_MSG);
        result.setApplicationStatus(REVIEWING);
        // The stub makes the application and merchant numbers by putting a letter before the
        // request number, so request number 42 gives A42 and M42; the real provider assigns its
        // own numbers.
        result.setApplicationNo("A" + request.getRequestNo());
        result.setMerchantNo("M" + request.getRequestNo());
        RegisterSaasMerchantV2Response response = new RegisterSaasMerchantV2Response();
        response.setResult(result);
        return response;
    }

    /**
     * The request's merchant number is ignored here: every call answers the same two fee types,
     * both unauthorised, whereas the real client returns the provider's state for that merchant.
     */
    public AuthStateQueryV2Response authStateQueryV2(AuthStateQueryV2Request request) {
        List<AuthStateQueryV2IdentityAuthDtoResult> identityAuthDtos = new ArrayList<>();
        for (String feeType : FEE_TYPES) {
            AuthStateQueryV2IdentityAuthDtoResult identityAuth = new AuthStateQueryV2IdentityAuthDtoResult();
            identityAuth.setFeeType(feeType);
            identityAuth.setAuthorizeState(UNAUTHORIZED);
            identityAuthDtos.add(identityAuth);
        }
        AuthStateQueryV2RespDtoResult result = new AuthStateQueryV2RespDtoResult();
        result.setReturnCode(ACCEPTED);
        result.setReturnMsg(ACCEPTED_MSG);
        result.setIdentityAuthDtos(identityAuthDtos);
        AuthStateQueryV2Response response = new AuthStateQueryV2Response();
        response.setResult(result);
        return response;
    }
}
