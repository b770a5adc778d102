/*
 * Declares a Forest HTTP client for goods operations under the wanJiUrl base. It queries goods and
 * shelf positions, moves goods on or off shelves and changes a single price. Each call posts its
 * argument as JSON and reads a JSON reply.
 */
package com.teldatro.cloud.wanji;

import com.dtflys.forest.annotation.BaseRequest;
import com.dtflys.forest.annotation.Header;
import com.dtflys.forest.annotation.JSONBody;
import com.dtflys.forest.annotation.Post;
import com.teldatro.cloud.BO.ChangeGoodsPriceBO;
import com.teldatro.cloud.BO.ChangeShelvesBO;
import com.teldatro.cloud.DTO.GetGoodsListDTO;
import com.teldatro.cloud.base.ResponseBaseParent;
import com.teldatro.cloud.interceptor.TimeForeignInterceptor;
import com.teldatro.cloud.query.GetGoodsListQuery;
import com.teldatro.cloud.query.GetShelvesListQuery;

import java.util.List;

/**
 * Only changeGoodsPrice passes the caller's Ovo-Authorization token. changeShelves and
 * changeGoodsPrice return a raw ResponseBaseParent, so callers get no typed payload from them.
 */
@BaseRequest(baseURL = "#{wanJiUrl}", interceptor = TimeForeignInterceptor.class)
public interface WanJiShopForeignService {


    /**
     * 查询商品信息
     */
    @Post(value = "/on-duty-service/cloudguard/queryGoods", dataType = "json")
    public ResponseBaseParent<List<GetGoodsListDTO>> queryGoods(@JSONBody GetGoodsListQuery query);


    /**
     * 查询商品货架位置
     */
    @Post(value = "/on-duty-service/cloudguard/queryShelves", dataType = "json")
    public ResponseBaseParent<List<String>> queryShelves(@JSONBody GetShelvesListQuery query);


    /**
     * 商品上下架
     */
    @Post(value = "/on-duty-service/cloudguard/changeShelves", dataType = "json")
    public ResponseBaseParent changeShelves(@JSONBody ChangeShelvesBO query);

    /**
     * 调整单个商品价格
     */
    @Post(value = "/on-duty-service/goods/changeGoodsPrice", dataType = "json")
    public ResponseBaseParent changeGoodsPrice(@Header(value = "Ovo-Authorization") String ovoAuth, @JSONBody ChangeGoodsPriceBO query);

}
