/*
 * Passes shop operations (shelf listing, goods lookup, shelf change, price change) through to a
 * remote shop service and turns its reply into a Result. Code 0 means success; anything else, or
 * no reply at all, becomes error 1001 carrying the remote message or a fixed text. The goods
 * lookup also maps each item to a view object and records the searched goods name in a per-user
 * search-history table. getHistoryKey and delHistoryKey read and delete rows in that table,
 * matching on the user id taken from the request context, a type, and the content.
 */
package com.teldatro.cloud.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.cloud.BO.ChangeGoodsPriceBO;
import com.teldatro.cloud.BO.ChangeShelvesBO;
import com.teldatro.cloud.BO.DelHistoryKeyBO;
import com.teldatro.cloud.DTO.GetGoodsListDTO;
import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.VO.QueryGoodsVO;
import com.teldatro.cloud.base.ResponseBaseParent;
import com.teldatro.cloud.common.RequestContext;
import com.teldatro.cloud.common.Result;
import com.teldatro.cloud.common.ResultUtil;
import com.teldatro.cloud.dao.state.CloudSearchHistoryDao;
import com.teldatro.cloud.entity.CloudSearchHistoryDO;
import com.teldatro.cloud.query.GetGoodsListQuery;
import com.teldatro.cloud.query.GetShelvesListQuery;
import com.teldatro.cloud.service.ShopService;
import com.teldatro.cloud.wanji.WanJiShopForeignService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ShopServiceImpl implements ShopService {

    /**
     * With required set to false, a missing bean leaves this field null, and any method that uses
     * it then throws NullPointerException.
     */
    @Autowired(required = false)
    private WanJiShopForeignService wanJiShopForeignService;
    @Autowired(required = false)
    private CloudSearchHistoryDao cloudSearchHistoryDao;

    @Override
    public Result<List<String>> queryShelves(GetShelvesListQuery request) {
        ResponseBaseParent<List<String>> result = this.wanJiShopForeignService.queryShelves(request);
        // Only a reply with code 0 counts as success; the reply's data is passed through as
        // returned.
        if (result != null && result.getCode() == 0) {
            return ResultUtil.success(result.getData());
        }
        // The error message is the remote message when a reply exists, and a fixed text when the
        // call returned nothing.
        return ResultUtil.error(1001, result == null ? "接口请求异常" : result.getMessage());
    }

    @Override
    public Result<List<QueryGoodsVO>> queryGoods(GetGoodsListQuery request) {
        ResponseBaseParent<List<GetGoodsListDTO>> result = this.wanJiShopForeignService.queryGoods(request);
        if (result != null && result.getCode() == 0) {
            List<QueryGoodsVO> response = new ArrayList<>();
            // A successful reply with null or empty data returns an empty list and skips the
            // history step, so a search with no results is never recorded.
            if (CollectionUtils.isEmpty(result.getData())) {
                return ResultUtil.success(response);
            }
            QueryGoodsVO model = new QueryGoodsVO();
            for (GetGoodsListDTO item : result.getData()) {
                // A new object is created on each pass, so each list entry is a separate instance
                // rather than one object overwritten repeatedly.
                model = new QueryGoodsVO();
                model.setId(item.getId());
                model.setGoodsNo(item.getGoodsNo());
                model.setGoodsName(item.getGoodsName());
                model.setImg(item.getImg());
                model.setShelfLocation(item.getShelfLocation());
                model.setStock(item.getStock());
                // Scan code, price and sku id come from the first SKU only; an item with no SKUs
                // leaves those three fields unset.
                if (!CollectionUtils.isEmpty(item.getSkuLists())) {
                    model.setScanGoods(item.getSkuLists().get(0).getScanGoods());
                    model.setPrice(item.getSkuLists().get(0).getPrice());
                    model.setSkuId(item.getSkuLists().get(0).getId());
                }

                response.add(model);
            }
            // History is written only when a goods name was searched and at least one item came
            // back.
            if (StringUtils.isNotEmpty(request.getGoodsName())) {
                ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
                LambdaQueryWrapper<CloudSearchHistoryDO> query = new LambdaQueryWrapper<>();
                query.eq(CloudSearchHistoryDO::getUserId, threadUserDTO.getUserData().getData().getId());
                // Rows written from this method carry type 0, which getHistoryKey and
                // delHistoryKey receive as a caller-supplied type.
                query.eq(CloudSearchHistoryDO::getType, 0);
                query.eq(CloudSearchHistoryDO::getContent, request.getGoodsName());
                // The limit is appended as raw SQL; only whether any row matches is used here.
                query.last(" limit 10 ");
                List<CloudSearchHistoryDO> list = this.cloudSearchHistoryDao.selectList(query);
                // The goods name is stored only when it is not yet among the user's type-0 rows.
                if (CollectionUtils.isEmpty(list)) {
                    CloudSearchHistoryDO info = new CloudSearchHistoryDO();
                    info.setUserId(threadUserDTO.getUserData().getData().getId());
                    info.setContent(request.getGoodsName());
                    info.setType(0);
                    // Only user id, content and type are set; any other columns are left to their
                    // defaults.
                    this.cloudSearchHistoryDao.insert(info);
                }
            }


            return ResultUtil.success(response);
        }
        return ResultUtil.error(1001, result == null ? "接口请求异常" : result.getMessage());
    }

    @Override
    public Result changeShelves(ChangeShelvesBO request) {
        ResponseBaseParent result = this.wanJiShopForeignService.changeShelves(request);
        if (result != null && result.getCode() == 0) {
            return ResultUtil.success();
        }
        return ResultUtil.error(1001, result == null ? "接口请求异常" : result.getMessage());
    }

    @Override
    public Result changeGoodsPrice(ChangeGoodsPriceBO request) {
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        // A missing context user or an empty token returns error 1004 without calling the remote
        // service, because the token is forwarded with the price change.
        if (userInfo == null || StringUtils.isEmpty(userInfo.getToken())) {
            return ResultUtil.error(1004, "token解析失败");
        }

        ResponseBaseParent result = this.wanJiShopForeignService.changeGoodsPrice(userInfo.getToken(), request);
        if (result != null && result.getCode() == 0) {
            return ResultUtil.success();
        }
        return ResultUtil.error(1001, result == null ? "接口请求异常" : result.getMessage());
    }

    @Override
    public Result<List<String>> getHistoryKey(Integer type) {
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        LambdaQueryWrapper<CloudSearchHistoryDO> query = new LambdaQueryWrapper<>();
        query.eq(CloudSearchHistoryDO::getUserId, threadUserDTO.getUserData().getData().getId());
        query.eq(CloudSearchHistoryDO::getType, type);
        // The query has no ordering, so when a user has more than ten rows of a type, the database
        // decides which ten are returned.
        query.last(" limit 10 ");
        List<CloudSearchHistoryDO> list = this.cloudSearchHistoryDao.selectList(query);
        if (CollectionUtils.isEmpty(list)) {
            return ResultUtil.success(new ArrayList<>());
        }

        // Only the keyword text is returned, in the order the rows came back; duplicates are not
        // removed here.
        return ResultUtil.success(list.stream().map(m -> m.getContent()).collect(Collectors.toList()));
    }

    @Override
    public Result delHistoryKey(DelHistoryKeyBO request) {
        // A null body is rejected before the user is read, but the user must still be present in
        // the request context.
        if (request == null) {
            return ResultUtil.error(1001, "请求参数反序列化失败");
        }
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        LambdaQueryWrapper<CloudSearchHistoryDO> query = new LambdaQueryWrapper<>();
        query.eq(CloudSearchHistoryDO::getUserId, threadUserDTO.getUserData().getData().getId());
        query.eq(CloudSearchHistoryDO::getType, request.getType());
        query.eq(CloudSearchHistoryDO::getContent, request.getKeyword());
        // Every row matching user, type and keyword is deleted. The delete count is ignored, so
        // success is returned even when nothing matched.
        this.cloudSearchHistoryDao.delete(query);
        return ResultUtil.success();
    }
}
