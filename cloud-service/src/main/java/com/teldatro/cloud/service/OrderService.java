/*
 * Declares order lookups and department report queries, and every method returns its payload
 * wrapped in Result. The three report methods take the same GetDepartmentReportQuery, so one query
 * object can drive the overview, money and order-count calls.
 */
package com.teldatro.cloud.service;

import com.teldatro.cloud.VO.GetCloudServiceOrderBaseInfoVO;
import com.teldatro.cloud.VO.GetDepartmentReportMoneyAllVO;
import com.teldatro.cloud.VO.GetDepartmentReportOrderCountAllVO;
import com.teldatro.cloud.VO.GetDepartmentReportOverviewVO;
import com.teldatro.cloud.VO.GetGoodsOrderInfoVO;
import com.teldatro.cloud.VO.GetOrderDetailInfoVO;
import com.teldatro.cloud.VO.GetOrderDetailVO;
import com.teldatro.cloud.VO.GetOrderListVo;
import com.teldatro.cloud.VO.NewQueryOrderListVO;
import com.teldatro.cloud.VO.PlatFormOrderVO;
import com.teldatro.cloud.base.PageInfo;
import com.teldatro.cloud.common.Result;
import com.teldatro.cloud.query.GetCloudServiceOrderBaseInfoQuery;
import com.teldatro.cloud.query.GetDepartmentReportQuery;
import com.teldatro.cloud.query.GetGoodsOrderInfoQuery;
import com.teldatro.cloud.query.GetOrderListQuery;
import com.teldatro.cloud.query.NewQueryOrderQuery;
import com.teldatro.cloud.query.PlatFormOrderQueryReq;

import java.util.List;

public interface OrderService {

  /**
   * The result is a plain List with no PageInfo wrapper, unlike platformQueryOrder.
   */
  Result<List<GetOrderListVo>> getOrderList(GetOrderListQuery query);

  /**
   * The lookup uses the order number alone, while getOrderDetailInfo also takes a department id.
   */
  Result<GetOrderDetailVO> getOrderDetail(String orderNo);

  Result<GetCloudServiceOrderBaseInfoVO> getCloudServiceOrderBaseInfo(GetCloudServiceOrderBaseInfoQuery query);

  Result<NewQueryOrderListVO> newQueryOrder(NewQueryOrderQuery query);

  /**
   * Only this method returns its rows inside PageInfo.
   */
  Result<PageInfo<PlatFormOrderVO>> platformQueryOrder(PlatFormOrderQueryReq query);

  /**
   * The caller must supply both the order id and the department id.
   */
  Result<GetOrderDetailInfoVO> getOrderDetailInfo(String orderId, Integer deptId);

  /**
   * 获取续费订单商品信息
   * @param query
   * @return
   */
  Result<List<GetGoodsOrderInfoVO>> getGoodsOrderInfo(GetGoodsOrderInfoQuery query);

  Result<GetDepartmentReportOverviewVO> getDepartmentReportOverview(GetDepartmentReportQuery query);

  /**
   * This takes the same query type as getDepartmentReportOverview and
   * getDepartmentReportOrderCount.
   */
  Result<GetDepartmentReportMoneyAllVO> getDepartmentReportMoney(GetDepartmentReportQuery query);

  Result<GetDepartmentReportOrderCountAllVO> getDepartmentReportOrderCount(GetDepartmentReportQuery query);
}
