/*
 * Declares a Forest HTTP client for the billiards order service, and Forest builds its
 * implementation. Each method posts its argument object as a JSON body, sends the caller's token
 * in the Ovo-Authorization header and returns the server reply wrapped in WanjiResponse. The three
 * calls fetch aggregated order counts, a paged order list and the detail of one order, and the
 * detail call reuses the list query type as its body.
 */
package com.teldatro.cloud.billiards;

import com.dtflys.forest.annotation.BaseRequest;
import com.dtflys.forest.annotation.Header;
import com.dtflys.forest.annotation.JSONBody;
import com.dtflys.forest.annotation.Post;
import com.teldatro.cloud.BO.SummarizeBO;
import com.teldatro.cloud.DTO.NewOrderDetailDTO;
import com.teldatro.cloud.VO.NewQueryOrderVO;
import com.teldatro.cloud.VO.SummarizeVO;
import com.teldatro.cloud.base.PageInfo;
import com.teldatro.cloud.base.WanjiResponse;
import com.teldatro.cloud.interceptor.TimeForeignInterceptor;
import com.teldatro.cloud.query.NewQueryOrderQuery;

import java.util.List;

/**
 * The base URL comes from the Forest variable billiardsUrl, and TimeForeignInterceptor logs the
 * URL, arguments, result and duration of each request.
 */
@BaseRequest(baseURL = "#{billiardsUrl}",interceptor = TimeForeignInterceptor.class)
public interface BilliardsOrderForeignService {
    /**
     * summarize 订单聚合
     * @param orderBO SummarizeBO
     * @return List<SummarizeVO>
     */
    @Post(value = "/teldatro-billiard/onDuty/listCountOrder")
    WanjiResponse<List<SummarizeVO>> summarize(@Header("Ovo-Authorization") String authorization,
                                               @JSONBody SummarizeBO orderBO);

    /**
     * newQueryOrder 查询订单列表
     * @param queryOrderQuery NewQueryOrderQuery
     * @return PageInfo<NewQueryOrderVO>
     */
    @Post(value = "/teldatro-billiard/onDuty/listOrder")
    WanjiResponse<PageInfo<NewQueryOrderVO>> newQueryOrder(@Header("Ovo-Authorization") String authorization,
                                                           @JSONBody NewQueryOrderQuery queryOrderQuery);

    /**
     * 查询订单详情
     * @param newQueryOrderQuery NewQueryOrderQuery
     * @return NewOrderDetailDTO
     */
    @Post(value = "/teldatro-billiard/onDuty/getOrder")
    WanjiResponse<NewOrderDetailDTO> newOrderDetail(@Header("Ovo-Authorization") String authorization,
                                                    @JSONBody NewQueryOrderQuery newQueryOrderQuery);

}
