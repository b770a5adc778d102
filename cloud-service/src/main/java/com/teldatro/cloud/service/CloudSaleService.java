package com.teldatro.cloud.service;

import com.teldatro.cloud.VO.CloudSaleBaseVO;
import com.teldatro.cloud.VO.CloudSaleClientVO;
import com.teldatro.cloud.VO.CloudSaleProductVO;
import com.teldatro.cloud.query.CloudRangeQuery;

import java.util.List;

/**
 * Sales figures for one department over a CloudRangeQuery. validateQuery is declared on its own so
 * the same query can be checked before any of the three selects runs.
 */
public interface CloudSaleService {
    /**
     * 根据部门id获取销售基础业务信息
     *
     * @param param 查询参数
     * @return 销售基础信息 会话数、订单数、下单商品数、下单金额
     */
    CloudSaleBaseVO selectSaleBaseInfo(CloudRangeQuery param);

    /**
     * 通过部门id查询销售商品数据
     *
     * @param param 查询参数
     * @return 销售商品数据 销售额、商品名、销量
     */
    List<CloudSaleProductVO> selectSaleProduct(CloudRangeQuery param);

    /**
     * 通过部门id查询购买顾客数据
     *
     * @param param 查询参数
     * @return 购买顾客数据 销售额、顾客号码、顾客id
     */
    List<CloudSaleClientVO> selectSaleClient(CloudRangeQuery param);

    /**
     * 销售相关接口查询前校验
     *
     * @param param 查询参数
     */
    void validateQuery(CloudRangeQuery param);
}
