package com.teldatro.cloud.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.teldatro.cloud.BO.CloudClientStoreBO;
import com.teldatro.cloud.VO.CloudEventRecordVO;
import com.teldatro.cloud.VO.CloudPaymentContractVO;
import com.teldatro.cloud.VO.CloudPlatformWatchOrderVO;
import com.teldatro.cloud.VO.CloudPlatformWatchRecordVO;
import com.teldatro.cloud.VO.CloudStoreCrmContractVO;
import com.teldatro.cloud.VO.CloudStoreDoorVO;
import com.teldatro.cloud.VO.CloudStoreInsuranceVO;
import com.teldatro.cloud.VO.CloudStoreOverviewVO;
import com.teldatro.cloud.VO.CloudStorePermissionVO;
import com.teldatro.cloud.VO.CloudStoreSettingsVO;
import com.teldatro.cloud.VO.CloudStoreSignVO;
import com.teldatro.cloud.VO.CloudStoreStateVO;
import com.teldatro.cloud.VO.CloudWatchOrderNumVO;
import com.teldatro.cloud.VO.CloudWatchStoreServiceVO;
import com.teldatro.cloud.VO.GetPeopleComeInfoVO;
import com.teldatro.cloud.VO.GetSelectDepByUserIdVo;
import com.teldatro.cloud.VO.QueryKeepStoreRecordDetailVO;
import com.teldatro.cloud.base.PageBaseQuery;
import com.teldatro.cloud.base.PageBaseResult;
import com.teldatro.cloud.base.PageInfo;
import com.teldatro.cloud.common.Result;
import com.teldatro.cloud.entity.CloudSearchDepartmentsDO;
import com.teldatro.cloud.entity.PlatformDepartmentApprovalDO;
import com.teldatro.cloud.query.CloudDutyPlatformQuery;
import com.teldatro.cloud.query.CloudOrderPlatformQuery;
import com.teldatro.cloud.query.CloudRangeQuery;
import com.teldatro.cloud.query.CloudStorePermissionQuery;
import com.teldatro.cloud.query.CloudStoreRecordQuery;
import com.teldatro.cloud.query.DutyDepartmentQuery;
import com.teldatro.cloud.query.GetPeopleComeInfoQuery;

import java.util.List;

public interface CloudStoreService {

    /**
     * 查询所有可云值部门状态
     *
     * @return
     */
    List<CloudStoreStateVO> fetchAllStoreState();

    /**
     * 简单查询部门信息
     */
    List<GetSelectDepByUserIdVo> getSelectDeptData(String depName);

    /**
     * 查询默认部门
     *
     * @return
     */
    CloudStoreStateVO fetchDefaultStoreState();

    /**
     * 查询部门云值记录
     *
     * @param param 查询参数
     * @return 平台部门云值记录
     */
    PageBaseResult<List<CloudPlatformWatchRecordVO>> getWatchStoreHistory(PageBaseQuery<CloudDutyPlatformQuery> param);

    /**
     * 查询部门云值订单
     *
     * @param param 查询参数
     * @return 平台部门云值订单
     */
    PageBaseResult<List<CloudPlatformWatchOrderVO>> getWatchOrderHistory(PageBaseQuery<CloudOrderPlatformQuery> param);

    /**
     * 更新用户信息
     *
     * @param store 指定云店铺
     * @return 升级结果
     */
    String updateClientStore(CloudClientStoreBO store);

    /**
     * 获取指定部门云值状态
     *
     * @param deptId 指定部门id
     * @return 云值状态
     */
    CloudStoreStateVO fetchSpecificStoreState(Integer deptId);

    /**
     * 指定周期内平均评分
     *
     * @param param 指定时间
     * @return CloudWatchOrderNumVO
     */
    CloudWatchOrderNumVO queryStoreService(CloudRangeQuery param);

