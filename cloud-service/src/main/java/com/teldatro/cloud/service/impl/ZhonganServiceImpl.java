/*
 * Handles the insurer's policy callbacks and issues the encrypted bizContent token that ties a
 * later callback back to a store. getZhonganBizContent inserts a CloudStoreBizDO row, RC4-encrypts
 * a JSON token holding that row's id, depId, user id and time, and saves the ciphertext on the
 * row. getZhonganResult verifies the callback through the notify client and decrypts its
 * bizContent. It accepts the token only if it equals the ciphertext stored for that id, then
 * routes by notify type to the order, renewal or cancel handler, which write CloudStoreInsuranceDO
 * rows. The notify client is built in afterPropertiesSet, so callbacks rely on that Spring
 * initialization having run.
 */
package com.teldatro.cloud.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.VO.ZhonganBizContentVO;
import com.teldatro.cloud.VO.ZhonganInsureUserVO;
import com.teldatro.cloud.VO.ZhonganOrderVO;
import com.teldatro.cloud.common.RequestContext;
import com.teldatro.cloud.common.TimeService;
import com.teldatro.cloud.dao.state.CloudStoreBizDao;
import com.teldatro.cloud.dao.state.CloudStoreInsuranceDao;
import com.teldatro.cloud.entity.CloudStoreBizDO;
import com.teldatro.cloud.entity.CloudStoreInsuranceDO;
import com.teldatro.cloud.enums.ZhonganInsuranceEnum;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.service.ZhonganService;
import com.teldatro.cloud.utils.RC4Util;
import com.zhongan.scorpoin.common.ZhongAnNotifyClient;
import com.zhongan.scorpoin.common.ZhongAnOpenException;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ZhonganServiceImpl implements ZhonganService, InitializingBean {


    private static final Logger log = LoggerFactory.getLogger(ZhonganServiceImpl.class);

    /**
     * The env and private key configure the notify client; the RC4 key both encrypts tokens in
     * getZhonganBizContent and decrypts them in the callback, so changing it makes tokens already
     * issued unreadable.
     */
    @Value(value = "${zhongan.env}")
    private String zhonganEnv;

    @Value("${zhongan.privateKey}")
    private String zhonganPrivateKey;

    @Value("${zhongan.rc4Key}")
    private  String zhonganRc4Key;

    /**
     * Assigned once in afterPropertiesSet and null before it; getZhonganResult uses it to parse
     * the request and build the reply.
     */
    private ZhongAnNotifyClient notify;

    @Autowired
    private CloudStoreBizDao cloudStoreBizDao;

    @Autowired
    private CloudStoreInsuranceDao cloudStoreInsuranceDao;

    /**
     * 处理众安回调通知
     */
    @Override
    public String getZhonganResult(Map<String, String[]> parameterMap) {
        String result;
        log.info("zhongan request: {}", parameterMap.values());
        try {
            // 1、校验和解析众安请求
            result = notify.parseNotifyRequest(parameterMap);
            log.info("zhongan result: {}", result);
            ZhonganOrderVO zhonganOrder = JSONObject.parseObject(result, ZhonganOrderVO.class);

            // 2、处理承保信息
            ZhonganBizContentVO zhonganBizContentVO = null;
            // A callback with no notify type is handled as a new order, both in the biz row update
            // and in the dispatch below.
            if (null == zhonganOrder.getNotifyType()) {
                zhonganOrder.setNotifyType(ZhonganInsuranceEnum.ORDER.getCode());
            }

            if (StringUtils.isEmpty(zhonganOrder.getBizContent())) {
                log.error("processOrder bizContent is null!");
            } else {
                String content = RC4Util.decryRC4(zhonganOrder.getBizContent(), zhonganRc4Key);
                // A parse failure is only logged and leaves the token null, so processing
                // continues without store data.
                try {
                    zhonganBizContentVO = JSONObject.parseObject(content, ZhonganBizContentVO.class);
                } catch (Exception e) {
                    log.error("parse zhonganBizContentVO failed!, exception:{}", e.toString());
                }
                // 只信任本服务生成并保存过的bizContent
                CloudStoreBizDO issued = zhonganBizContentVO == null || zhonganBizContentVO.getId() == null ? null : cloudStoreBizDao.selectById(zhonganBizContentVO.getId());
                if (issued == null || !zhonganOrder.getBizContent().equals(issued.getBizContent())) {
                    log.error("bizContent not issued by this service: {}", zhonganOrder.getBizContent());
                    zhonganBizContentVO = null;
                }
                if (null == zhonganBizContentVO) {
                    log.error("parse bizContent fail,bizContent:{}, decry content:{}", zhonganOrder.getBizContent(), content);
                } else {
                    // Sets status 1 and the notify type on the issuing row; getZhonganBizContent
                    // uses the same call the other way round, passing the ciphertext with status
                    // and type as null.
                    cloudStoreBizDao.updateStoreBiz(null, 1, zhonganOrder.getNotifyType(), zhonganBizContentVO.getId());
                }
            }

            // With a null token processOrder writes nothing, while renewal and cancel still run on
            // order fields alone; a type matching none of the three writes nothing but still gets
            // a success reply.
            if (zhonganOrder.getNotifyType() == ZhonganInsuranceEnum.ORDER.getCode()) {
                processOrder(zhonganOrder, zhonganBizContentVO);
            } else if(zhonganOrder.getNotifyType() == ZhonganInsuranceEnum.RENEWAL.getCode()) {
                processRenewal(zhonganOrder, zhonganBizContentVO);
            } else if(zhonganOrder.getNotifyType() == ZhonganInsuranceEnum.CANCEL.getCode()) {
                processCancel(zhonganOrder, zhonganBizContentVO);
            }

        } catch (Exception e) {
            log.error("parse zhongan request failed! : {}", e.toString());
            throw new RuntimeException(e);
        }

        // 3、构造成功应答报文
        try {
            // The success reply is built only after the handler returns, so a handler exception
            // prevents it.
            return notify.buildNotifyResponse("success");
        } catch (ZhongAnOpenException e) {
            log.error("build zhongan response failed! : {}", e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取bizContent加密
     */
    @Override
    public String getZhonganBizContent(Integer depId) {
        // The caller's identity comes from the request context; a missing token, user data or user
        // id stops the call before any row is written.
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (null == userInfo || StringUtils.isEmpty(userInfo.getToken()) || null == userInfo.getUserData() || userInfo.getUserData().getData() == null || null == userInfo.getUserData().getData().getId()) {
            throw new CloudWatchException("指定用户信息");
        }
        // 存数据库
        CloudStoreBizDO cloudStoreBizDO = new CloudStoreBizDO();
        cloudStoreBizDO.setStoreId(depId);
        cloudStoreBizDO.setStatus(0);
        cloudStoreBizDao.insert(cloudStoreBizDO);

        ZhonganBizContentVO zhonganBizContentVO = new ZhonganBizContentVO();
        zhonganBizContentVO.setDepId(depId);
        zhonganBizContentVO.setCreatTime(TimeService.getTime());
        zhonganBizContentVO.setUserId(userInfo.getUserData().getData().getId());
        // The callback looks up this id to find the row and compare ciphertexts.
        zhonganBizContentVO.setId(cloudStoreBizDO.getId());
        String key = JSONObject.toJSONString(zhonganBizContentVO);
        String encrypt = RC4Util.encryRC4String(key, zhonganRc4Key);
        // The stored ciphertext is the reference the callback compares against; a token not equal
        // to this string is rejected there.
        cloudStoreBizDao.updateStoreBiz(encrypt, null, null, cloudStoreBizDO.getId());
        log.info("加密成功，depId:{}, key:{}, encrypt:{}", depId, key, encrypt);
        return encrypt;
    }

    /**
     * Finds the policy by its number and sets status 3 with the callback's effective date; a
     * policy that is not found is logged and the callback still succeeds.
     */
    private void processCancel(ZhonganOrderVO zhonganOrder, ZhonganBizContentVO zhonganBizContent) {
        CloudStoreInsuranceDO cloudStoreInsurance = cloudStoreInsuranceDao.selectOne(new LambdaQueryWrapper<CloudStoreInsuranceDO>().eq(CloudStoreInsuranceDO::getPolicyCode, zhonganOrder.getPolicyNo()));
        if(null == cloudStoreInsurance) {
            log.error("未找到该保单， policyNo:{}", zhonganOrder.getPolicyNo());
        } else {
            log.info("退保单更新， policyNo:{}", zhonganOrder.getPolicyNo());
            cloudStoreInsuranceDao.updateStatus(cloudStoreInsurance.getId(), zhonganOrder.getEffectiveDate(), 3);
        }
    }

    /**
     * Always inserts a new row for the renewed policy, even when the previous policy is not found
     * or the token is null and depId stays null. When the policy named by oldPolicyNo exists, it
     * gets status 4 and supplies any fields the callback left empty.
     */
    private void processRenewal(ZhonganOrderVO zhonganOrder, ZhonganBizContentVO zhonganBizContent) {
        CloudStoreInsuranceDO oldCloudStoreInsurance = cloudStoreInsuranceDao.selectOne(new LambdaQueryWrapper<CloudStoreInsuranceDO>().eq(CloudStoreInsuranceDO::getPolicyCode, zhonganOrder.getOldPolicyNo()));
        Integer depId = null;
        if(null != zhonganBizContent) {
            depId = zhonganBizContent.getDepId();
        }
        ZhonganInsureUserVO zhonganInsureUserVO = null;
        try {
            String insureUserInfo = zhonganOrder.getInsureUserInfo();
            if(StringUtils.isNotEmpty(insureUserInfo)) {
                // Here insureUserInfo is read as a single JSON object, whereas processOrder reads
                // a JSON array and keeps its first element.
                zhonganInsureUserVO = JSONObject.parseObject(zhonganOrder.getInsureUserInfo(), ZhonganInsureUserVO.class);
            }
        } catch (Exception e) {
            log.error("renewal parse ZhonganInsureUserVO failed!, exception:{}", e.toString());
        }
        CloudStoreInsuranceDO cloudStoreInsurance = CloudStoreInsuranceDO.fromZhonganOrder(zhonganOrder, zhonganInsureUserVO, depId);
        cloudStoreInsurance.setOldPolicyCode(zhonganOrder.getOldPolicyNo());
        if (null != oldCloudStoreInsurance) {
            log.info("update old policy status");
            cloudStoreInsuranceDao.updateStatus(oldCloudStoreInsurance.getId(), null, 4);

            // Each empty field falls back to the previous policy's value; for example, a renewal
            // with a blank holder phone keeps the old policy's phone.
            if(StringUtils.isEmpty(cloudStoreInsurance.getInsuranceName())) {
                cloudStoreInsurance.setInsuranceName(oldCloudStoreInsurance.getInsuranceName());
            }
            if(StringUtils.isEmpty(cloudStoreInsurance.getInsuranceCode())) {
                cloudStoreInsurance.setInsuranceCode(oldCloudStoreInsurance.getInsuranceCode());
            }
            if(cloudStoreInsurance.getStoreId() == null) {
                cloudStoreInsurance.setStoreId(oldCloudStoreInsurance.getStoreId());
            }
            if(StringUtils.isEmpty(cloudStoreInsurance.getHolderName())) {
                cloudStoreInsurance.setHolderName(oldCloudStoreInsurance.getHolderName());
            }
            if(StringUtils.isEmpty(cloudStoreInsurance.getHolderCertiNo())) {
                cloudStoreInsurance.setHolderCertiNo(oldCloudStoreInsurance.getHolderCertiNo());
            }
            if(StringUtils.isEmpty(cloudStoreInsurance.getHolderPhone())) {
                cloudStoreInsurance.setHolderPhone(oldCloudStoreInsurance.getHolderPhone());
            }
        }
        log.info("processRenewal generate cloudStoreInsurance:{}", cloudStoreInsurance.toString());
        cloudStoreInsuranceDao.insert(cloudStoreInsurance);
    }

    /**
     * Needs a verified token because the store id comes from its depId; without one the order is
     * logged and dropped. Only the first insured user in the list is kept.
     */
    private void processOrder(ZhonganOrderVO zhonganOrder, ZhonganBizContentVO zhonganBizContent) {
        if(null == zhonganBizContent) {
            log.error("zhongan bizContent is null");
            return;
        }
        ZhonganInsureUserVO zhonganInsureUserVO = null;
        try {
            String insureUserInfo = zhonganOrder.getInsureUserInfo();
            if(StringUtils.isNotEmpty(insureUserInfo)) {
                List<ZhonganInsureUserVO> zhonganInsureUserList = JSONObject.parseArray(zhonganOrder.getInsureUserInfo(), ZhonganInsureUserVO.class);
                if(null != zhonganInsureUserList && !zhonganInsureUserList.isEmpty()) {
                    zhonganInsureUserVO = zhonganInsureUserList.get(0);
                }
            }
        } catch (Exception e) {
            log.error("order parse ZhonganInsureUserVO failed!, exception:{}", e.toString());
        }
        CloudStoreInsuranceDO cloudStoreInsurance = CloudStoreInsuranceDO.fromZhonganOrder(zhonganOrder, zhonganInsureUserVO, zhonganBizContent.getDepId());
        log.info("processOrder generate cloudStoreInsurance:{}", cloudStoreInsurance.toString());
        cloudStoreInsuranceDao.insert(cloudStoreInsurance);
    }

    /**
     * Runs after the configuration fields are injected; a client construction failure is rethrown,
     * so the bean fails to start.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        try {
            notify = new ZhongAnNotifyClient(zhonganEnv, zhonganPrivateKey);
        } catch (ZhongAnOpenException e) {
            log.error("init zhongan client failed!");
            throw new RuntimeException(e);
        }
    }
}
