package com.teldatro.cloud.service;

import com.teldatro.cloud.BO.ChangeGoodsPriceBO;
import com.teldatro.cloud.BO.ChangeShelvesBO;
import com.teldatro.cloud.BO.DelHistoryKeyBO;
import com.teldatro.cloud.VO.QueryGoodsVO;
import com.teldatro.cloud.common.Result;
import com.teldatro.cloud.query.GetGoodsListQuery;
import com.teldatro.cloud.query.GetShelvesListQuery;

import java.util.List;

/**
 * Wrappers over the mall's interfaces, each returning Result. Shelf changes, price changes and
 * history deletion return a Result with no payload type. In delHistoryKey an empty key list clears
 * the whole history, so an accidentally empty list deletes everything.
 */
public interface ShopService {

    /**
     * 调用商城接口 获取总部的vid
     * @param getShelvesListQuery
     * @return
     */
    Result<List<String>> queryShelves(GetShelvesListQuery getShelvesListQuery);

    /**
     * 调用商城接口 获取总部的商品信息
     * @param getGoodsListQuery
     * @return
     */
    Result<List<QueryGoodsVO>> queryGoods(GetGoodsListQuery getGoodsListQuery);

    /**
     * 调用商城接口 修改部门货架状态
     * @param changeShelvesBO
     * @return
     */
    Result changeShelves(ChangeShelvesBO changeShelvesBO);

    /**
     * 调用商城接口 修改部门的商品售价和处理规则
     * @param changeGoodsPriceBO
     * @return
     */
    Result changeGoodsPrice(ChangeGoodsPriceBO changeGoodsPriceBO);

    /**
     * 调用商城接口 获取部门的历史搜素记录
     * @param type
     * @return
     */
    Result<List<String>> getHistoryKey(Integer type);

    /**
     * 调用商城接口 删除商品历史搜素记录,keys为空删除全部
     * @param delHistoryKeyBO
     * @return
     */
    Result delHistoryKey(DelHistoryKeyBO delHistoryKeyBO);
}
