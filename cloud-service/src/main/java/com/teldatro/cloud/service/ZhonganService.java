package com.teldatro.cloud.service;

import java.util.Map;

/**
 * Takes the callback parameters as a map of String arrays, one array per key.
 */
public interface ZhonganService {
    /**
     * 获取众安返回值
     * @param param 众安返回值信息
     * @return 返回信息
     */
    String getZhonganResult(Map<String, String[]> param);

    /**
     * 获取当前顾客身份证信息
     * @param depId 门店id
     * @return 身份证信息
     */
    String getZhonganBizContent(Integer depId);
}
