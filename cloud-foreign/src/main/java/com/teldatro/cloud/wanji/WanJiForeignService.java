/*
 * Declares a Forest HTTP client for the cloudguard paths under the wanJiUrl base. Each method
 * posts its query object as a JSON body and maps the reply into ResponseBaseParent. The calls
 * cover top goods and customer rankings, store and order lookups, blacklist listing and changes,
 * keyword history and store sales. Five methods are marked async and return a Future, so the
 * caller can start them side by side and must call get on each to obtain the result or its
 * failure. No method here sends an authorization header.
 */
package com.teldatro.cloud.wanji;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.dtflys.forest.annotation.BaseRequest;
import com.dtflys.forest.annotation.JSONBody;
import com.dtflys.forest.annotation.Post;
import com.teldatro.cloud.DTO.ClientWanJiDTO;
import com.teldatro.cloud.DTO.CloudProductOrderDTO;
import com.teldatro.cloud.DTO.CloudStoreDTO;
import com.teldatro.cloud.DTO.NumberWanJiDTO;
import com.teldatro.cloud.DTO.ProductWanJiDTO;
import com.teldatro.cloud.DTO.WanJiOrderDetailDTO;
import com.teldatro.cloud.DTO.WanJiSaleDTO;
import com.teldatro.cloud.DTO.WanJiUserDTO;
import com.teldatro.cloud.DTO.WanJiYearSaleDTO;
import com.teldatro.cloud.VO.CloudKeySearchHistoryVO;
import com.teldatro.cloud.base.ResponseBaseParent;
import com.teldatro.cloud.interceptor.TimeForeignInterceptor;
import com.teldatro.cloud.query.OrderDetailQuery;
import com.teldatro.cloud.query.PullUserQuery;
import com.teldatro.cloud.query.WanJiHistoryQuery;
import com.teldatro.cloud.query.WanJiMonthSaleQuery;
import com.teldatro.cloud.query.WanJiOrderQuery;
import com.teldatro.cloud.query.WanJiStoreQuery;
import com.teldatro.cloud.query.WanJiYearStoreQuery;

import java.util.List;
import java.util.concurrent.Future;

/**
 * The four async count calls (store entries, sales, orders and new customers) all take
 * WanJiMonthSaleQuery and return NumberWanJiDTO, so one query can start them together before their
 * Futures are joined. queryStore is also async but takes WanJiStoreQuery. queryOrderDetail and
 * queryBlackUser both send OrderDetailQuery, and pullBlackUser and resumeBlackUser share
 * PullUserQuery, differing only in path. queryKeyword reads its reply into a MyBatis-Plus Page.
 */
@BaseRequest(baseURL = "#{wanJiUrl}", interceptor = TimeForeignInterceptor.class)
public interface WanJiForeignService {


    /**
     * 商品Top10
     */
    @Post("/cloudguard/top/querygoods")
    public ResponseBaseParent<List<ProductWanJiDTO>> queryGoodsTop(@JSONBody WanJiMonthSaleQuery query);


    /**
     * 顾客Top10
     */
    @Post("/cloudguard/top/queryEnterTimes")
    public ResponseBaseParent<List<ClientWanJiDTO>> queryClientTop(@JSONBody WanJiMonthSaleQuery query);


    /**
     * 进店次数
     */
    @Post(value = "/cloudguard/enter/amount", async = true)
    public Future<ResponseBaseParent<NumberWanJiDTO>> enterAmount(@JSONBody WanJiMonthSaleQuery query);


    /**
     * 销售额
     */
    @Post(value = "/cloudguard/sales", async = true)
    public Future<ResponseBaseParent<NumberWanJiDTO>> queryCloudSales(@JSONBody WanJiMonthSaleQuery query);


    /**
     * 交易次数
     */
    @Post(value = "/cloudguard/order/amount", async = true)
    public Future<ResponseBaseParent<NumberWanJiDTO>> queryCloudOrder(@JSONBody WanJiMonthSaleQuery query);

    /**
     * 新增客户
     */
    @Post(value = "/cloudguard/newuser/amount", async = true)
    public Future<ResponseBaseParent<NumberWanJiDTO>> queryCloudClient(@JSONBody WanJiMonthSaleQuery query);

    /**
     * 查询门店
     */
    @Post(value = "/cloudguard/queryStore", async = true)
    public Future<ResponseBaseParent<CloudStoreDTO>> queryStore(@JSONBody WanJiStoreQuery query);


    /**
     * 查询订单
     */
    @Post(value = "/cloudguard/queryOrder")
    public ResponseBaseParent<CloudProductOrderDTO> queryOrder(@JSONBody WanJiOrderQuery query);


    /**
     * 拉入黑名单
     * 微信号	列表	是	无
     */
    @Post(value = "/cloudguard/pullBlackUser")
    public ResponseBaseParent<String> pullBlackUser(@JSONBody PullUserQuery query);


    /**
     * 移除黑名单
     * 微信号	列表	是	无
     */
    @Post(value = "/cloudguard/resumeBlackUser")
    public ResponseBaseParent<String> resumeBlackUser(@JSONBody PullUserQuery query);


    /**
     * 订单明细
     */
    @Post(value = "/cloudguard/queryOrderDetail")
    public ResponseBaseParent<WanJiOrderDetailDTO> queryOrderDetail(@JSONBody OrderDetailQuery query);


    /**
     * 黑名单列表
     */
    @Post(value = "/cloudguard/queryBlackUser")
    public ResponseBaseParent<List<WanJiUserDTO>> queryBlackUser(@JSONBody OrderDetailQuery query);


    /**
     * 查询关键词
     */
    @Post(value = "/cloudguard/search/page/rank")
    public ResponseBaseParent<Page<CloudKeySearchHistoryVO>> queryKeyword(@JSONBody WanJiHistoryQuery query);


    /**
     * 查询TopN门店
     */
    @Post(value = "/cloudguard/queryStoreSaleRankTopN")
    public ResponseBaseParent<List<WanJiSaleDTO>> queryStoreSaleTop(@JSONBody WanJiMonthSaleQuery query);


    /**
     * 查询所有门店
     */
    @Post(value = "/cloudguard/queryStoreSalePrice")
    public ResponseBaseParent<List<WanJiYearSaleDTO>> queryAllStoreSale(@JSONBody WanJiYearStoreQuery query);

}
