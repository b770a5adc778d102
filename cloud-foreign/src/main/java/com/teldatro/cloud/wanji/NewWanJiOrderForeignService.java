package com.teldatro.cloud.wanji;

import com.dtflys.forest.annotation.BaseRequest;
import com.dtflys.forest.annotation.Get;
import com.dtflys.forest.annotation.Header;
import com.dtflys.forest.annotation.JSONBody;
import com.dtflys.forest.annotation.Post;
import com.teldatro.cloud.BO.GoodsOrderInfoBO;
import com.teldatro.cloud.BO.QueryQrCodeBO;
import com.teldatro.cloud.BO.SummarizeBO;
import com.teldatro.cloud.DTO.NewOrderDetailDTO;
import com.teldatro.cloud.VO.CustomersTop10VO;
import com.teldatro.cloud.VO.GoodsTop10VO;
import com.teldatro.cloud.VO.NewQueryOrderVO;
import com.teldatro.cloud.VO.OrderChartVO;
import com.teldatro.cloud.VO.OrderStatisticsVO;
import com.teldatro.cloud.VO.PlatFormOrderVO;
import com.teldatro.cloud.VO.SummarizeVO;
import com.teldatro.cloud.VO.TotalAmountVO;
import com.teldatro.cloud.VO.WanjiDeptCodeConfigVO;
import com.teldatro.cloud.base.PageInfo;
import com.teldatro.cloud.base.WanjiResponse;
import com.teldatro.cloud.interceptor.TimeForeignInterceptor;
import com.teldatro.cloud.query.NewQueryOrderQuery;
import com.teldatro.cloud.query.PlatFormOrderQueryReq;

import java.util.List;

/**
 * 新万集
 *
 * @ClassName NewWanJiOrderForeignService.java
 * @Description 订单相关操作
 */
@BaseRequest(baseURL = "#{wanJiUrl}", interceptor = TimeForeignInterceptor.class)
public interface NewWanJiOrderForeignService {

    /**
     * 订单列表接口
     */
    @Post("/on-duty-service/order/list")
    WanjiResponse<PageInfo<NewQueryOrderVO>> newQueryOrder(@Header(value = "Ovo-Authorization") String ovoAuth, @JSONBody NewQueryOrderQuery query);

    /**
     *  订单详情
     */
    @Get("/on-duty-service/order/detail?orderSn={1}")
    WanjiResponse<NewOrderDetailDTO> newOrderDetail(@Header(value = "Ovo-Authorization") String ovoAuth,String orderSn);

    /**
     * 指定连接生成二维码链接
     */
    @Post("/on-duty-service/miniSpreadCode/queryQrCode")
    WanjiResponse<String> queryQrCode(@Header(value = "Ovo-Authorization") String ovoAuth,@JSONBody QueryQrCodeBO query);

    /**
     * 根据部门查询二维码配置
     */
    @Get(url = "/on-duty-service/miniSpreadCode/queryDeptCodeConfigByDepId?depId={1}")
    WanjiResponse<List<WanjiDeptCodeConfigVO>> queryDeptCodeConfigByDepId(@Header(value = "Ovo-Authorization") String ovoAuth,Integer depId);


    /**
     * 汇总
     * 包含商品数、订单数、积分、邮费（优惠券都是0）
     */
    @Post("/on-duty-service/data/order/singleDept/summarize")
    WanjiResponse<List<SummarizeVO>> summarize(@Header(value = "Ovo-Authorization") String ovoAuth, @JSONBody SummarizeBO query);


    /**
     * 订单统计数据
     * 总订单数、待发货、待付款、退款订单数
     */
    @Post("/on-duty-service/data/order-statistics")
    WanjiResponse<OrderStatisticsVO> orderStatistics(@Header(value = "Ovo-Authorization") String ovoAuth, @JSONBody GoodsOrderInfoBO query);

    /**
     * 热门商品TOP10
     */
    @Post("/on-duty-service/data/hot-goods-top10")
    WanjiResponse<List<GoodsTop10VO>> goodsTop10(@Header(value = "Ovo-Authorization") String ovoAuth, @JSONBody GoodsOrderInfoBO query);

    /**
     * 顾客购买金额TOP10
     */
    @Post("/on-duty-service/data/top-customers-top10")
    WanjiResponse<List<CustomersTop10VO>> customersTop10(@Header(value = "Ovo-Authorization") String ovoAuth, @JSONBody GoodsOrderInfoBO query);

    /**
     * 订单12个月趋势折线图
     */
    @Post("/on-duty-service/data/line-chart")
    WanjiResponse<OrderChartVO> orderChart(@Header(value = "Ovo-Authorization") String ovoAuth, @JSONBody GoodsOrderInfoBO query);

    /**
     * 查询顾客的总消费金额
     */
    @Post("/on-duty-service/data/total-amount")
    WanjiResponse<TotalAmountVO> totalAmount(@Header(value = "Ovo-Authorization") String ovoAuth, @JSONBody GoodsOrderInfoBO query);

    /**
     * 市场部订单列表查询接口
     */
    @Post("/on-duty-service/order/platform-list")
    WanjiResponse<PageInfo<PlatFormOrderVO>> platformQueryOrder(@Header(value = "Ovo-Authorization") String ovoAuth, @JSONBody PlatFormOrderQueryReq query);

}
