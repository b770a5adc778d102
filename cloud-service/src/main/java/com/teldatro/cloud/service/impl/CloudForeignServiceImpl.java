/*
 * Registers stores as merchants with the payment provider, and answers lookups from outside
 * callers: contract status pushed by the CRM, enterprise data for a department, authorization
 * state and stored store contracts. sendYibaoJoin builds a full registration payload from
 * department data, or a modification payload for a store that has already signed. To build it,
 * each image goes through copyYibaoFile, which downloads it to a temp file with retries and
 * uploads it to get a provider URL. Each attempt is tracked by a CloudYiBaoApplyDO row whose
 * generated id is sent as the request number. The provider's encrypted callback reaches
 * getYibaoResult, which finds that same row again by the number and hands it to StoreApprovedTask.
 */
package com.teldatro.cloud.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.teldatro.cloud.DTO.YiBaoJoinResultDTO;
import com.teldatro.cloud.DTO.YibaoAuthDTO;
import com.teldatro.cloud.DTO.YibaoRegisterAccountDTO;
import com.teldatro.cloud.DTO.YibaoRegisterAddressDTO;
import com.teldatro.cloud.DTO.YibaoRegisterCategoryDTO;
import com.teldatro.cloud.DTO.YibaoRegisterContractDTO;
import com.teldatro.cloud.DTO.YibaoRegisterFunctionServiceQualificationDTO;
import com.teldatro.cloud.DTO.YibaoRegisterLegalDTO;
import com.teldatro.cloud.DTO.YibaoRegisterMerchantAcquireDTO;
import com.teldatro.cloud.DTO.YibaoRegisterMerchantSubjectDTO;
import com.teldatro.cloud.DTO.YibaoRegisterProductDTO;
import com.teldatro.cloud.DTO.YibaoRegisterProductQualificationDTO;
import com.teldatro.cloud.DTO.YibaoRegisterSignatoryDTO;
import com.teldatro.cloud.VO.CloudStoreBankVO;
import com.teldatro.cloud.VO.CloudStoreContractVo;
import com.teldatro.cloud.VO.CrmContractContentVO;
import com.teldatro.cloud.VO.CrmEnterpriseVO;
import com.teldatro.cloud.VO.GetDepartmentInfoVO;
import com.teldatro.cloud.VO.StoreContractListVO;
import com.teldatro.cloud.dao.state.CloudSearchDepartmentsDao;
import com.teldatro.cloud.dao.state.CloudStoreContractDao;
import com.teldatro.cloud.dao.state.CloudStoreSettingsDao;
import com.teldatro.cloud.dao.state.CloudYiBaoApplyDao;
import com.teldatro.cloud.entity.CloudSearchDepartmentsDO;
import com.teldatro.cloud.entity.CloudStoreContractDO;
import com.teldatro.cloud.entity.CloudStoreSettingsDO;
import com.teldatro.cloud.entity.CloudYiBaoApplyDO;
import com.teldatro.cloud.enums.StoreReviewStateEnum;
import com.teldatro.cloud.enums.YibaoAuthStateEnum;
import com.teldatro.cloud.enums.YibaoFeeTypeEnum;
import com.teldatro.cloud.enums.YibaoProductEnum;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.service.CloudForeignService;
import com.teldatro.cloud.task.StoreApprovedTask;
import com.teldatro.cloud.utils.ShopWebCommon;
import com.yeepay.yop.sdk.exception.YopClientException;
import com.yeepay.yop.sdk.service.mer.MerClient;
import com.yeepay.yop.sdk.service.mer.MerClientBuilder;
import com.yeepay.yop.sdk.service.mer.model.AuthStateQueryV2IdentityAuthDtoResult;
import com.yeepay.yop.sdk.service.mer.model.MerchantInfoModifyMerchantInfoModifyRespDTOResult;
import com.yeepay.yop.sdk.service.mer.model.RegisterSaasMerchantV2ContributeMerchantNetInRespDtoResult;
import com.yeepay.yop.sdk.service.mer.request.AuthStateQueryV2Request;
import com.yeepay.yop.sdk.service.mer.request.MerchantInfoModifyRequest;
import com.yeepay.yop.sdk.service.mer.request.RegisterSaasMerchantV2Request;
import com.yeepay.yop.sdk.service.mer.response.AuthStateQueryV2Response;
import com.yeepay.yop.sdk.service.mer.response.MerchantInfoModifyResponse;
import com.yeepay.yop.sdk.service.mer.response.RegisterSaasMerchantV2Response;
import com.yeepay.yop.sdk.service.sys.SysClient;
import com.yeepay.yop.sdk.service.sys.SysClientBuilder;
import com.yeepay.yop.sdk.service.sys.model.MerchantQualUploadMerFileUploadRespDtoResult;
import com.yeepay.yop.sdk.service.sys.request.MerchantQualUploadRequest;
import com.yeepay.yop.sdk.service.sys.response.MerchantQualUploadResponse;
import com.yeepay.yop.sdk.utils.DigitalEnvelopeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class CloudForeignServiceImpl implements CloudForeignService {

    private static final Logger log = LoggerFactory.getLogger(CloudForeignServiceImpl.class);
    @Autowired
    private CloudSearchDepartmentsDao cloudSearchDepartmentsDao;

    @Autowired
    private CloudStoreSettingsDao cloudStoreSettingsDao;

    @Autowired
    private CloudYiBaoApplyDao cloudYiBaoApplyDao;

    @Autowired
    private StoreApprovedTask storeApprovedTask;

    @Autowired
    private CloudStoreContractDao cloudStoreContractDao;

    @Autowired
    private ShopWebCommon shopWebCommon;

    /**
     * Injected from the yibao.callback property and set as the notify URL on every registration
     * and modification request built here.
     */
    @Value("${yibao.callback}")
    private String yibaoCallback;


    /**
     * Both clients are built once when the class loads and shared by every call. MerClient handles
     * registration, modification and auth-state queries; SysClient only handles qualification file
     * uploads.
     */
    private static final MerClient api = MerClientBuilder.builder().build();
    private static final SysClient sysClient = SysClientBuilder.builder().build();


    /**
     * Upserts the store settings row keyed by store id. An existing row gets the callback's status
     * with "CRM" as the updater. Otherwise a new row is inserted holding only the store id, the
     * contract status and "CRM" as creator. The method always returns the same success text.
     */
    @Override
    public String getCrmContract(CrmContractContentVO crmContractContent) {
        log.info("CRM签约回调信息：{}",  crmContractContent.toString());
        CloudStoreSettingsDO cloudStore = cloudStoreSettingsDao.selectOne(
                new LambdaQueryWrapper<CloudStoreSettingsDO>().eq(CloudStoreSettingsDO::getStoreId, crmContractContent.getStoreId()));
        if (cloudStore != null) {
            cloudStoreSettingsDao.updateStoreStatus(cloudStore.getId(), null,
                    null, "CRM", null, crmContractContent.getStatus());
        } else {
            // Only these three fields are set, so every other column of a new row starts from the
            // entity's defaults.
            cloudStore = new CloudStoreSettingsDO();
            cloudStore.setStoreId(crmContractContent.getStoreId());
            cloudStore.setContractStatus(crmContractContent.getStatus());
            cloudStore.setCreateBy("CRM");
            cloudStoreSettingsDao.insert(cloudStore);
        }
        return "成功";
    }



    /**
     * Rejects a null id up front. Only rows with rowStatus 1 are matched. An unknown or inactive
     * department yields an empty VO with every field null rather than an error.
     */
    @Override
    public CrmEnterpriseVO getEnterpriseInfo(Integer depId) {

        if(depId == null) {throw new CloudWatchException("需要有企业信息");}

        CloudSearchDepartmentsDO cloudSearchDepartments = cloudSearchDepartmentsDao.selectOne(
                new LambdaQueryWrapper<CloudSearchDepartmentsDO>()
                        .eq(CloudSearchDepartmentsDO::getId,depId)
                        .eq(CloudSearchDepartmentsDO::getRowStatus,1));
        CrmEnterpriseVO crmEnterprise = new CrmEnterpriseVO();
        if (cloudSearchDepartments!=null){
            crmEnterprise.setEnterpriseName(cloudSearchDepartments.getLicenseName());
            crmEnterprise.setCreditCode(cloudSearchDepartments.getUnifiedSocialCreditCode());
            crmEnterprise.setLegalPersonName(cloudSearchDepartments.getLegalRepresentative());
            crmEnterprise.setAttachmentBusinessUrl(cloudSearchDepartments.getLicensePic());
            crmEnterprise.setIdName(cloudSearchDepartments.getIdName());
            crmEnterprise.setIdCode(cloudSearchDepartments.getIdNo());
            crmEnterprise.setAttachmentIDPositiveUrl(cloudSearchDepartments.getIdFrontPic());
            crmEnterprise.setAttachmentIDTheOtherSideUrl(cloudSearchDepartments.getIdBackendPic());
            crmEnterprise.setPhone(cloudSearchDepartments.getContactPhone());
        }
        return crmEnterprise;
    }

    /**
     * Handles the provider's form-encoded callback. It decrypts the envelope, copies the result
     * onto the matching apply row, marks the row status 3 and queues the row id for
     * StoreApprovedTask.
     */
    @Override
    public String getYibaoResult(HttpServletRequest req) {

        String contentTypeStr = req.getContentType();
        // startsWith rather than equals, so a header such as "application/x-www-form-urlencoded;
        // charset=UTF-8" still passes. JSON or a missing content type is rejected before anything
        // is read.
        if (!StringUtils.startsWith(contentTypeStr, "application/x-www-form-urlencoded")) {
            log.error("易宝回调 == 接口RSA回调请求仅支持form格式");
            throw new IllegalArgumentException("RSA回调请求仅支持form格式");
        }
        // The response parameter carries the encrypted envelope. customerIdentification is only
        // logged and plays no part in the decryption.
        String response = req.getParameter("response");
        String appKey = req.getParameter("customerIdentification");
        log.info("易宝回调 == response :{}, customerIdentification:{}", response, appKey);
        // 解密
        String plaintText = DigitalEnvelopeUtils.decrypt(response, "RSA2048");
        log.info("易宝回调 == 解密结果：{}", plaintText);
        try {
            YiBaoJoinResultDTO yiBaoJoinResult = JSON.parseObject(plaintText, YiBaoJoinResultDTO.class);
            CloudYiBaoApplyDO cloudYiBaoApplyDO = new CloudYiBaoApplyDO();
            // requestNo is the apply row id that sendYibaoJoin sent as the request number, so
            // parsing it back as an Integer points the update at that row. Example: requestNo "57"
            // updates row 57. A non-numeric value throws and lands in the catch.
            cloudYiBaoApplyDO.setId(Integer.valueOf(yiBaoJoinResult.getRequestNo()));
            cloudYiBaoApplyDO.setAgreementSignUrl(yiBaoJoinResult.getAgreementSignUrl());
            cloudYiBaoApplyDO.setApplicationStatus(yiBaoJoinResult.getApplicationStatus());
            cloudYiBaoApplyDO.setAuditOpinion(yiBaoJoinResult.getAuditOpinion());
            cloudYiBaoApplyDO.setProgressDescription(yiBaoJoinResult.getProgressDescription());
            // Status 3 marks a row whose callback has arrived. sendYibaoJoin only ever writes 1
            // (request accepted) or 2 (request rejected or failed).
            cloudYiBaoApplyDO.setStatus(3);
            cloudYiBaoApplyDao.updateById(cloudYiBaoApplyDO);
            // The id is handed to the task only after updateById has run, so the task is given a
            // row that already holds the callback data.
            storeApprovedTask.addMessage(cloudYiBaoApplyDO.getId());
        } catch (Exception e) {
            log.error("易宝回调 == 解析易宝回调结果失败", e);
            throw new IllegalArgumentException("RSA回调请求仅支持form格式");
        }
        return "success";
    }

    /**
     * Chooses between first registration and modification based on the store's active contract. It
     * records the attempt in a new apply row and mirrors the outcome onto the department status.
     * It returns "成功" whenever the store exists, whatever the provider answered; callers learn the
     * outcome only from the stored statuses.
     */
    @Override
    public String sendYibaoJoin(Integer depId) {
        GetDepartmentInfoVO departmentInfo = shopWebCommon.getDepartmentInfo(null, depId);
        if (departmentInfo == null) {
            log.error("易宝签约 == 无此门店：{}", depId);
            return "无此门店";
        }
        // Only an active contract (rowStatus 1) counts. Without one the store goes through first
        // registration.
        CloudStoreContractDO cloudStoreContract = cloudStoreContractDao.selectOne(new LambdaQueryWrapper<CloudStoreContractDO>()
                .eq(CloudStoreContractDO::getStoreId, depId)
                .eq(CloudStoreContractDO::getRowStatus, 1));
        Integer status = 0;
        String message = "";
        CloudYiBaoApplyDO cloudYiBaoApply = new CloudYiBaoApplyDO();
        cloudYiBaoApply.setStoreId(depId);
        // The insert must come first. The id it fills in becomes the requestNo on both request
        // types, and getYibaoResult uses it to find this row again.
        cloudYiBaoApplyDao.insert(cloudYiBaoApply);
        // A non-zero yibaoSign means the store already has a merchant number, so the request
        // modifies that merchant instead of registering a new one. Type 1 records a modification
        // and type 0 a registration.
        if (cloudStoreContract != null && cloudStoreContract.getYibaoSign() != 0) {
            cloudYiBaoApply.setType(1);
            log.info("易宝 == 开始信息变更：{}", departmentInfo.getDepId());
            try {
                //入网信息变更
                MerchantInfoModifyRequest request = getMerchantInfoModifyRequest(departmentInfo, cloudStoreContract.getMerchantNo());
                request.setRequestNo(cloudYiBaoApply.getId().toString());
                MerchantInfoModifyResponse response = api.merchantInfoModify(request);
                MerchantInfoModifyMerchantInfoModifyRespDTOResult result = response.getResult();
                // Only the return code NIG00000 moves the store to YIBAO_REVIEWING and stores the
                // application status, number and merchant number. Any other code records the
                // provider's message and YIBAO_REJECTED.
                if ("NIG00000".equals(result.getReturnCode())) {
                    log.info("易宝 == 信息变更请求发送成功：{}", result.toString());
                    status = StoreReviewStateEnum.YIBAO_REVIEWING.getCode();
                    cloudYiBaoApply.setApplicationStatus(result.getApplicationStatus());
                    cloudYiBaoApply.setApplicationNo(result.getApplicationNo());
                    cloudYiBaoApply.setMerchantNo(result.getMerchantNo());
                } else {
                    log.error("易宝 == 信息变更请求发送失败：{}", result.toString());
                    message = result.getReturnMsg();
                    status = StoreReviewStateEnum.YIBAO_REJECTED.getCode();
                }
            } catch (YopClientException | CloudWatchException e) {
                message = e.getMessage();
                status = StoreReviewStateEnum.YIBAO_FAIL.getCode();
                log.error("易宝 == 入信息变更请求发送出现异常：", e);
            }
        } else {
            cloudYiBaoApply.setType(0);
            log.info("易宝签约 == 开始入网：{}", departmentInfo.getDepId());
            try {
                //入网
                RegisterSaasMerchantV2Request request = getRegisterSaasMerchantV2Request(departmentInfo);
                request.setRequestNo(cloudYiBaoApply.getId().toString());
                RegisterSaasMerchantV2Response response = api.registerSaasMerchantV2(request);
                RegisterSaasMerchantV2ContributeMerchantNetInRespDtoResult result = response.getResult();
                if ("NIG00000".equals(result.getReturnCode())) {
                    log.info("易宝签约 == 入网请求发送成功：{}", result.toString());
                    status = StoreReviewStateEnum.YIBAO_REVIEWING.getCode();
                    cloudYiBaoApply.setApplicationStatus(result.getApplicationStatus());
                    cloudYiBaoApply.setApplicationNo(result.getApplicationNo());
                    cloudYiBaoApply.setMerchantNo(result.getMerchantNo());
                } else {
                    log.error("易宝签约 == 入网请求发送失败：{}", result.toString());
                    message = result.getReturnMsg();
                    status = StoreReviewStateEnum.YIBAO_REJECTED.getCode();
                }
            } catch (YopClientException | CloudWatchException e) {
                message = e.getMessage();
                status = StoreReviewStateEnum.YIBAO_FAIL.getCode();
                log.error("易宝签约 == 入网请求发送出现异常：", e);
            }
        }
        // Rejected and failed both end as apply status 2, with the message stored as the audit
        // opinion. Example: return code NIG00001 gives YIBAO_REJECTED, then status 2 with
        // auditOpinion set to returnMsg. Only the accepted path gives status 1.
        if (StoreReviewStateEnum.YIBAO_REJECTED.getCode().equals(status) || StoreReviewStateEnum.YIBAO_FAIL.getCode().equals(status)) {
            cloudYiBaoApply.setStatus(2);
            cloudYiBaoApply.setAuditOpinion(message);
        } else {
            cloudYiBaoApply.setStatus(1);
        }
        cloudYiBaoApplyDao.updateById(cloudYiBaoApply);
        // The department receives the same StoreReviewStateEnum code that decided the apply
        // status, so both records agree on the outcome.
        cloudSearchDepartmentsDao.updateDepartmentStatus(departmentInfo.getDepId(), status);
        return "成功";
    }

    /**
     * Queries the merchant's authorization state and reduces the entries to one Alipay code and
     * one WeChat code. A client error is logged and swallowed, so the caller then gets a DTO
     * holding only the merchant number.
     */
    @Override
    public YibaoAuthDTO getYibaoAuth(String merchantNo) {
        YibaoAuthDTO yibaoAuthDTO = new YibaoAuthDTO();
        yibaoAuthDTO.setMerchantNo(merchantNo);
        AuthStateQueryV2Request request = new AuthStateQueryV2Request();
        request.setMerchantNo(merchantNo);
        AuthStateQueryV2Response response = null;
        Integer weixinAuth = null;
        Integer alipayAuth = null;

        try {
            response = api.authStateQueryV2(request);
            log.info("易宝授权结果查询,result:{}", response.getResult());
            if(response != null && "NIG00000".equals(response.getResult().getReturnCode())){
                // Entries whose fee type equals ALIPUTONG feed alipayAuth, and every other fee
                // type feeds weixinAuth. A later entry overwrites an earlier one of the same kind.
                // States that fetchByCode cannot map return null and are skipped, so an earlier
                // known value survives. Example: entries [ALIPUTONG known, other known, other
                // unknown] keep the second entry's code for WeChat.
                for (AuthStateQueryV2IdentityAuthDtoResult identityAuthDto : response.getResult().getIdentityAuthDtos()) {
                    if(YibaoFeeTypeEnum.ALIPUTONG.getName().equals(identityAuthDto.getFeeType())){
                        YibaoAuthStateEnum yibaoAuthStateEnum = YibaoAuthStateEnum.fetchByCode(identityAuthDto.getAuthorizeState());
                        if(yibaoAuthStateEnum != null)  alipayAuth = yibaoAuthStateEnum.getCode();
                    }else{
                        YibaoAuthStateEnum yibaoAuthStateEnum = YibaoAuthStateEnum.fetchByCode(identityAuthDto.getAuthorizeState());
                        if(yibaoAuthStateEnum != null)  weixinAuth = yibaoAuthStateEnum.getCode();
                    }
                }
            }
            yibaoAuthDTO.setWeixinAuth(weixinAuth);
            yibaoAuthDTO.setAlipayAuth(alipayAuth);
        } catch (YopClientException e) {
            log.error("Exception when calling MerClient#authStateQueryV2, ex:", e);
        }
        return yibaoAuthDTO;
    }

    /**
     * Requires at least one store id; an empty or null list is rejected with a
     * CloudWatchException. merchantNo narrows the result only when it is non-empty. No rowStatus
     * condition is added, so inactive contracts are returned too.
     */
    @Override
    public List<CloudStoreContractVo> getStoreContract(StoreContractListVO request) {
        if(CollectionUtils.isEmpty(request.getStoreIdList())){
            throw new CloudWatchException("参数错误");
        }
        LambdaQueryWrapper<CloudStoreContractDO> wr = Wrappers.lambdaQuery();
        wr.in(CloudStoreContractDO::getStoreId,request.getStoreIdList());
        if(StringUtils.isNotEmpty(request.getMerchantNo())){
            wr.eq(CloudStoreContractDO::getMerchantNo,request.getMerchantNo());
        }
        List<CloudStoreContractDO> cloudStoreContractDOS = cloudStoreContractDao.selectList(wr);
        // With no matching rows the method returns the immutable Collections.emptyList().
        // Otherwise each row becomes a VO through copyProperties, which copies only properties
        // whose names and types match.
        List<CloudStoreContractVo> result = CollectionUtils.isEmpty(cloudStoreContractDOS) ? Collections.emptyList()
                : cloudStoreContractDOS.stream().map(doObj -> {
            CloudStoreContractVo vo = new CloudStoreContractVo();
            BeanUtils.copyProperties(doObj, vo);
            return vo;
        }).collect(Collectors.toList());
        return result;
    }




    /**
     * Builds the whole registration request and then copies the matching properties onto the
     * modification request. Every document download, upload and validation of registration
     * therefore also runs for a modification. merchantNo is set after the copy so the copy cannot
     * overwrite it.
     */
    private MerchantInfoModifyRequest getMerchantInfoModifyRequest(GetDepartmentInfoVO departmentInfo, String merchantNo) {
        MerchantInfoModifyRequest request = new MerchantInfoModifyRequest();
        // 门店资料与通知地址同入网请求，变更的是已签约的商户号
        BeanUtils.copyProperties(getRegisterSaasMerchantV2Request(departmentInfo), request);
        request.setMerchantNo(merchantNo);
        return request;
    }

    /**
     * Assembles the registration request. Each nested section is a DTO serialized to a JSON string
     * field with fastjson. Every image goes through copyYibaoFile, which means one download and
     * one upload per image: five uploads for a corporate account and six for a debit card. A
     * failed upload or an unsupported ID or account type throws a CloudWatchException that stops
     * the build.
     */
    private RegisterSaasMerchantV2Request getRegisterSaasMerchantV2Request(GetDepartmentInfoVO departmentInfo) {
        RegisterSaasMerchantV2Request request = new RegisterSaasMerchantV2Request();
        // 业务角色 必填 String(20) ORDINARY_MERCHANT（普通商户、集团成员）
        // PARTNER_ORDINARY_MERCHANT（普通分公司商户）
        // PARENT_MERCHANT（SaaS直属商户）
        request.setBusinessRole("ORDINARY_MERCHANT");
        request.setParentMerchantNo("YOUR_PARENT_MERCHANT_NO");

        YibaoRegisterMerchantSubjectDTO merchantSubjectInfo = new YibaoRegisterMerchantSubjectDTO();
        // String(32) 营业执照号/工商注册号/统一社会信用代码  SaaS：必填
        merchantSubjectInfo.setLicenceNo(departmentInfo.getUnifiedSocialCreditCode());
        // String(100) 入网主体签约名称，与营业执照/工商注册一致，必须和银行账户户名一致  SaaS：必填
        merchantSubjectInfo.setSignName(departmentInfo.getLicenseName());
        // String(100) 商户收银台展示简称  SaaS：必填
        merchantSubjectInfo.setShortName(merchantSubjectInfo.getSignName());
        // String(16) 开户证件类型  SaaS：必填 INDIVIDUAL（自然人无营业执照），INDIVIDUAL_BUSINESS（个体户），ENTERPRISE（企业），DESTINATION（旅游景点），OTHERS（其他）
        // 注：企微及微信进件 只支持INDIVIDUAL（自然人无营业执照），ENTERPRISE（企业）
        if (departmentInfo.getBusinessType() == 1) {
            merchantSubjectInfo.setSignType("INDIVIDUAL");
        } else if (departmentInfo.getBusinessType() == 2) {
            merchantSubjectInfo.setSignType("ENTERPRISE");
        }
        // String(300) 营业执照照片的访问地址，SaaS：必填   通过调用SysClient的merchantQualUpload方法，所得到的merQualUrl字段填入
        merchantSubjectInfo.setLicenceUrl(copyYibaoFile(departmentInfo.getLicensePic()));
        // The subject object stays in use after this point: the debit-card branch reads its
        // uploaded licence URL back as the relation certificate, so the licence is uploaded only
        // once.
        request.setMerchantSubjectInfo(JSON.toJSONString(merchantSubjectInfo));

        YibaoRegisterLegalDTO legalInfo = new YibaoRegisterLegalDTO();
        //String(100) 法人姓名  SaaS：必填
        legalInfo.setLegalName(departmentInfo.getIdName());
        // String(16) 法人证件类型  SaaS：必填  ID_CARD（身份证），OTHERS（其他类型证件）
        if (departmentInfo.getIdType() == 0) {
            legalInfo.setLegalLicenceType("ID_CARD");
            // String(30) 法人证件号 SaaS：必填
            legalInfo.setLegalLicenceNo(departmentInfo.getIdNo());
            // String(300)  法人证件正面照的访问地址  SaaS：必填  通过调用SysClient的merchantQualUpload方法，所得到的merQualUrl字段填入
            legalInfo.setLegalLicenceFrontUrl(copyYibaoFile(departmentInfo.getIdFrontPic()));
            // String(300) 法人证件国徽面的访问地址  SaaS：必填  通过调用SysClient的merchantQualUpload方法，所得到的merQualUrl字段填入
            legalInfo.setLegalLicenceBackUrl(copyYibaoFile(departmentInfo.getIdBackendPic()));
            //String(500) 法人信息
            request.setMerchantCorporationInfo(JSON.toJSONString(legalInfo));
        } else {
            throw new CloudWatchException("法人无有效证件类型 " + departmentInfo.getIdType());
        }
        // The legal person's name also serves as the contact name. The email is the same fixed
        // value for every merchant.
        YibaoRegisterContractDTO contractInfo = new YibaoRegisterContractDTO();
        // String(200)  商户联系人姓名
        contractInfo.setContactName(departmentInfo.getIdName());
        // String(16) 商户联系人手机号  SaaS：必填
        contractInfo.setContactMobile(departmentInfo.getContactPhone());
        // String(100) 商户联系人邮箱  SaaS：非必填
        contractInfo.setContactEmail("merchant-contact@mail.example");
        //String(500) 商户联系人信息
        request.setMerchantContactInfo(JSON.toJSONString(contractInfo));
        // 通知地址
        request.setNotifyUrl(yibaoCallback);
        // 商户费率信息，每个产品一条
        List<YibaoRegisterProductDTO> productInfo = new LinkedList<>();
        // Adds one product entry per YibaoProductEnum constant, in declaration order.
        // SINGLE_PERCENT fills percentRate and SINGLE_FIXED fills fixedRate; any other rate type
        // sends only the code and the type.
        for (YibaoProductEnum yibaoProductEnum : YibaoProductEnum.values()) {
            YibaoRegisterProductDTO product = new YibaoRegisterProductDTO();
            product.setProductCode(yibaoProductEnum.getName());
            product.setRateType(yibaoProductEnum.getWay());
            if ("SINGLE_PERCENT".equals(yibaoProductEnum.getWay())) {
                product.setPercentRate(yibaoProductEnum.getPrice().toString());
            } else if ("SINGLE_FIXED".equals(yibaoProductEnum.getWay())) {
                product.setFixedRate(yibaoProductEnum.getPrice().toString());
            }
            productInfo.add(product);
        }
        request.setProductInfo(JSONArray.toJSONString(productInfo));


        YibaoRegisterCategoryDTO categoryInfo = new YibaoRegisterCategoryDTO();
        // String(8) 经营类目（MCC）详见MCC码表
        categoryInfo.setMcc(String.valueOf(departmentInfo.getBusinessCategory()));
        request.setIndustryCategoryInfo(JSON.toJSONString(categoryInfo));


        YibaoRegisterAccountDTO accountInfo = new YibaoRegisterAccountDTO();
        // String(16) 清分类型 DIRECT（211直清），ACCOUNT（221直清）
        accountInfo.setSettlementDirection("ACCOUNT");
        CloudStoreBankVO bankAccountInfo = departmentInfo.getCloudStoreBankVO();
        // String(30) 银行卡账号  SaaS：必填
        accountInfo.setBankCardNo(bankAccountInfo.getBankAccountNo());
        // String(30) 银行编号  SaaS：非必填
        accountInfo.setBankCode(bankAccountInfo.getBankNo());
        //Integer			    1-对公账户；2-个人银行卡
        if (bankAccountInfo.getType() == 1) {
            // String(16) 银行账户类型  SaaS：个体户必填  ENTERPRISE_ACCOUNT（企业对公账户），DEBIT_CARD（个人借记卡）
            accountInfo.setBankAccountType("ENTERPRISE_ACCOUNT");
        } else if (bankAccountInfo.getType() == 2) {
            // String(16) 银行账户类型  SaaS：个体户必填  ENTERPRISE_ACCOUNT（企业对公账户），DEBIT_CARD（个人借记卡）
            accountInfo.setBankAccountType("DEBIT_CARD");
            // String(100) 银行卡开户名  SaaS：企业开户必填
            accountInfo.setBankAccountName(departmentInfo.getIdName());
            // String(16) 证件类型  SaaS：企业非必填
            accountInfo.setLicenceType("ID_CARD");
            // String(100) 证件号码  SaaS：企业非必填
            accountInfo.setLicenceNo(departmentInfo.getIdNo());
            accountInfo.setBankCardUrl(copyYibaoFile(bankAccountInfo.getBankFrontPic()));
            // String(16) 收款方与开户人关系  SaaS：个体户必填
            accountInfo.setRelation("SHAREHOLDER_OR_EMPLOY");
            // String(300) 收款方开户人与收款方关系证明 .jpg 法人和代表人为一致可上传营业执照，其他关系按照法律要求上传。 SaaS：个体户必填
            accountInfo.setRelationCertUrl(merchantSubjectInfo.getLicenceUrl());
        } else {
            throw new CloudWatchException("结账账户信息无有效账户类型 " + bankAccountInfo.getType());
        }
        request.setSettlementAccountInfo(JSON.toJSONString(accountInfo));


        // The door photo is sent as the scene photo and the shelves photo as the business place
        // photo, each uploaded separately.
        YibaoRegisterProductQualificationDTO productQualificationInfo = new YibaoRegisterProductQualificationDTO();
        // 行业Code  SaaS：必填
        productQualificationInfo.setMcc(String.valueOf(departmentInfo.getBusinessCategory()));
        // String(300) 场景照  SaaS：必填
        productQualificationInfo.setScenePhotoUrl(copyYibaoFile(departmentInfo.getDoorPic()));
        // String(300) 经营场所照片  SaaS：必填
        productQualificationInfo.setBusinessPlacePhotoUrl(copyYibaoFile(departmentInfo.getShelvesPic()));
        request.setProductQualificationInfo(JSON.toJSONString(productQualificationInfo));

        // Serializes to the one-element JSON array ["SHARE"], paired with the sharing scene set
        // just below.
        List<String> functionService = new LinkedList<>();
        functionService.add("SHARE");
        request.setFunctionService(JSONArray.toJSONString(functionService));


        YibaoRegisterFunctionServiceQualificationDTO functionServiceQualificationInfo = new YibaoRegisterFunctionServiceQualificationDTO();
        // 分账场景
        functionServiceQualificationInfo.setShareScene("FZ_FJ004");
        request.setFunctionServiceQualificationInfo(JSON.toJSONString(functionServiceQualificationInfo));


        request.setDirectAgentNo("YOUR_PARENT_MERCHANT_NO");

        YibaoRegisterSignatoryDTO signatoryInfo = new YibaoRegisterSignatoryDTO();
        // String(64) 签约人姓名
        signatoryInfo.setSignatoryName(departmentInfo.getLegalRepresentative());
        // String(16) 签约人手机号
        signatoryInfo.setSignatoryMobile(departmentInfo.getContactPhone());
        request.setMerchantAgreementInfo(JSON.toJSONString(signatoryInfo));

        // The business address combines the department's province, city and district with the
        // value of getIdAddress.
        YibaoRegisterAddressDTO addressInfo = YibaoRegisterAddressDTO.builder()
                // String(20) 省  SaaS：必填
                .province(departmentInfo.getProvince())
                // String(20) 地级市  SaaS：必填
                .city(departmentInfo.getCity())
                // String(20) 区/县  SaaS：必填
                .district(departmentInfo.getDistrict())
                // String(300) 地址 SaaS：必填
                .address(departmentInfo.getIdAddress()).build();
        request.setBusinessAddressInfo(JSON.toJSONString(addressInfo));

        // Every merchant gets the same POS and STATICQR scenes, with the app id configured at
        // merchant level.
        YibaoRegisterMerchantAcquireDTO merchantAcquireInfo = new YibaoRegisterMerchantAcquireDTO();
        merchantAcquireInfo.setBusinessSceneList(Arrays.asList("POS", "STATICQR"));
        merchantAcquireInfo.setIsAppIdConfig("YES");
        merchantAcquireInfo.setAppIdConfigType("MERCHANT");
        merchantAcquireInfo.setAppId("YOUR_WECHAT_APP_ID");
        request.setBusinessScene(JSON.toJSONString(merchantAcquireInfo));

        return request;
    }

    /**
     * 上传文件,获取地址
     *
     * @param url 图片地址
     * @return 地址
     */
    private String copyYibaoFile(String url) {
        File file = downloadFile(url);
        if (file == null) {
            log.error("下载文件失败:{}", url);
            throw new CloudWatchException("下载文件失败");
        }
        MerchantQualUploadRequest uploadRequest = new MerchantQualUploadRequest();
        uploadRequest.setMerQual(file);
        MerchantQualUploadResponse uploadResponse = sysClient.merchantQualUpload(uploadRequest);
        file.delete();
        MerchantQualUploadMerFileUploadRespDtoResult result = uploadResponse.getResult();
        if ("REG00000".equals(result.getReturnCode())) {
            return result.getMerQualUrl();
        }
        log.error("易宝 == 上传文件失败：{}", result.getReturnMsg());
        throw new CloudWatchException("上传文件到易宝上失败" + result.getReturnMsg());
    }

    /**
     * Names the temp file after the last path segment, split on dots. Example: ".../a/licence.jpg"
     * gives the prefix "yibao-licence" and the suffix ".jpg". For "scan.v2.png" only ".v2" becomes
     * the suffix. A name without a dot passes a null suffix, so createTempFile uses ".tmp". The
     * "yibao-" part keeps the prefix at the three characters createTempFile requires.
     */
    private File downloadFile(String url) {
        File file;
        try {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            String[] prefix = fileName.split("\\.");
            file = File.createTempFile("yibao-" + prefix[0], prefix.length > 1 ? "." + prefix[1] : null);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Makes up to three GET attempts with a 5-second connect timeout. It sleeps one second
        // after every failed attempt, including the third, so a URL that always fails costs three
        // attempts and three seconds of waiting before the method gives up.
        for (int i = 0; i < 3; i++) {
            HttpURLConnection connection = null;
            try {
                URL fileUrl = new URL(url);
                connection = (HttpURLConnection) fileUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
                connection.setRequestProperty("Accept", "*/*");
                // An error status makes getInputStream throw, which sends control to the catch
                // where the error body is logged. The file returned on success is the same temp
                // file created above.
                InputStream inputStream = connection.getInputStream();
                org.apache.commons.io.FileUtils.copyInputStreamToFile(inputStream, file);
                return file;
            } catch (Exception exception) {
                log.error("url解析异常,url为:" + url + ",异常信息为:" + exception.getMessage() + "，异常：" + exception.toString());
                try {
                    // Reading the error body is best effort. If reading it fails, only a log line
                    // is written and the retry loop continues.
                    if (connection != null && connection.getErrorStream() != null) {
                        InputStream errorStream = connection.getErrorStream();
                        String errorString = IOUtils.toString(errorStream, StandardCharsets.UTF_8);
                        log.error("url解析异常,返回值为:" + errorString);
                    }
                } catch (IOException e) {
                    log.error("url解析异常,url:" + url + ",获取出错流异常：:" + exception.getMessage());
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            log.error("url重新获取上传 : {}, 重试次数：{}", url, i + 1);
            try {
                // 重试前等待
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // After three failures the temp file is removed and null is returned. copyYibaoFile turns
        // that null into a CloudWatchException.
        log.error("url解析异常,url:" + url + ",重试次数已超过3次");
        file.delete();
        return null;
    }
}
