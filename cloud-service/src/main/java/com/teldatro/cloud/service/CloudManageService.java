package com.teldatro.cloud.service;

import com.teldatro.cloud.VO.CloudAvgTimeVO;
import com.teldatro.cloud.VO.CloudDutyRecordVO;
import com.teldatro.cloud.VO.CloudKeySearchHistoryVO;
import com.teldatro.cloud.VO.CloudManageSaleBaseVO;
import com.teldatro.cloud.VO.CloudMonthSaleVO;
import com.teldatro.cloud.VO.CloudOperateStateVO;
import com.teldatro.cloud.VO.CloudServiceRecordVO;
import com.teldatro.cloud.VO.CloudTopSaleVO;
import com.teldatro.cloud.VO.CloudTopWatchVO;
import com.teldatro.cloud.VO.CloudWatchRecordVO;
import com.teldatro.cloud.base.PageBaseQuery;
import com.teldatro.cloud.base.PageBaseResult;
import com.teldatro.cloud.query.CloudDutyQuery;
import com.teldatro.cloud.query.CloudManageFilterQuery;
import com.teldatro.cloud.query.UserUpdateQuery;
import com.teldatro.cloud.query.WanJiHistoryQuery;

import java.util.List;

/**
 * Platform-side management queries. The paged methods take a PageBaseQuery wrapping a filter type
 * and return a PageBaseResult wrapping a List. Store ids and the day/week sign are plain Strings, so
 * the type does not check them; callers and implementation must agree on them. Blacklisting and
 * unblocking share UserUpdateQuery and CloudOperateStateVO. The method WanJiHistoryQuery has the
 * same name as its parameter type. Java keeps method and type names apart, so both resolve.
 */
public interface CloudManageService {
    /**
     * 远程拉黑用户
     *
     * @param param 平台用户信息
     * @return 结果
     */
    CloudOperateStateVO pullBlackUser(UserUpdateQuery param);

    /**
     * 查询云看记录
     *
     * @param param 请求参数
     * @return 云看处理记录信息
     */
    PageBaseResult<List<CloudWatchRecordVO>> queryCloudWatchRecording(PageBaseQuery<CloudManageFilterQuery> param);

    /**
     * 查询服务过程记录
     *
     * @param param 请求参数
     * @return 服务过程记录信息
     */
    PageBaseResult<List<CloudServiceRecordVO>> queryServiceRecording(PageBaseQuery<CloudManageFilterQuery> param);

    /**
     * 解黑用户
     *
     * @param param 平台用户信息
     * @return 结果
     */
    CloudOperateStateVO resumeUser(UserUpdateQuery param);

    /**
     * 查询万集搜索历史
     *
     * @param param 请求参数
     * @return 搜索历史列表
     */
    PageBaseResult<List<CloudKeySearchHistoryVO>> WanJiHistoryQuery(PageBaseQuery<WanJiHistoryQuery> param);

    /**
     * 获取当前销售排名
     *
     * @return 销售排名列表
     */
    CloudTopSaleVO querySaleTop();

    /**
     * 查询指定月份云销情况
     *
     * @param storeId 门店id
     * @return List
     */
    List<CloudMonthSaleVO> queryMonthSale(String storeId);

    /**
     * 指定月份云销基础信息
     *
     * @param storeId 门店id
     * @return 云销基础信息
     */
    CloudManageSaleBaseVO querySaleManageBase(String storeId);

    /**
     * 在岗记录查询
     *
     * @param param 查询条件
     * @return
     */
    PageBaseResult<List<CloudDutyRecordVO>> queryDutyRecords(PageBaseQuery<CloudDutyQuery> param);

    /**
     * 查询客服服务排名
     *
     * @return CloudTopWatchVO
     */
    CloudTopWatchVO queryWatchTop();

    /**
     * 查询时间段内平均销售时长
     *
     * @param storeId 门店id
     * @param sign    day 按天, 其他按周
     * @return List
     */
    List<CloudAvgTimeVO> queryClientAvgTime(String storeId, String sign);
}
