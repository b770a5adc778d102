/*
 * Declares a Forest HTTP client for order data under the wanJiUrl base, with
 * TimeForeignInterceptor on each call. Each method posts its query as JSON with dataType json and
 * reads the reply into ResponseBaseParent. Paths fall under three prefixes on that one base:
 * cloudguard, micro/order/api and on-duty-service.
 */
package com.teldatro.cloud.wanji;

import com.dtflys.forest.annotation.BaseRequest;
import com.dtflys.forest.annotation.JSONBody;
import com.dtflys.forest.annotation.Post;
import com.teldatro.cloud.DTO.DepDutyStatisticDTO;
import com.teldatro.cloud.DTO.GetOrderDetailDTO;
import com.teldatro.cloud.DTO.GetOrderListDTO;
import com.teldatro.cloud.DTO.GetOrderSummary;
import com.teldatro.cloud.DTO.GetUserOrderBaseInfoDTO;
import com.teldatro.cloud.base.ResponseBaseParent;
import com.teldatro.cloud.interceptor.TimeForeignInterceptor;
import com.teldatro.cloud.query.DepQuery;
import com.teldatro.cloud.query.GetCloudServiceOrderBaseInfoQuery;
import com.teldatro.cloud.query.GetOrderDetailQuery;
import com.teldatro.cloud.query.GetOrderListQuery;

import java.util.List;
import java.util.concurrent.Future;

/**
 * queryOrderDetail and queryOrderDetailAsync hit the same path with the same query, and the async
 * one returns a Future the caller must get. queryOrderSummarize and depDutyStatistic both take
 * DepQuery but reach different paths and return different result types.
 */
@BaseRequest(baseURL = "#{wanJiUrl}", interceptor = TimeForeignInterceptor.class)
public interface WanJiOrderForeignService {

    /**
     * 查询订单列表
     */
    @Post(value = "/cloudguard/queryOrder", dataType = "json")
    public ResponseBaseParent<List<GetOrderListDTO>> queryOrder(@JSONBody GetOrderListQuery query);



    /**
     * 获取订单详情
     */
    @Post(value = "/cloudguard/queryOrderDetail", dataType = "json")
    public ResponseBaseParent<GetOrderDetailDTO> queryOrderDetail(@JSONBody GetOrderDetailQuery query);



    /**
     * 获取订单详情
     */
    @Post(value = "/cloudguard/queryOrderDetail", dataType = "json", async = true)
    public Future<ResponseBaseParent<GetOrderDetailDTO>> queryOrderDetailAsync(@JSONBody GetOrderDetailQuery query);

    /**
     * 每个部门的 订单概要信息接口
     */
    @Post(value = "/micro/order/api/cloudguard/queryOrderSummarize", dataType = "json")
    public ResponseBaseParent<List<GetOrderSummary>> queryOrderSummarize(@JSONBody DepQuery query);

    /**
     * 客服绩效统计
     */
    @Post(value = "/on-duty-service/data/order/p/depDutyStatistic", dataType = "json")
    public ResponseBaseParent<DepDutyStatisticDTO> depDutyStatistic(@JSONBody DepQuery query);

    /**
     * 订单聊天头部信息
     */
    @Post(value = "/cloudguard/queryBaseInfo", dataType = "json")
    public ResponseBaseParent<GetUserOrderBaseInfoDTO> queryBaseInfo(@JSONBody GetCloudServiceOrderBaseInfoQuery query);


}
