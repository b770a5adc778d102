package com.teldatro.cloud.service;

import com.teldatro.cloud.VO.CloudBankVO;
import com.teldatro.cloud.VO.CloudStoreCategoryVO;
import com.teldatro.cloud.VO.CloudStoreNewCategoryVO;
import com.teldatro.cloud.VO.CredentialResultVO;
import com.teldatro.cloud.query.OcrCredentialsQuery;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * Shared lookups: OCR of credentials, two business-category lists kept side by side (old and new),
 * import of head-office banks from an uploaded Excel file, and bank branch number search by name,
 * continued after the sign of the previous page.
 */
public interface CloudCommonService {

    /**
     * OCR识别返回值
     * @param param OcrCredentialsQuery
     * @return CredentialResultVO
     */
    CredentialResultVO recognizeCredentials(OcrCredentialsQuery param);

    /**
     * 获取经营分类
     *
     * @return 经营分类列表
     */
    List<CloudStoreCategoryVO> getCategoryList();

    /**
     * 导入总部银行
     *
     * @param multipartFile 总部银行列表excel
     * @return 结果
     */
    String importHeadOfficeBank(MultipartFile multipartFile);

    /**
     * 获取联行号
     *
     * @param name 联行名名前缀
     * @param sign 上一页返回的 sign, 只查其后的联行
     * @return 联行号
     */
    CloudBankVO getBankList(String name, Integer sign);

    /**
     * 获取新经营分类
     *
     * @return 经营分类列表
     */
    List<CloudStoreNewCategoryVO> getNewCategoryList();
}
