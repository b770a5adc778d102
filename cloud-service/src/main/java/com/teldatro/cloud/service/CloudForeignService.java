package com.teldatro.cloud.service;

import com.teldatro.cloud.DTO.YibaoAuthDTO;
import com.teldatro.cloud.VO.CloudStoreContractVo;
import com.teldatro.cloud.VO.CrmContractContentVO;
import com.teldatro.cloud.VO.CrmEnterpriseVO;
import com.teldatro.cloud.VO.StoreContractListVO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Calls to outside parties: CRM contracts and enterprise data, Yibao real-name verification and
 * authorisation, and department contracts within a time range. getYibaoResult takes the raw
 * HttpServletRequest, so it must be given the incoming request itself.
 */
public interface CloudForeignService {
    /**
     * 获取crm合同
     *
     * @param param 合同内容参数
     * @return 合同
     */
    String getCrmContract(CrmContractContentVO param);

    /**
     * 获取企业信息
     *
     * @param depId 门店id
     * @return 企业信息，社体信用代码，名称，号码
     */
    CrmEnterpriseVO getEnterpriseInfo(Integer depId);

    /**
     * 获取易宝实名认证的结果
     *
     * @param httpServletRequest 请求
     * @return 认证结果
     */
    String getYibaoResult(HttpServletRequest httpServletRequest);

    /**
     * 获取易宝实名链接
     *
     * @param depId 门店id
     * @return 实名链接
     */
    String sendYibaoJoin(Integer depId);

    /**
     * 获取易宝授权结果
     *
     * @param merchantNo 商户编号
     * @return 授权结果结果
     */
    YibaoAuthDTO getYibaoAuth(String merchantNo);

    /**
     * 获取时间范围内部门合同
     *
     * @param param 时间范围
     * @return 合同列表
     */
    List<CloudStoreContractVo> getStoreContract(StoreContractListVO param);
}