    /**
     * 指定周期内云值服务记录
     *
     * @param param 指定时间
     * @return List
     */
    List<CloudWatchStoreServiceVO> queryStoreServiceDetail(CloudRangeQuery param);

    /**
     * 查询商城客户服务概览
     *
     * @param currentStoreId 当前商店id
     * @return 云值信息
     */
    CloudStoreOverviewVO queryStoreOverview(Integer currentStoreId);


    /**
     * 查询云值售卖信息
     *
     * @param cloudId 云值守记录id
     * @return 云值信息
     */
    CloudStoreOverviewVO queryStoreWatchSale(String cloudId);

    /**
     * 查询门店事件记录
     *
     * @param param 查询参数
     * @return 事件列表
     */
    PageBaseResult<List<CloudEventRecordVO>> queryStoreEvent(CloudStoreRecordQuery param);

    /**
     * 获取保客记录
     *
     * @param deptId   部门id
     * @param pageNum  页码
     * @param pageSize 条数
     * @return 保客记录
     */
    PageBaseResult<List<CloudStoreOverviewVO>> queryKeepStoreRecord(Integer deptId, Integer pageNum, Integer pageSize);

    /**
     * 获取保客记录详情
     *
     * @param id id
     * @return 保客记录详情
     */
    QueryKeepStoreRecordDetailVO queryKeepStoreRecordDetail(String id);

    /**
     * 获取门店进店数据
     *
     * @param cloudRangeQuery
     * @return
     */
    Result<List<GetPeopleComeInfoVO>> getPeopleComeInfo(GetPeopleComeInfoQuery cloudRangeQuery);

    /**
     * 清理云值时长
     *
     * @return 结果
     */
    String cleanWatchTime();

    /**
     * 获取审批表
     *
     * @param depId
     * @return
     */
    List<PlatformDepartmentApprovalDO> getApproval(Integer depId);


    /**
     * 保存审批
     *
     * @param param
     */
    void saveApproval(PlatformDepartmentApprovalDO param);

    /**
     * 停保
     *
     * @param depId
     * @param status 1开通保险 2关闭保险
     */
    void approval(Integer depId, Integer status);

    /**
     * 获取理赔信息
     *
     * @param currentStoreId
     * @return
     */
    CloudStoreInsuranceVO getStoreInsurance(Integer currentStoreId);

    /**
     * 获取门店待签合同列表
     *
     * @return
     */
    List<CloudStoreSignVO> queryStoreEventSign();

    /**
     * 获取门店文件
     *
     * @param storeId
     * @return
     */
    CloudStoreSettingsVO getStoreSettings(Integer storeId);

    /**
     * 修改门店文件
     *
     * @param param
     * @return
     */
    String updateStoreSettings(CloudStoreSettingsVO param);

    /**
     * 查询是否有合同
     *
     * @param depId
     * @return
     */
    CloudStoreCrmContractVO getCrmContract(Integer depId);

    /**
     * 获取商城部门权限
     *
     * @param param 查询参数
     * @return
     */
    PageInfo<CloudStorePermissionVO> getPermissionsStore(CloudStorePermissionQuery param);

    /**
     * 获取门禁设备
     *
     * @param depId 门店id
     * @return
     */
    CloudStoreDoorVO getStoreDoor(Integer depId);

    /**
     * 获取支付合同
     *
     * @param depId
     * @return
     */
    CloudPaymentContractVO getPaymentContract(Integer depId);

    /**
     * 计算时长
     *
     * @param depId
     * @return
     */
    Integer getDurationStoreDuty(Integer depId);

    /**
     * 分页查询云值搜索部门
     *
     * @param query
     * @return
     */
    IPage<CloudSearchDepartmentsDO> getCloudSearchDepartments(DutyDepartmentQuery query);

    /**
     * 按状态查询云值搜索部门
     *
     * @param dutyDepartmentQuery
     * @return
     */
    List<CloudSearchDepartmentsDO> getDepartmentsByStatus(DutyDepartmentQuery dutyDepartmentQuery);
}
