/*
 * Answers store-level queries and updates for a cloud watch feature. It combines local tables read
 * through the injected DAOs (watch sessions, store relations, events, device signs, settings,
 * insurance, contracts, approvals and a searchable department table) with remote services for
 * departments, users, footfall and orders. Many public methods read the current user from
 * RequestContext under the key "threadUserInfo", so that context must be filled for the request
 * before they run. A common path picks the store ids the user may see, loads matching
 * watch-session rows, then enriches each row with remote footfall and order figures in a view
 * object. Many remote failures become CloudWatchException, while some lookups only log and leave
 * fields unset.
 */
package com.teldatro.cloud.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.teldatro.cloud.BO.CloudClientStoreBO;
import com.teldatro.cloud.BO.EnterpriseConfigPojo;
import com.teldatro.cloud.BO.GoodsOrderInfoBO;
import com.teldatro.cloud.BO.UsersPojo;
import com.teldatro.cloud.DTO.CloudWatchStoreNumDTO;
import com.teldatro.cloud.DTO.DepDutyStatisticDTO;
import com.teldatro.cloud.DTO.GetDepartmentInfoDTO;
import com.teldatro.cloud.DTO.GetOrderListDTO;
import com.teldatro.cloud.DTO.GetOrderStatisticsInfoBatchDTO;
import com.teldatro.cloud.DTO.GetOrderStatisticsInfoDTO;
import com.teldatro.cloud.DTO.JobRecordDTO;
import com.teldatro.cloud.DTO.MasterStoreInfo;
import com.teldatro.cloud.DTO.RecordEnterStoreSummary;
import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.DTO.WatchRecordEnterStoreDTO;
import com.teldatro.cloud.DTO.WatchServiceRecordDTO;
import com.teldatro.cloud.DTO.WatchServiceRecordInfoDTO;
import com.teldatro.cloud.DTO.YibaoAuthDTO;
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
import com.teldatro.cloud.VO.CustomersTop10VO;
import com.teldatro.cloud.VO.GetDepartmentInfoVO;
import com.teldatro.cloud.VO.GetPeopleComeInfoVO;
import com.teldatro.cloud.VO.GetSelectDepByUserIdVo;
import com.teldatro.cloud.VO.MasterDepartmentWatchVO;
import com.teldatro.cloud.VO.NewQueryOrderVO;
import com.teldatro.cloud.VO.OrderStatisticsVO;
import com.teldatro.cloud.VO.TeldatroUserInfoEntity;
import com.teldatro.cloud.VO.QueryKeepStoreRecordDetailVO;
import com.teldatro.cloud.VO.YzsDeviceFeignVo;
import com.teldatro.cloud.base.PageBaseQuery;
import com.teldatro.cloud.base.PageBaseResult;
import com.teldatro.cloud.base.PageInfo;
import com.teldatro.cloud.base.ResponseBaseParent;
import com.teldatro.cloud.base.WanjiResponse;
import com.teldatro.cloud.cache.redis.RedisClient;
import com.teldatro.cloud.common.RequestContext;
import com.teldatro.cloud.common.Result;
import com.teldatro.cloud.common.ResultUtil;
import com.teldatro.cloud.common.TimeService;
import com.teldatro.cloud.common.ToolCommon;
import com.teldatro.cloud.dao.state.CloudClientEventDao;
import com.teldatro.cloud.dao.state.CloudClientStoreDao;
import com.teldatro.cloud.dao.state.CloudClientStoreRelationDao;
import com.teldatro.cloud.dao.state.CloudDeviceIpcSignDao;
import com.teldatro.cloud.dao.state.CloudSearchDepartmentsDao;
import com.teldatro.cloud.dao.state.CloudStoreContractDao;
import com.teldatro.cloud.dao.state.CloudStoreInsuranceDao;
import com.teldatro.cloud.dao.state.CloudStoreSettingsDao;
import com.teldatro.cloud.dao.state.PlatformDepartmentsApprovalDao;
import com.teldatro.cloud.entity.CloudClientEventDO;
import com.teldatro.cloud.entity.CloudClientStoreDO;
import com.teldatro.cloud.entity.CloudClientStoreRelationDO;
import com.teldatro.cloud.entity.CloudDeviceIpcSignDO;
import com.teldatro.cloud.entity.CloudSearchDepartmentsDO;
import com.teldatro.cloud.entity.CloudStoreContractDO;
import com.teldatro.cloud.entity.CloudStoreInsuranceDO;
import com.teldatro.cloud.entity.CloudStoreSettingsDO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.entity.PlatformDepartmentApprovalDO;
import com.teldatro.cloud.enums.CategoryEnum;
import com.teldatro.cloud.enums.CloudStoreStateEnum;
import com.teldatro.cloud.enums.CloudWatchStateEnum;
import com.teldatro.cloud.enums.EventMsgEnum;
import com.teldatro.cloud.exception.CloudWatchErrorCode;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.map.CloudStoreStateVOMapper;
import com.teldatro.cloud.mater.MasterStrokeService;
import com.teldatro.cloud.query.CloudDutyPlatformQuery;
import com.teldatro.cloud.query.CloudOrderPlatformQuery;
import com.teldatro.cloud.query.CloudRangeQuery;
import com.teldatro.cloud.query.CloudStorePermissionQuery;
import com.teldatro.cloud.query.CloudStoreRecordQuery;
import com.teldatro.cloud.query.CloudWatchStoreQuery;
import com.teldatro.cloud.query.DepQuery;
import com.teldatro.cloud.query.DutyDepartmentQuery;
import com.teldatro.cloud.query.GetOrderListQuery;
import com.teldatro.cloud.query.GetOrderStatisticsInfoBatchQuery;
import com.teldatro.cloud.query.GetPeopleComeInfoQuery;
import com.teldatro.cloud.query.NewQueryOrderQuery;
import com.teldatro.cloud.service.CloudForeignService;
import com.teldatro.cloud.service.CloudSaleService;
import com.teldatro.cloud.service.CloudStoreService;
import com.teldatro.cloud.utils.Common;
import com.teldatro.cloud.utils.OrderCommon;
import com.teldatro.cloud.utils.ShopWebCommon;
import com.teldatro.cloud.wanji.NewWanJiOrderForeignService;
import com.teldatro.cloud.wanji.WanJiOrderForeignService;
import com.teldatro.cloud.watch.WatchForeignService;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring singleton service with field injection; two dependencies (newWanJiOrderForeignService and
 * common) are optional, so they stay null when the context has no bean of that type.
 */
@Service
public class CloudStoreServiceImpl implements CloudStoreService {

    private static final Logger log = LoggerFactory.getLogger(CloudStoreServiceImpl.class);
    /**
     * Relation rows record store choices per user: updateClientStore inserts them, and both it and
     * fetchDefaultStoreState read one back through selectNewStore.
     */
    @Autowired
    private CloudClientStoreRelationDao cloudClientStoreRelationDao;
    /**
     * Watch-session rows hold the store id as a string plus a status and start and end times;
     * several methods parse those times with the yyyy-MM-dd HH:mm:ss pattern or compare them as
     * text.
     */
    @Autowired
    private CloudClientStoreDao cloudClientStoreDao;
    /**
     * Remote department, user and enterprise service; its HttpResponseEntity results carry an
     * error flag that callers check through getIsError.
     */
    @Autowired
    private MasterStrokeService masterStrokeService;
    @Autowired
    private CloudSaleService cloudSaleService;
    @Autowired
    private CloudClientEventDao cloudClientEventDao;
    /**
     * Order service returning ResponseBaseParent, used here for per-store duty sales and plain
     * order lists.
     */
    @Autowired
    private WanJiOrderForeignService wanJiOrderForeignService;
    /**
     * Remote watch-side service for enter-store statistics, service records and order pages.
     */
    @Autowired
    private WatchForeignService watchForeignService;
    @Autowired
    private RedisClient redisClient;
    @Autowired
    private ShopWebCommon shopWebCommon;
    @Autowired
    private OrderCommon orderCommon;
    @Autowired
    private CloudSearchDepartmentsDao cloudSearchDepartmentsDao;
    @Autowired
    private PlatformDepartmentsApprovalDao platformDepartmentsApprovalDao;
    /**
     * Optional bean; queryKeepStoreRecordDetail uses it for total revenue and getPeopleComeInfo
     * for top customers.
     */
    @Autowired(required = false)
    private NewWanJiOrderForeignService newWanJiOrderForeignService;

    /**
     * Optional bean; getPeopleComeInfo passes each customer phone through its getPhone.
     */
    @Autowired(required = false)
    private Common common;

    @Autowired
    private CloudStoreInsuranceDao cloudStoreInsuranceDao;

    /**
     * Device sign rows flag which camera counts as the cash-desk device and which as the entrance
     * device when queryStoreEvent links events to video.
     */
    @Autowired
    private CloudDeviceIpcSignDao cloudDeviceIpcSignDao;

    /**
     * Read with selectOne by store id in getStoreSettings, updateStoreSettings and getCrmContract,
     * so one settings row per store is expected.
     */
    @Autowired
    private CloudStoreSettingsDao cloudStoreSettingsDao;

    @Autowired
    private CloudForeignService cloudForeignService;

    @Autowired
    private CloudStoreContractDao cloudStoreContractDao;

    /**
     * 获取所有的下一级门店信息
     */
    @Override
    public List<CloudStoreStateVO> fetchAllStoreState() {
        // Builds the open-store list: departments from getSelectDeptData with no name filter, kept
        // only when openStatus is 1, copied to CloudStoreStateVO and passed through
        // encapsulateData, which marks running watch sessions and sorts by pinyin initial. The
        // result is an empty list, not null, when nothing qualifies.
        List<GetSelectDepByUserIdVo> data = getSelectDeptData("");
        List<CloudStoreStateVO> result = new ArrayList<>();
        if(data.size()>0){
            //筛选处门店营业的状态
            data = data.stream().filter(item->1==item.getOpenStatus()).collect(Collectors.toList());
            // This second size check skips the mapper and the parallel database lookups in
            // encapsulateData when no store is open.
            if(data.size()>0){
                result = CloudStoreStateVOMapper.INSTANCE.copyStoreStateList(data);
                //数据封装
                result = encapsulateData(result);
            }
        }
        return result;
    }

    /**
     * Returns the departments visible to the current user's group: one page of up to 10000 from
     * getDepartmentsByWatch with a fixed final argument of 2, optionally narrowed by a
     * case-sensitive substring match on the name, then cut to the first 100. Example: 250 records
     * of which 120 contain depName yields the first 100 of those 120. fetchAllStoreState and
     * fetchSpecificStoreState both build on this list.
     */
    @Override
    public List<GetSelectDepByUserIdVo> getSelectDeptData(String depName){

        // The thread user and its nested user data must be present in the request context; they
        // are dereferenced directly.
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        //3.调用主线接口
        TeldatroUserInfoEntity userData = threadUserDTO.getUserData().getData();
        // A missing group id is sent as an empty string rather than null.
        String groupId = userData.getGroupId()==null?"":userData.getGroupId().toString();
        HttpResponseEntity<MasterDepartmentWatchVO> selectDepByUserId = masterStrokeService.getDepartmentsByWatch(1,10000,groupId,2);

        // Any remote error aborts the lookup with STORE_QUERY_FALSE instead of returning a partial
        // list.
        if(selectDepByUserId.getIsError()){
            throw new CloudWatchException(CloudWatchErrorCode.STORE_QUERY_FALSE);
        }

        List<GetSelectDepByUserIdVo> storeList = selectDepByUserId.getData().getRecords();
        if(StringUtils.isNotEmpty(depName)){
            // Each record's name must be non-null for the contains test.
            storeList = CollectionUtils.isEmpty(storeList)?new ArrayList<>():storeList.stream().filter(m->m.getName().contains(depName)).collect(Collectors.toList());
        }
        // The 100 limit is applied after the name filter, so a store beyond the first 100 can
        // still be reached by searching its name.
        storeList = CollectionUtils.isEmpty(storeList)?new ArrayList<>():storeList.stream().limit(100).collect(Collectors.toList());
        return storeList;
    }

    /**
     * 获取默认值
     */
    @Override
    public CloudStoreStateVO fetchDefaultStoreState() {
        // Chooses the default store: the store of the relation row found by selectNewStore for the
        // current user, otherwise the first entry of fetchAllStoreState (first in its pinyin
        // order); with neither, it throws. Name, image and category then come from the department
        // service, and the watch state from the local session table.
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        Integer storeId=null;
        CloudClientStoreRelationDO cloudClientStoreRelationDO = cloudClientStoreRelationDao.selectNewStore(userInfo.getUserData().getData().getId(),null);
        if(cloudClientStoreRelationDO!=null){
            // Relation rows keep the store id as text; Integer.valueOf throws
            // NumberFormatException for non-numeric text.
            storeId = Integer.valueOf(cloudClientStoreRelationDO.getStoreId());
        }else {
            //兜底操作
            List<CloudStoreStateVO> allStore = fetchAllStoreState();
            // The fallback costs a full department fetch plus the chunked database queries inside
            // encapsulateData.
            storeId = !allStore.isEmpty()?allStore.get(0).getStoreId():null;
        }
        if (storeId == null){
            throw new CloudWatchException("无门店");
        }
        CloudStoreStateVO result = new CloudStoreStateVO();
        //调用主线接口 获取门店名信息
        GetDepartmentInfoVO departmentInfo = shopWebCommon.getDepartmentInfo(userInfo.getToken(),storeId);
        result.setStoreId(storeId);
        result.setStoreName(departmentInfo.getDepartmentName());
        result.setImageUrl(departmentInfo.getShopPic());
        result.setBusinessCategory(departmentInfo.getBusinessCategory());
        //从数据库的数据查询门店信息
        CloudClientStoreDO cloudClientStore = cloudClientStoreDao.selectOne(new LambdaQueryWrapper<CloudClientStoreDO>()
                .eq(CloudClientStoreDO::getStoreId, storeId)
                .eq(CloudClientStoreDO::getStatus, CloudWatchStateEnum.STORE_WATCH_STATE.getCode()));
        // The query only matches a row in STORE_WATCH_STATE, so a store without a running session
        // is reported as STORE_CANCEL_STATE and gets no cloudId; a match supplies its status code,
        // the name from translateWanJiStoreState and its row id as cloudId.
        if (cloudClientStore!=null){
            result.setStoreStateCode(cloudClientStore.getStatus());
            result.setStoreState(CloudWatchStateEnum.translateWanJiStoreState(cloudClientStore.getStatus()));
            result.setCloudId(cloudClientStore.getId());
        }else {
            result.setStoreStateCode(CloudWatchStateEnum.STORE_CANCEL_STATE.getCode());
            result.setStoreState(CloudWatchStateEnum.STORE_CANCEL_STATE.getName());
        }
        return result;
    }


    /**
     * Pages watch-session rows for a platform view and enriches each with remote sales and
     * footfall. A user with a group id is pinned to that enterprise, and a non-admin is further
     * limited to the department ids from getPrivilegeDepIdsByUserId. A user without a group id who
     * filters by enterprise is limited to the departments returned for that enterprise and name.
     * An empty allowed set ends early with an empty list and no paging fields; otherwise rows are
     * filtered by start time and ordered newest first.
     */
    @Override
    public PageBaseResult<List<CloudPlatformWatchRecordVO>> getWatchStoreHistory(PageBaseQuery<CloudDutyPlatformQuery> query) {
        // The MyBatis-Plus page carries current page and size from the query; selectPage below
        // fills its records and total.
        IPage<CloudClientStoreDO> cloudClientStorePage = query.translatePageQuery();
        // An empty depIds list means no store restriction is added to the query below.
        List<Integer> depIds = new ArrayList<>();
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        TeldatroUserInfoEntity userData = threadUserDTO.getUserData().getData();
        //当前用户有企业id
        if (userData!=null&& userData.getGroupId() !=null){
            // The filter's enterprise id is overwritten with the user's group id, so a grouped
            // user cannot query another enterprise's rows.
            query.getFilter().setEnterpriseId(userData.getGroupId());
            //1.判断用户是否为管理组
            Boolean isAdmin = shopWebCommon.userIsAdmin(threadUserDTO.getToken(), userData.getId(), userData.getGroupId());
            //true or false 管理员或普通用户的
            if(!isAdmin){
                //普通用户需要走权限
                depIds = shopWebCommon.getPrivilegeDepIdsByUserId(threadUserDTO.getToken(), userData.getId(), userData.getGroupId());
                // A non-admin without privileged departments has nothing to see.
                if(CollectionUtils.isEmpty(depIds)){
                    PageBaseResult<List<CloudPlatformWatchRecordVO>> result = new PageBaseResult<>();
                    result.setData(new ArrayList<>());
                    return  result;
                }
            }
        }

        //当前用户没有企业id
        if (userData!=null&& userData.getGroupId() ==null){
            //用户没有企业id
            //在输入多个门店情况下:上个接口传入的门店和输入的门店取交集
            if (query.getFilter().getEnterpriseId()!=null){
                // Runs only when the filter names an enterprise; a null depName is sent as an
                // empty string.
                HttpResponseEntity<List<GetSelectDepByUserIdVo>> selectDepByUserId = masterStrokeService.getSelectDepByUserId(threadUserDTO.getToken(), query.getFilter().getEnterpriseId(), userData.getId(),StringUtils.isEmpty(query.getFilter().getDepName())?"":query.getFilter().getDepName());
                // An error or null data leaves depIds empty, which the next check turns into an
                // empty result.
                if(!selectDepByUserId.getIsError()&&selectDepByUserId.getData()!=null){
                    depIds = selectDepByUserId.getData().stream().map(GetSelectDepByUserIdVo::getId).collect(Collectors.toList());
                }
                if (CollectionUtils.isEmpty(depIds)){
                    //如果为空 直接返回空数据
                    PageBaseResult<List<CloudPlatformWatchRecordVO>> result = new PageBaseResult<>();
                    result.setData(new ArrayList<>());
                    return  result;
                }
            }
        }

        LambdaQueryWrapper<CloudClientStoreDO> queryWrapper =  new LambdaQueryWrapper<>();
        if (depIds.size()>0){
            queryWrapper.in(CloudClientStoreDO::getStoreId,depIds);
        }
        if(query.getFilter().getEnterpriseId()!=null){
            queryWrapper.eq(CloudClientStoreDO::getEnterpriseId,query.getFilter().getEnterpriseId());
        }
        // The first argument is a condition: a null dutyGuardServiceOn adds no filter at all.
        queryWrapper.eq(query.getFilter().getDutyGuardServiceOn()!=null,CloudClientStoreDO::getDutyGuardServiceOn,query.getFilter().getDutyGuardServiceOn());
        queryWrapper.ge(CloudClientStoreDO::getStartTime,query.getFilter().getStartTime());
        queryWrapper.le(CloudClientStoreDO::getStartTime,query.getFilter().getEndTime());
        // Newest sessions come first.
        queryWrapper.orderByDesc(CloudClientStoreDO::getStartTime);
        IPage<CloudClientStoreDO> selectPage = cloudClientStoreDao.selectPage(cloudClientStorePage, queryWrapper);
        //获取值守档案数据
        List<CloudClientStoreDO> records = selectPage.getRecords();
        List<CloudPlatformWatchRecordVO> list = new ArrayList<>();
        // Store ids are stored as strings and parsed here; distinct keeps one entry per store even
        // when a store has several sessions on the page.
        List<Integer> storeIds = records.stream().map(CloudClientStoreDO::getStoreId).map(item->Integer.valueOf(item)).distinct().collect(Collectors.toList());
        if (!CollectionUtils.isEmpty(storeIds)){
            // One batch call resolves store and enterprise names for every store on the page; an
            // error aborts the whole page.
            HttpResponseEntity<List<MasterStoreInfo>> shopInfo = masterStrokeService.getDepartmentInfoByIds(storeIds);
            if(shopInfo.getIsError()){
                throw new CloudWatchException(CloudWatchErrorCode.STORE_QUERY_FALSE);
            }
            List<MasterStoreInfo> shopInfoData = shopInfo.getData();
            // Collectors.toMap throws IllegalStateException if the service returns the same id
            // twice.
            Map<Integer, MasterStoreInfo> storeMap = shopInfoData.stream().collect(Collectors.toMap(MasterStoreInfo::getId, item -> item));
            // Each row costs two more remote calls (sales and footfall), so the page size scales
            // remote traffic directly.
            for (CloudClientStoreDO record : records) {
                //根据门店id和值守开始时间获取到 订单数量  支付笔数,支付金额
                String now = LocalDateTime.now(ZoneId.of("Asia/Shanghai"))
                        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                // Sales are counted from the session start to the current Shanghai time, even for
                // a finished session, while footfall uses the stored end time.
                DepDutyStatisticDTO sale = getDepDutyStatistic(Integer.valueOf(record.getStoreId()), record.getStartTime(),now);
                // 根据门店id值守开始时间\结束时间获取到 进门人次, 进门人数,关注人数
                RecordEnterStoreSummary watchingSummary = fetchRecordEnterStoreSummary(Arrays.asList(Integer.valueOf(record.getStoreId())), record.getStartTime(), record.getEndTime());
                //组装返回信息用于前端展示
                CloudPlatformWatchRecordVO cloudPlatformWatchRecordVO = new CloudPlatformWatchRecordVO();
                cloudPlatformWatchRecordVO.setStoreId(Integer.parseInt(record.getStoreId()));
                cloudPlatformWatchRecordVO.setDutyGuardServiceOn(record.getDutyGuardServiceOn());
                // A store missing from the batch lookup keeps null store and enterprise names.
                MasterStoreInfo storeInfo = storeMap.get(Integer.parseInt(record.getStoreId()));
                if(storeInfo!=null){
                    cloudPlatformWatchRecordVO.setStoreName(storeInfo.getName());
                    cloudPlatformWatchRecordVO.setEnterpriseName(storeInfo.getGroupName());
                }
                cloudPlatformWatchRecordVO.setStartTime(record.getStartTime());
                // fetchRecordEnterStoreSummary returns null when the end time is empty, so a
                // session still running gets no footfall fields; a watch-service error throws
                // instead of returning null.
                if (watchingSummary!=null){
                    //关注数
                    cloudPlatformWatchRecordVO.setWatchingCount(watchingSummary.getWatchShoreNum());
                    //客流量
                    cloudPlatformWatchRecordVO.setCustomerCount(watchingSummary.getEnterStoreNum());
                    // 人次
                    cloudPlatformWatchRecordVO.setPersonTime(watchingSummary.getEnterStoreTimes());
                }
                if (sale!=null){
                    cloudPlatformWatchRecordVO.setPayNum(sale.getPayerCount());
                    cloudPlatformWatchRecordVO.setOrderNum(sale.getOrderCount());
                    // A null order amount becomes 0.00, and any BigDecimal is narrowed to float
                    // for display.
                    cloudPlatformWatchRecordVO.setPayAmount(sale.getOrderAmount() == null?0.00F:sale.getOrderAmount().floatValue());
                }
                list.add(cloudPlatformWatchRecordVO);
            }
        }
        PageBaseResult<List<CloudPlatformWatchRecordVO>> result = new PageBaseResult<>();
        // Paging totals come from the database page, so they count session rows, not remote
        // results.
        result.initFromCloudManageFilterQuery(selectPage, query);
        result.setData(list);
        return result;
    }



    /**
     *
     * @param storeId 门店id
     * @param startTime 值守开始时间
     * @param endTime 值守结束时间
     * @return 根据门店id 和值守时间获取到销售信息
     */
    private DepDutyStatisticDTO getDepDutyStatistic(Integer storeId, String startTime, String endTime) {
        // Missing inputs give a warning and null rather than an exception; the caller treats null
        // as no sales data.
        if(storeId == null || StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)){
            log.warn("参数缺失：storeId={}, startTime={}, endTime={}", storeId, startTime, endTime);
            return null;
        }
        DepQuery depQuery = new DepQuery();
        depQuery.setDepId(storeId);

        depQuery.setStartTime(startTime);
        depQuery.setEndTime(endTime);
        // The remote response is logged as JSON before unwrapping; a null response also yields
        // null.
        ResponseBaseParent<DepDutyStatisticDTO> saleResult = wanJiOrderForeignService.depDutyStatistic(depQuery);
        log.info("queryOrderSummarize_result:{}", JSON.toJSONString(saleResult));
        return saleResult!=null?saleResult.getData():null;
    }

    /**
     * 调用值守端获取门店在时间段内的进店统计
     */
    private  RecordEnterStoreSummary fetchRecordEnterStoreSummary(List<Integer> storeIds, String startTime, String endTime){
        // Returns null when store ids or times are missing, but throws STORE_QUERY_FALSE when the
        // watch service errors or returns no entries, so an empty remote answer is treated as an
        // error, not as zero footfall.
        if(CollectionUtils.isEmpty(storeIds) || StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)){
            return null;
        }
        DepQuery depQuery = new DepQuery();
        // The same id list is sent in both depIds and wdzDeptIds.
        depQuery.setDepIds(storeIds);
        depQuery.setWdzDeptIds(storeIds);
        depQuery.setStartTime(startTime);
        depQuery.setEndTime(endTime);
        log.info("queryServiceRecordEnterStore_param:{}", JSON.toJSONString(depQuery));

        HttpResponseEntity<List<WatchRecordEnterStoreDTO>> watchResult = watchForeignService.queryServiceRecordEnterStore(depQuery);

        if(watchResult.getIsError()|| CollectionUtils.isEmpty(watchResult.getData())){
            throw new  CloudWatchException(CloudWatchErrorCode.STORE_QUERY_FALSE);
        }
        List<WatchRecordEnterStoreDTO> data = watchResult.getData();

        // Only the first entry's summary is read; the caller in this file passes a single store
        // id.
        return data.get(0).getGetServiceRecordEnterStore();
    }

    /**
     * Delegates paging to the watch service: the page number and size derived from the query go
     * into the filter, and the remote total is copied onto the local page object so
     * initFromCloudManageFilterQuery can compute the paging fields.
     */
    @Override
    public PageBaseResult<List<CloudPlatformWatchOrderVO>> getWatchOrderHistory(PageBaseQuery<CloudOrderPlatformQuery> query) {
        IPage<CloudPlatformWatchOrderVO> orderPage = query.translatePageQuery();
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        TeldatroUserInfoEntity userData = threadUserDTO.getUserData().getData();
        //当前用户有企业id
        if (userData != null && userData.getGroupId() != null) {
            // Same enterprise pinning as getWatchStoreHistory, with no admin or privilege check
            // here.
            query.getFilter().setEnterpriseId(userData.getGroupId());
        }
        query.getFilter().setPageNumber(orderPage.getCurrent());
        query.getFilter().setPageSize(orderPage.getSize());
        HttpResponseEntity<PageBaseResult<List<CloudPlatformWatchOrderVO>>> responseEntity = watchForeignService.orderPage(query.getFilter());
        // An error response aborts with WATCH_INTERFACE_ERROR; on success the remote data and
        // total are used as they are.
        if (responseEntity.getIsError()) {
            throw new CloudWatchException(CloudWatchErrorCode.WATCH_INTERFACE_ERROR);
        }
        orderPage.setTotal(responseEntity.getData().getTotalNum());
        PageBaseResult<List<CloudPlatformWatchOrderVO>> result = new PageBaseResult<>();
        result.initFromCloudManageFilterQuery(orderPage, query);
        result.setData(responseEntity.getData().getData());
        return result;
    }




    /**
     * Remembers the store a user switched to by inserting a relation row, but only when it differs
     * from the store in the row selectNewStore returns; choosing the same store again writes
     * nothing. Both paths return the same message.
     */
    @Override
    public String updateClientStore(CloudClientStoreBO cloudClientStoreBO) {
        // storeId is mandatory, while userId falls back to the current user.
        if (StringUtils.isEmpty(cloudClientStoreBO.getStoreId())){
            throw new CloudWatchException("缺少门店id信息");
        }
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        //拿到用户信息
        if (StringUtils.isEmpty(cloudClientStoreBO.getUserId())){
            // The user id stays a string; it is then parsed with Integer.parseInt, which throws
            // NumberFormatException for non-numeric text.
            cloudClientStoreBO.setUserId(String.valueOf(threadUserDTO.getUserData().getData().getId()));
        }
        //这里判断是否为首次进入？
        CloudClientStoreRelationDO cloudClientStoreRelationDO = cloudClientStoreRelationDao.selectNewStore(Integer.parseInt(cloudClientStoreBO.getUserId()),null);
        //没有或不为空的时候重复更新的时候，不需要重复再次更新的时候，直接返回成功即可变化的时候才更新
        if (cloudClientStoreRelationDO==null||!cloudClientStoreBO.getStoreId().equals(cloudClientStoreRelationDO.getStoreId())){
            // An insert, not an update, so each change adds a row that later selectNewStore calls
            // can read back.
            cloudClientStoreRelationDO = CloudClientStoreRelationDO.fromCloudClientStore(cloudClientStoreBO);
            cloudClientStoreRelationDao.insert(cloudClientStoreRelationDO);
            return "更新成功";
        }
        return "更新成功";
    }
    /**
     * Returns one store's state only if it appears among the open departments from
     * getSelectDeptData; any other store, including one past that list's 100-entry cut, gets
     * PERMISSION_REJECT. The match is copied and passed through the single-store encapsulateData.
     */
    @Override //和获取所有的下一级逻辑，一套方法一个逻辑哇。
    public CloudStoreStateVO fetchSpecificStoreState(Integer storeId) {
        // Same department list as fetchAllStoreState, capped at 100 entries.
        List<GetSelectDepByUserIdVo> userIdVoList = getSelectDeptData("");
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        shopWebCommon.getDepartmentInfo(userInfo.getToken(),storeId);
        // The openStatus 1 filter means a closed store is rejected as a permission failure too.
        userIdVoList = userIdVoList.stream().filter(item->1==item.getOpenStatus()).collect(Collectors.toList());
        //验证权限是否足够去获取门店下信息
        GetSelectDepByUserIdVo storeStateVO = userIdVoList.stream()
                .filter(item -> storeId.equals(item.getId()))
                .findFirst()
                .orElse(null);
        //拿到storePrivilege在storeState中一致的数据
        if(storeStateVO == null){
            throw new CloudWatchException(CloudWatchErrorCode.PERMISSION_REJECT);
        }
        // The mapper copies the department entry into the state VO before watch state and initial
        // are added.
        CloudStoreStateVO result = CloudStoreStateVOMapper.INSTANCE.copyStoreState(storeStateVO);
        //数据封装
        result = encapsulateData(result);
        if(result == null){
            throw new CloudWatchException(CloudWatchErrorCode.STORE_QUERY_FALSE);
        }
        return result;
    }

    /**
     * Counts a store's orders in a date range. If only cloudId is given, the store id is read from
     * that session row; an unknown cloudId leaves storeId null before validateQuery runs. The
     * count is the size of the list from queryOrder, and no amount is computed.
     */
    @Override
    public CloudWatchOrderNumVO queryStoreService(CloudRangeQuery query) {
        //查询数据库得到门店id和时间信息
        if(StringUtils.isNotEmpty(query.getCloudId()) && StringUtils.isEmpty(query.getStoreId())){
            CloudClientStoreDO cloudClientStore = cloudClientStoreDao.selectById(query.getCloudId());
            query.setStoreId(cloudClientStore == null ? null : cloudClientStore.getStoreId());
        }
        cloudSaleService.validateQuery(query);
        //调用接口获取订单信息
        CloudWatchOrderNumVO orderNumVO = new CloudWatchOrderNumVO();
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        GetOrderListQuery queryOrder = new GetOrderListQuery();
        queryOrder.setStartTime(query.getStartDate());
        queryOrder.setEndTime(query.getEndDate());
        queryOrder.setWdzDeptId(query.getStoreId());
        queryOrder.setWdzEntId(String.valueOf(threadUserDTO.getUserData().getData().getGroupId()));
        // The enterprise id sent is the current user's group id as text.
        ResponseBaseParent<List<GetOrderListDTO>>  result =  wanJiOrderForeignService.queryOrder(queryOrder);
        // Anything but a non-null response with code 0 raises FOREIGN_INTERFACE_ERROR.
        if (result == null || result.getCode() != 0){
            throw new CloudWatchException(CloudWatchErrorCode.FOREIGN_INTERFACE_ERROR);
        }
        List<GetOrderListDTO> responseData = result.getData();
        //总的单量，暂时还没有总的销售额
        orderNumVO.setOrderNum(responseData.size());
        orderNumVO.setStartTime(query.getStartDate());
        orderNumVO.setEndTime(query.getEndDate());
        return orderNumVO;
    }

    /**
     * Collects every watch service record of the store by paging the watch service 500 at a time,
     * optionally keeps only entries whose entry time lies in the query's date range, and flattens
     * orders into rows. Example: a record with three orders gives three rows sharing its fields
     * with different orderId values; a record with no orders gives one row without an orderId.
     */
    @Override
    public List<CloudWatchStoreServiceVO> queryStoreServiceDetail(CloudRangeQuery query) {
        cloudSaleService.validateQuery(query);
        List<CloudWatchStoreServiceVO> result = new ArrayList<>();
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");

        int pageIndex = 1;
        int size = 500;
        // The first page also reports the page count that drives the loop below.
        HttpResponseEntity<WatchServiceRecordDTO<WatchServiceRecordInfoDTO>> responseEntity
                = watchForeignService.queryServiceRecord(pageIndex, size, threadUserDTO.getUserData().getData().getGroupId(), query.getStoreId());
        List<WatchServiceRecordInfoDTO> records = responseEntity.getData().getRecords();
        //取剩余分页数据
        int pageSum = responseEntity.getData().getPages();
        if(pageSum > 1){
            // Pages 2 to pageSum are fetched in turn and appended; 1200 records mean pages 2 and 3
            // after the first.
            for(int page = 2; page <= pageSum; page++){
                HttpResponseEntity<WatchServiceRecordDTO<WatchServiceRecordInfoDTO>> responseEntityTemp
                        = watchForeignService.queryServiceRecord(page, size, threadUserDTO.getUserData().getData().getGroupId(), query.getStoreId());
                records.addAll(responseEntityTemp.getData().getRecords());
            }
        }
        // Time filtering applies only when both dates are present; otherwise every record passes,
        // including those without an entry time.
        boolean choose = StringUtils.isNotEmpty( query.getStartDate()) && StringUtils.isNotEmpty(query.getEndDate());
        for (WatchServiceRecordInfoDTO watchServiceRecordInfoDTO : records){
            if(choose){
                String time = watchServiceRecordInfoDTO.getEntryTime();
                if (time == null){
                    continue;
                }
                // Entry times arrive with a T between date and time; replacing it with a space
                // gives yyyy-MM-dd HH:mm:ss text that string comparison orders like the query
                // dates.
                time = time.replace("T"," ");
                // Both bounds are inclusive string comparisons, so the query dates are expected in
                // the same yyyy-MM-dd HH:mm:ss layout.
                boolean filter = time.compareTo(query.getStartDate()) >= 0 && time.compareTo(query.getEndDate()) <= 0;
                if(!filter){
                    continue;
                }
            }
            CloudWatchStoreServiceVO storeServiceVO = CloudStoreStateVOMapper.INSTANCE.copyWatchCloudService(watchServiceRecordInfoDTO);
            if (watchServiceRecordInfoDTO.getHasOrders()){
                for (WatchServiceRecordInfoDTO.WatchServiceOrderDTO orderDTO :watchServiceRecordInfoDTO.getOrders()){
                    // Each order gets the VO returned by copyWatchCloudSame, and its orderId is
                    // set on that copy.
                    CloudWatchStoreServiceVO storeServiceTemp = CloudStoreStateVOMapper.INSTANCE.copyWatchCloudSame(storeServiceVO);
                    storeServiceTemp.setOrderId(orderDTO.getOrderNo());
                    result.add(storeServiceTemp);
                }
            }else{
                result.add(storeServiceVO);
            }
        }
        return result;
    }

    /**
     * Builds today's dashboard for a store and compares it with yesterday: paid orders, sales,
     * totals and enter-store visits, each with a percentage change from computeRate, plus today's
     * watch time from local session rows. Requires a token in the request context, otherwise it
     * throws.
     */
    @Override
    public CloudStoreOverviewVO queryStoreOverview(Integer storeId) {
        CloudStoreOverviewVO cloudStoreOverview = new CloudStoreOverviewVO();
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if(userInfo != null && !StringUtils.isEmpty(userInfo.getToken())){
            // The formatter parses the day-boundary strings from TimeService, so their text must
            // match this pattern.
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            //今天零点
            String startTime = TimeService.getStartTimeDay();
            //今天结束时间
            String endTime = TimeService.getEndTimeDay();
            //昨天零点
            String beforeStartTime = TimeService.getGapDateStartTime(-1);
            //昨天结束时间
            String beforeEndTime = TimeService.getGapDateEndTime(-1);
            //订单信息 订单总额1 订单数量2 总订单数量3 总销售额4
            GetOrderStatisticsInfoDTO orderStatisticsInfo = orderCommon.getOrderStatisticsInfo(
                    storeId,
                    LocalDateTime.parse(startTime, dateTimeFormatter),
                    LocalDateTime.parse(endTime, dateTimeFormatter),
                    userInfo.getToken(),
                    userInfo.getPlatform());
            // Yesterday's order figures are fetched only to compute the change rates.
            GetOrderStatisticsInfoDTO beforeOrderStatisticsInfo = orderCommon.getOrderStatisticsInfo(
                    storeId,
                    LocalDateTime.parse(beforeStartTime, dateTimeFormatter),
                    LocalDateTime.parse(beforeEndTime, dateTimeFormatter),
                    userInfo.getToken(),
                    userInfo.getPlatform());
            // Displayed values default null to 0 or ZERO, but the rates below use the raw values:
            // a null today-value counts as 0, and a null yesterday-value makes the rate null.
            cloudStoreOverview.setOrderCount(orderStatisticsInfo.getPayOrderNum()==null?0:orderStatisticsInfo.getPayOrderNum());
            cloudStoreOverview.setSales(orderStatisticsInfo.getTurnover()==null?BigDecimal.ZERO:orderStatisticsInfo.getTurnover());
            cloudStoreOverview.setTotalOrderCount(orderStatisticsInfo.getTotalPayOrderNum()==null?0:orderStatisticsInfo.getTotalPayOrderNum());
            cloudStoreOverview.setTotalSales(orderStatisticsInfo.getTotalTurnover()==null?BigDecimal.ZERO:orderStatisticsInfo.getTotalTurnover());
            //订单涨跌
            cloudStoreOverview.setOrderCountRate(computeRate(orderStatisticsInfo.getPayOrderNum(), beforeOrderStatisticsInfo.getPayOrderNum()));
            cloudStoreOverview.setSalesRate(computeRate(orderStatisticsInfo.getTurnover(), beforeOrderStatisticsInfo.getTurnover()));

            cloudStoreOverview.setTotalOrderCountRate(computeRate(orderStatisticsInfo.getTotalPayOrderNum(), beforeOrderStatisticsInfo.getTotalPayOrderNum()));
            cloudStoreOverview.setTotalSalesRate(computeRate(orderStatisticsInfo.getTotalTurnover(), beforeOrderStatisticsInfo.getTotalTurnover()));
            //客流信息
            CloudWatchStoreQuery query = new CloudWatchStoreQuery(storeId, startTime, endTime);
            // Today's footfall; an error aborts the whole overview.
            HttpResponseEntity<List<CloudWatchStoreNumDTO>> responseEntity = watchForeignService.getServiceRecordEnterStore(query);
            if (responseEntity.getIsError()){
                log.error("获取订单统计信息失败:{}",responseEntity.toString());
                throw new CloudWatchException("从值守端获取进店人数失败");
            }
            // A second footfall call covers yesterday for the visit-count rate.
            query = new CloudWatchStoreQuery(storeId, beforeStartTime, beforeEndTime);
            HttpResponseEntity<List<CloudWatchStoreNumDTO>> beforeResponseEntity = watchForeignService.getServiceRecordEnterStore(query);
            if (beforeResponseEntity.getIsError()){
                log.error("获取昨天订单统计信息失败:{}", beforeResponseEntity.toString());
                throw new CloudWatchException("从值守端获取昨天进店人数失败");
            }
            // Each response is indexed by department id and the entry for storeId is picked out;
            // Collectors.toMap throws if an id repeats.
            List<CloudWatchStoreNumDTO> watchStoreNumDTO = responseEntity.getData();
            List<CloudWatchStoreNumDTO> beforeWatchStoreNumDTO = beforeResponseEntity.getData();
            Map<Integer, CloudWatchStoreNumDTO.StoreNumDTO> storeNumDTOMap
                    = watchStoreNumDTO.stream().collect(Collectors.toMap(CloudWatchStoreNumDTO::getDepId, CloudWatchStoreNumDTO::getGetServiceRecordEnterStore));
            Map<Integer, CloudWatchStoreNumDTO.StoreNumDTO> beforeStoreNumDTOMap
                    = beforeWatchStoreNumDTO.stream().collect(Collectors.toMap(CloudWatchStoreNumDTO::getDepId, CloudWatchStoreNumDTO::getGetServiceRecordEnterStore));
            CloudWatchStoreNumDTO.StoreNumDTO storeNumDTO = storeNumDTOMap.get(storeId);
            CloudWatchStoreNumDTO.StoreNumDTO beforeStoreNumDTO = beforeStoreNumDTOMap.get(storeId);

            // inStoreCount uses enterStoreTimes (visits), and watchCount uses watchShoreNum.
            if (storeNumDTO!=null){
                cloudStoreOverview.setInStoreCount(storeNumDTO.getEnterStoreTimes());
                cloudStoreOverview.setWatchCount(storeNumDTO.getWatchShoreNum());
            }
            // The visit rate needs both days' entries; otherwise it stays unset.
            if(storeNumDTO!=null && beforeStoreNumDTO != null){
                cloudStoreOverview.setInStoreCountRate(computeRate( storeNumDTO.getEnterStoreTimes(), beforeStoreNumDTO.getEnterStoreTimes()));
            }
            cloudStoreOverview.setStatisticsStartTime(startTime);
            cloudStoreOverview.setStatisticsEndTime(endTime);
            // Watch time comes from the local session table, not from the remote service.
            cloudStoreOverview.setWatchTime(getTodayWatchTimeByStore(storeId));
            return cloudStoreOverview;
        }else{
            throw new CloudWatchException("token解析失败");
        }

    }

    /**
     * Gives the change from beforeCount to count as a percentage with one decimal, or null when
     * beforeCount is null or 0; a null count counts as 0. Example: 15 against 12 gives 3 / 12 *
     * 100 = 25.0; 10 against 3 gives 233.33, rounded to 233.3; 0 against 4 gives -100.0.
     */
    private Float computeRate(Integer count, Integer beforeCount) {
        if(beforeCount == null || beforeCount == 0){
            return null;
        }
        count = count == null?0:count;
        // The cast applies to the difference before dividing, so the division is done in float,
        // not integer arithmetic.
        float rate = (float)(count - beforeCount) / beforeCount * 100;
        // Math.round on the value times 10, divided by 10.0, keeps one decimal with halves rounded
        // up.
        return (float)(Math.round(rate * 10)/10.0);
    }

    /**
     * Same contract for amounts, but the ratio is first rounded to three decimals HALF_UP, so
     * results move in 0.1 percent steps. Example: 120.50 against 100 gives 0.205, so 20.5; 1
     * against 3 gives -0.667, so -66.7.
     */
    private Float computeRate(BigDecimal count, BigDecimal beforeCount) {
        // compareTo ignores scale, so a base of 0.00 also counts as zero, which equals would not
        // do.
        if(beforeCount == null || beforeCount.compareTo(BigDecimal.ZERO) == 0){
            return null;
        }
        count = count == null?BigDecimal.ZERO:count;
        float rate = (count.subtract(beforeCount))
                .divide(beforeCount, 3, BigDecimal.ROUND_HALF_UP)
                .multiply(new BigDecimal(100)).floatValue();
        return (float)(Math.round(rate * 10)/10.0);
    }

    /**
     * Sums today's watch time since midnight: the running session, if any, from the later of its
     * start and midnight up to now, plus each finished session ending at or after midnight, from
     * the later of its start and midnight to its end. Times are compared as equal-length
     * yyyy-MM-dd HH:mm:ss text, which orders like the times themselves. Example: a session running
     * since 22:00 yesterday with now at 09:30 contributes 00:00 to 09:30. The unit is whatever
     * TimeService.computeTime returns.
     */
    private Long getTodayWatchTimeByStore(Integer storeId){
        Long watchTime = 0L;
        String now = TimeService.getTime();
        String start = TimeService.getStartTimeDay();
        //如果此刻正在值守中，首先计算时间
        CloudClientStoreDO cloudingClient = cloudClientStoreDao.selectOne(new LambdaQueryWrapper<CloudClientStoreDO>()
                .eq(CloudClientStoreDO::getStoreId, storeId).eq(CloudClientStoreDO::getStatus, CloudWatchStateEnum.STORE_WATCH_STATE.getCode()));
        // The running-session lookup uses selectOne, and MyBatis-Plus selectOne fails when several
        // rows match, so at most one running session per store is expected; finished sessions are
        // filtered in SQL by end time on or after midnight.
        List<CloudClientStoreDO> cloudedClientList = cloudClientStoreDao.selectList(new LambdaQueryWrapper<CloudClientStoreDO>()
                .eq(CloudClientStoreDO::getStoreId, storeId)
                .eq(CloudClientStoreDO::getStatus, CloudWatchStateEnum.STORE_FINISH_STATE.getCode())
                .ge(CloudClientStoreDO::getEndTime, start));
        //考虑当前正在值守，值守的门店时间问题
        if (cloudingClient!=null){
            String startTime = cloudingClient.getStartTime();
            // Clipping to midnight keeps yesterday's part of a session out of today's total.
            if (startTime.compareTo(start) < 0){
                startTime = start;
            }
            // A start that is not before now adds nothing.
            if(startTime.compareTo(now) < 0){
                watchTime += TimeService.computeTime(startTime, now);
            }
        }
        //考虑完成的值守
        if(cloudedClientList != null && !cloudedClientList.isEmpty()){
            for(CloudClientStoreDO cloudedClient : cloudedClientList){
                String startTime = cloudedClient.getStartTime();
                if(startTime.compareTo(start) < 0){
                    startTime = start;
                }
                // Same clipping; a finished session that ended exactly at midnight adds nothing.
                if(startTime.compareTo(cloudedClient.getEndTime()) < 0){
                    watchTime += TimeService.computeTime(startTime, cloudedClient.getEndTime());
                }
            }
        }
        return watchTime;
    }

    /**
     * Summarises one watch session by cloudId: footfall and orders over the session window plus
     * its duration. A session with an empty end time is measured up to TimeService.getTime.
     * Requires a token in the request context.
     */
    @Override //数据总览查询值守门店的销售信息
    public CloudStoreOverviewVO queryStoreWatchSale(String cloudId) {
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if(userInfo != null && !StringUtils.isEmpty(userInfo.getToken())){
            CloudClientStoreDO cloudClientStore = cloudClientStoreDao.selectOne(new LambdaQueryWrapper<CloudClientStoreDO>()
                    .eq(CloudClientStoreDO::getId, cloudId));
            // An unknown cloudId throws instead of returning an empty overview.
            if(cloudClientStore == null){
                throw new  CloudWatchException("该云值守不存在");
            }
            CloudStoreOverviewVO cloudStoreOverview = new CloudStoreOverviewVO();
            cloudStoreOverview.setStatisticsStartTime(cloudClientStore.getStartTime());
            String endTime = cloudClientStore.getEndTime();
            // The chosen end is both shown as statisticsEndTime and used for every query below, so
            // all figures share one window.
            if(StringUtils.isEmpty(endTime)){
                endTime = TimeService.getTime();
                cloudStoreOverview.setStatisticsEndTime(endTime);
            }else{
                cloudStoreOverview.setStatisticsEndTime(cloudClientStore.getEndTime());
            }
            //查询客流信息
            Integer storeId = Integer.valueOf(cloudClientStore.getStoreId());
            // Footfall for exactly the session window; an error aborts.
            CloudWatchStoreQuery query = new CloudWatchStoreQuery(storeId, cloudClientStore.getStartTime(), endTime);
            HttpResponseEntity<List<CloudWatchStoreNumDTO>> responseEntity = watchForeignService.getServiceRecordEnterStore(query);
            if (responseEntity.getIsError()){
                log.error("获取订单统计信息失败:{}",responseEntity.toString());
                throw new CloudWatchException("从值守端获取进店人数失败");
            }
            List<CloudWatchStoreNumDTO> watchStoreNumDTO = responseEntity.getData();
            Map<Integer, CloudWatchStoreNumDTO.StoreNumDTO> storeNumDTOMap
                    = watchStoreNumDTO.stream().collect(Collectors.toMap(CloudWatchStoreNumDTO::getDepId, CloudWatchStoreNumDTO::getGetServiceRecordEnterStore));
            CloudWatchStoreNumDTO.StoreNumDTO storeNumDTO = storeNumDTOMap.get(storeId);
            if (storeNumDTO!=null){
                cloudStoreOverview.setInStoreCount(storeNumDTO.getEnterStoreTimes());
                cloudStoreOverview.setWatchCount(storeNumDTO.getWatchShoreNum());
            }
            //订单信息 订单总额1 订单数量2 总订单数量3 总销售额4
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            // Order statistics parse the window with the yyyy-MM-dd HH:mm:ss pattern, so stored
            // session times must follow it.
            GetOrderStatisticsInfoDTO orderStatisticsInfo = orderCommon.getOrderStatisticsInfo(
                    Integer.valueOf(cloudClientStore.getStoreId()),
                    LocalDateTime.parse(cloudStoreOverview.getStatisticsStartTime(), dateTimeFormatter),
                    LocalDateTime.parse(cloudStoreOverview.getStatisticsEndTime(), dateTimeFormatter),
                    userInfo.getToken(),
                    userInfo.getPlatform());
            // Unlike queryStoreOverview, null counts and sales are passed through without
            // defaults.
            cloudStoreOverview.setOrderCount(orderStatisticsInfo.getPayOrderNum());
            cloudStoreOverview.setSales(orderStatisticsInfo.getTurnover());
            // Duration covers the same window used for the statistics.
            cloudStoreOverview.setWatchTime(TimeService.computeTime(cloudStoreOverview.getStatisticsStartTime(), cloudStoreOverview.getStatisticsEndTime()));
            return cloudStoreOverview;
        }else{
            throw new CloudWatchException("token解析失败");
        }
    }

    /**
     * Returns one page of store events for the timeline. With search text, only orders are
     * searched remotely and shown as order events; without it, events come from the local event
     * table with offset paging, and order, user and door details are filled in from batch lookups.
     * Order events link to the flagged cash-desk camera and all other events to the flagged
     * entrance camera.
     */
    @Override
    public PageBaseResult<List<CloudEventRecordVO>> queryStoreEvent(CloudStoreRecordQuery query) {
        PageBaseResult<List<CloudEventRecordVO>> result = new PageBaseResult<>();
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        // Only active sign rows (rowStatus 1) of this store flagged as cash or enter device; the
        // and(...) groups the two flags so the OR does not escape the store condition.
        List<CloudDeviceIpcSignDO> ipcSignList = cloudDeviceIpcSignDao.selectList(new LambdaQueryWrapper<CloudDeviceIpcSignDO>()
                .eq(CloudDeviceIpcSignDO::getRowStatus, 1)
                .eq(CloudDeviceIpcSignDO::getStoreId, query.getStoreId())
                .and(item ->item
                        .eq(CloudDeviceIpcSignDO::getCashDeviceSign,1)
                        .or()
                        .eq(CloudDeviceIpcSignDO::getEnterDeviceSign,1)
                )
                );
        YzsDeviceFeignVo cashDevice = null;
        YzsDeviceFeignVo enterDevice = null;
        if(!ipcSignList.isEmpty()){
            // Keyed by device id; toMap throws if two sign rows share a device.
            Map<Integer, CloudDeviceIpcSignDO> ipcSignMap = ipcSignList.stream().collect(Collectors.toMap(CloudDeviceIpcSignDO::getDeviceId,item->item));
            // A listed device matches when its deviceStatusId equals a sign row's deviceId.
            List<YzsDeviceFeignVo> deviceList = shopWebCommon.getAllDeviceList(query.getStoreId(),null);
            //获取设备id 标记获取
            for(YzsDeviceFeignVo device : deviceList){
                // If several listed devices carry the same flag, the last one in list order wins.
                if(ipcSignMap.containsKey(device.getDeviceStatusId())){
                    CloudDeviceIpcSignDO ipcSign = ipcSignMap.get(device.getDeviceStatusId());
                    // Both flags are checked independently, so one device can be the cash and the
                    // entrance camera at once.
                    if(ipcSign.getCashDeviceSign() == 1){
                        cashDevice = device;
                    }
                    if(ipcSign.getEnterDeviceSign() == 1){
                        enterDevice = device;
                    }
                }
            }
        }
        List<CloudEventRecordVO> data = new ArrayList<>();
        // Paging fields echo the request; totalNum starts at 0 so an unmatched search returns an
        // empty page.
        result.setLimit((long)query.getPageSize());
        result.setCurrentPage((long)query.getPageNum());
        result.setTotalNum(0L);
        //此处做下兼容，当前端不传递筛选条件时，则默认两个都可以处理
        if (query.getEventType() == null || query.getEventType().isEmpty()){
            query.setEventType(EventMsgEnum.getShowType());
        }
        // Search text only searches orders; if ORDER_EVENT is not among the requested types, the
        // page stays empty with total 0.
        if(StringUtils.isNotEmpty(query.getInputQuery())){
            //当前支持根据订单搜索
            if(query.getEventType().contains(EventMsgEnum.ORDER_EVENT.getType())){
                NewQueryOrderQuery request = new NewQueryOrderQuery();
                request.setStartTime(query.getStartDate());
                request.setEndTime(query.getEndDate());
                request.setKeyword(query.getInputQuery());
                request.setWdzDeptId(String.valueOf(query.getStoreId()));
                request.setPageNum(query.getPageNum());
                request.setPageSize(query.getPageSize());
                // The order service does the paging in this branch, and its total becomes
                // totalNum.
                PageInfo<NewQueryOrderVO> orderListPage = orderCommon.getOrderList(threadUserDTO.getToken(), request, threadUserDTO.getPlatform());
                List<NewQueryOrderVO> orderList = orderListPage.getRecords();
                result.setTotalNum(orderListPage.getTotal().longValue());
                for(NewQueryOrderVO order : orderList){
                    CloudEventRecordVO event = new CloudEventRecordVO();
                    event.setTime(order.getCreateTime());
                    // The title appends the order total as a double, so a price of 12.50 shows as
                    // 12.5.
                    String title = EventMsgEnum.ORDER_EVENT.getName() + " ￥" + order.getTotalPrice().doubleValue();
                    event.setEventName(title);
                    event.setEventContent("共" + order.getTotalQuantity() + "件");
                    event.setPic(order.getAllGoodsImgs());
                    // Search results use the cash-desk camera, like order events in the table
                    // branch.
                    if(cashDevice != null){
                        event.setDeviceVideoId(cashDevice.getDeviceId());
                        event.setDeviceName(cashDevice.getDeviceName());
                    }
                    event.setHasRefund(order.getHasRefund());
                    event.setOrderStatus(order.getOrderStatus());
                    event.setOrderNo(order.getOrderSn());
                    event.setEventType(EventMsgEnum.ORDER_EVENT.getType());
                    data.add(event);
                }
            }
        }else{
            // Offset paging: page 3 with size 20 starts at row 40.
            Integer start = (query.getPageNum() -1) * query.getPageSize();
            List<CloudClientEventDO> eventList = cloudClientEventDao.queryEventList(query.getStoreId(), query.getStartDate(), query.getEndDate(), start,  query.getPageSize(), query.getEventType());
            // The count uses the same store, dates and types as the list so page numbers line up.
            result.setTotalNum(cloudClientEventDao.queryEventListCount(query.getStoreId(), query.getStartDate(), query.getEndDate(), query.getEventType()));
            // For order events the stored content is the order number; all of them on the page are
            // looked up in one batch.
            List<String> orderSnList = eventList.stream().filter(event -> event.getEventType() == EventMsgEnum.ORDER_EVENT.getType())
                    .map(CloudClientEventDO::getEventContent).collect(Collectors.toList());
            Map<String, NewQueryOrderVO> orderMap = new HashMap<>();
            if(!orderSnList.isEmpty()){
                NewQueryOrderQuery request = new NewQueryOrderQuery();
                request.setOrderSnList(orderSnList);
                request.setWdzDeptId(String.valueOf(query.getStoreId()));
                PageInfo<NewQueryOrderVO> orderListPage = orderCommon.getOrderList(threadUserDTO.getToken(),request, threadUserDTO.getPlatform());
                List<NewQueryOrderVO> orderList = orderListPage.getRecords();
                // Orders are indexed by order number; toMap throws if a number repeats.
                orderMap = orderList.stream().collect(Collectors.toMap(NewQueryOrderVO::getOrderSn, order -> order));
            }

            // User ids are collected only for staff door events and watch start or end events, the
            // types that show a user.
            List<Integer> userIdList = eventList.stream()
                    .filter(event -> (event.getEventType() == EventMsgEnum.STAFF_CLOSE_DOOR_EVENT.getType()
                            || event.getEventType() == EventMsgEnum.STAFF_OPEN_DOOR_EVENT.getType()
                            || event.getEventType() == EventMsgEnum.START_CLOUD_WATCH_EVENT.getType()
                            || event.getEventType() == EventMsgEnum.END_CLOUD_WATCH_EVENT.getType()))
                    .map(CloudClientEventDO::getUserId).distinct().collect(Collectors.toList());
            Map<Integer, UsersPojo> userMap = new HashMap<>();
            if(!userIdList.isEmpty()){
                HttpResponseEntity<List<UsersPojo>> responseEntity = masterStrokeService.getUserById(userIdList);
                // A failed user lookup is only logged; those events then show empty content and no
                // picture.
                if (responseEntity.getIsError()){
                    log.error("主线获取用户信息失败 : {}", responseEntity.toString());
                }else{
                    userMap = responseEntity.getData().stream().collect(Collectors.toMap(UsersPojo::getId, v->v));
                }

            }

            for (CloudClientEventDO event : eventList) {
                // Types outside EventMsgEnum.containEvent are skipped, yet totalNum still counts
                // them, so such a page can hold fewer rows than pageSize.
                if (!EventMsgEnum.containEvent(event.getEventType())) {
                    continue;
                }
                CloudEventRecordVO cloudEventRecord = new CloudEventRecordVO();
                cloudEventRecord.setTime(TimeService.getStringByDate(event.getEventTime()));
                // Title starts as the enum name of the type and may get the order total appended
                // below.
                String title = EventMsgEnum.getNameByType(event.getEventType());
                String content = "";
                if (event.getEventType() == EventMsgEnum.ORDER_EVENT.getType()) {
                    // An order missing from the batch result still shows its order number as
                    // content.
                    NewQueryOrderVO order = orderMap.get(event.getEventContent());
                    cloudEventRecord.setOrderNo(event.getEventContent());
                    if (order == null) {
                        content = event.getEventContent();
                    }else{
                        // Here the BigDecimal is concatenated as is, so 12.50 shows as 12.50,
                        // unlike the 12.5 of the search branch.
                        title += " ￥" + order.getTotalPrice();
                        content = "共" + order.getTotalQuantity() + "件";
                        cloudEventRecord.setPic(order.getAllGoodsImgs());
                        cloudEventRecord.setOrderStatus(order.getOrderStatus());
                        cloudEventRecord.setHasRefund(order.getHasRefund());
                    }
                }else if(event.getEventType() == EventMsgEnum.OPEN_DOOR_EVENT.getType() || event.getEventType() == EventMsgEnum.CLOSE_DOOR_EVENT.getType()){
                    // Customer door events store JSON with a phone field; the phone is masked by
                    // ToolCommon.phoneDesensitization, and a missing or empty phone leaves content
                    // empty.
                    Map<String, String> eventMap =  JSON.parseObject(event.getEventContent(), Map.class);
                    String phone = eventMap.get("phone");
                    if(StringUtils.isNotEmpty(phone)){
                        content =  ToolCommon.phoneDesensitization(phone);
                    }
                }else if(event.getEventType() == EventMsgEnum.STAFF_CLOSE_DOOR_EVENT.getType() || event.getEventType() == EventMsgEnum.STAFF_OPEN_DOOR_EVENT.getType()){
                    // The user's display name becomes content and their thumbnail the only
                    // picture.
                    if(event.getUserId() !=null && userMap.containsKey(event.getUserId())){
                        UsersPojo user = userMap.get(event.getUserId());
                        content = user.getShowName();
                        cloudEventRecord.setPic(Collections.singletonList(user.getThumbUrl()));
                    }
                }else if(event.getEventType() == EventMsgEnum.START_CLOUD_WATCH_EVENT.getType() || event.getEventType() == EventMsgEnum.END_CLOUD_WATCH_EVENT.getType()){
                    if(event.getUserId() !=null && userMap.containsKey(event.getUserId())){
                        UsersPojo user = userMap.get(event.getUserId());
                        content = user.getShowName();
                        cloudEventRecord.setPic(Collections.singletonList(user.getThumbUrl()));
                    }
                }else  {
                    // Any other listed type shows its raw stored content.
                    content = event.getEventContent();
                }
                cloudEventRecord.setEventContent(content);
                cloudEventRecord.setEventName(title);
                cloudEventRecord.setEventType(event.getEventType());
                // Order events link the cash-desk camera; every other type links the entrance
                // camera.
                if(event.getEventType() == EventMsgEnum.ORDER_EVENT.getType()){
                    if(cashDevice != null){
                        cloudEventRecord.setDeviceVideoId(cashDevice.getDeviceId());
                        cloudEventRecord.setDeviceName(cashDevice.getDeviceName());
                    }
                }else{
                    if(enterDevice != null){
                        cloudEventRecord.setDeviceVideoId(enterDevice.getDeviceId());
                        cloudEventRecord.setDeviceName(enterDevice.getDeviceName());
                    }
                }
                data.add(cloudEventRecord);
            }
        }
        // Page count rounds up: 45 events with limit 20 gives 2 from the division plus 1 for the
        // remainder, so 3.
        long pages = result.getTotalNum() / result.getLimit();
        if(result.getTotalNum() % result.getLimit() != 0){
            pages += 1;
        }
        result.setPage(pages);
        result.setData(data);
        return result;
    }

    /**
     * Lists a store's watch sessions newest first, with footfall per session and order figures
     * from one batch call. Requires a token in the request context.
     */
    @Override
    public PageBaseResult<List<CloudStoreOverviewVO>> queryKeepStoreRecord(Integer storeId, Integer pageNum, Integer pageSize) {
        //根据门店防区查找历史的值守/
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if(userInfo != null && !StringUtils.isEmpty(userInfo.getToken())){
            PageBaseResult<List<CloudStoreOverviewVO>> result = new PageBaseResult<>();
            LambdaQueryWrapper<CloudClientStoreDO> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(CloudClientStoreDO::getStoreId, storeId);
            queryWrapper.orderByDesc(CloudClientStoreDO::getStartTime);
            // pageNum and pageSize go straight into the MyBatis-Plus page.
            IPage<CloudClientStoreDO> cloudClientStorePage = new Page<>(pageNum, pageSize);
            IPage<CloudClientStoreDO> selectPage = cloudClientStoreDao.selectPage(cloudClientStorePage, queryWrapper);
            //获取值守档案数据
            List<CloudClientStoreDO> cloudedClientList = selectPage.getRecords();
            // Paging is filled before the empty check, so an empty page still reports totals.
            result.initFromCloudManageFilterQuery(selectPage, pageNum, pageSize);
            if (cloudedClientList.isEmpty()){
                return result;
            }
            List<CloudStoreOverviewVO> data = new ArrayList<>();
            GetOrderStatisticsInfoBatchQuery param = new GetOrderStatisticsInfoBatchQuery();
            param.setDepId(storeId);
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            List<JobRecordDTO> recordList = new ArrayList<>();
            // Each session gets its list index as a temporary id so batch results can be matched
            // back to rows.
            for(int index = 0; index < cloudedClientList.size(); index++){
                CloudClientStoreDO cloudedClient = cloudedClientList.get(index);
                JobRecordDTO model = new JobRecordDTO();
                model.setStart(LocalDateTime.parse(cloudedClient.getStartTime(), dateTimeFormatter));
                // Finished sessions use their stored end; running ones use the current Shanghai
                // time.
                if(CloudWatchStateEnum.STORE_FINISH_STATE.getCode().equals(cloudedClient.getStatus())){
                    model.setEnd(LocalDateTime.parse(cloudedClient.getEndTime(), dateTimeFormatter));
                }else{
                    model.setEnd(LocalDateTime.now(ZoneId.of("Asia/Shanghai")));//下面用到
                }
                model.setId(index);
                // tempId ties the row to its entry in orderStatisticsInfoMap below.
                cloudedClient.setTempId(model.getId());//下面要进行处理
                cloudedClientList.set(index, cloudedClient);
                recordList.add(model);
            }
            //查询历史的页面数据，
            param.setRecordList(recordList);
            // One remote call covers every session on the page.
            List<GetOrderStatisticsInfoBatchDTO> orderStatisticsInfoBatch = orderCommon.getOrderStatisticsInfoBatch(param,
                    userInfo.getToken(),
                    userInfo.getPlatform());
            // Keyed by the returned id; toMap throws if the service returns an index twice.
            Map<Integer,GetOrderStatisticsInfoBatchDTO> orderStatisticsInfoMap = orderStatisticsInfoBatch.stream().collect(Collectors.toMap(GetOrderStatisticsInfoBatchDTO::getId,v->v));
            for(CloudClientStoreDO storeDO : cloudedClientList){
                CloudStoreOverviewVO cloudStoreOverview = new CloudStoreOverviewVO();
                cloudStoreOverview.setId(storeDO.getId());
                cloudStoreOverview.setStatisticsStartTime(storeDO.getStartTime());
                // Open sessions show a placeholder end text, while footfall is queried up to
                // TimeService.getTime.
                String endTime = TimeService.getTime();
                if(CloudWatchStateEnum.STORE_FINISH_STATE.getCode().equals(storeDO.getStatus())){
                    cloudStoreOverview.setStatisticsEndTime(storeDO.getEndTime());
                    endTime = storeDO.getEndTime();
                }else {
                    cloudStoreOverview.setStatisticsEndTime("至今");
                }
                //查询客流信息
                CloudWatchStoreQuery query = new CloudWatchStoreQuery(storeId, storeDO.getStartTime(), endTime);
                // One footfall call per session; any error aborts the whole page.
                HttpResponseEntity<List<CloudWatchStoreNumDTO>> responseEntity = watchForeignService.getServiceRecordEnterStore(query);
                if (responseEntity.getIsError()){
                    log.error("获取订单统计信息失败:{}",responseEntity.toString());
                    throw new CloudWatchException("从值守端获取进店人数失败");
                }
                List<CloudWatchStoreNumDTO> watchStoreNumDTO = responseEntity.getData();
                Map<Integer, CloudWatchStoreNumDTO.StoreNumDTO> storeNumDTOMap
                        = watchStoreNumDTO.stream().collect(Collectors.toMap(CloudWatchStoreNumDTO::getDepId, CloudWatchStoreNumDTO::getGetServiceRecordEnterStore));
                CloudWatchStoreNumDTO.StoreNumDTO storeNumDTO = storeNumDTOMap.get(storeId);
                if (storeNumDTO!=null){
                    cloudStoreOverview.setInStoreCount(storeNumDTO.getEnterStoreTimes());
                    cloudStoreOverview.setWatchCount(storeNumDTO.getWatchShoreNum());
                }
                //订单信息
                GetOrderStatisticsInfoBatchDTO orderStatisticsInfo = orderStatisticsInfoMap.get(storeDO.getTempId());
                // A session with no batch entry keeps null order fields.
                if(orderStatisticsInfo != null){
                    cloudStoreOverview.setOrderCount(orderStatisticsInfo.getPayOrderNum());
                    cloudStoreOverview.setSales(orderStatisticsInfo.getTurnover());
                }
                data.add(cloudStoreOverview);
            }
            result.setData(data);
            return result;
        }else{
            throw new CloudWatchException("token解析失败");
        }
    }

    /**
     * Builds the detail view of one watch session: window, duration text, a derived amount, store
     * name and picture, footfall, paid orders and total revenue. An open session is measured up to
     * the current Shanghai time and shows a placeholder end text.
     */
    @Override
    public QueryKeepStoreRecordDetailVO queryKeepStoreRecordDetail(String id) {
        //1.判断入参
        if(id == null){
            // A null id is rejected here; an id with no row is rejected right after the lookup.
            throw new CloudWatchException("请选择值守记录");
        }
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if(userInfo != null && !StringUtils.isEmpty(userInfo.getToken())){
            //1.从id 获得开启时间，结束时间，计算时长
            CloudClientStoreDO cloudedInfo = cloudClientStoreDao.selectById(id);
            if(cloudedInfo == null){
                throw new CloudWatchException("值守记录异常");
            }
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            LocalDateTime start = LocalDateTime.parse(cloudedInfo.getStartTime(),dateTimeFormatter);
            // End defaults to now and is replaced by the stored end only for a finished session.
            LocalDateTime end = LocalDateTime.now(ZoneId.of("Asia/Shanghai"));
            if(CloudWatchStateEnum.STORE_FINISH_STATE.getCode().equals(cloudedInfo.getStatus())){
                end = LocalDateTime.parse(cloudedInfo.getEndTime(), dateTimeFormatter);
            }
            QueryKeepStoreRecordDetailVO result = new QueryKeepStoreRecordDetailVO();
            result.setStatisticsStartTime(cloudedInfo.getStartTime());
            if(CloudWatchStateEnum.STORE_FINISH_STATE.getCode().equals(cloudedInfo.getStatus())){
                result.setStatisticsEndTime(cloudedInfo.getEndTime());
            }else{
                result.setStatisticsEndTime("至今");
            }
            // The computeTime result is used as seconds below.
            long seconds = TimeService.computeTime(start.format(dateTimeFormatter), end.format(dateTimeFormatter));
            // Hours use integer division, and minutes round the remainder up. Example: 5430
            // seconds gives 1 hour and ceil(1830 / 60.0) = 31 minutes; stripTrailingZeros turns
            // 1.0 into 1.
            result.setWatchTime(String.format("%s小时%s分钟",
                    BigDecimal.valueOf(Math.floor(seconds / 3600)).stripTrailingZeros().toPlainString(),
                    BigDecimal.valueOf(Math.ceil( seconds % 3600 / 60.0)).stripTrailingZeros().toPlainString()));
            // saveMoney is hours rounded to two decimals HALF_UP, times 21, at scale 2. Example:
            // 5430 seconds gives 1.5083, rounded to 1.51, times 21 = 31.71.
            result.setSaveMoney(BigDecimal.valueOf(seconds).divide(BigDecimal.valueOf(3600), 2, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal.valueOf(21)).setScale(2, BigDecimal.ROUND_HALF_UP));

            //获取门店信息
            GetDepartmentInfoVO departmentInfo = shopWebCommon.getDepartmentInfo(userInfo.getToken(), Integer.valueOf(cloudedInfo.getStoreId()));
            // A null department result only leaves name and picture unset.
            if(departmentInfo != null){
                result.setDepartmentName(departmentInfo.getDepartmentName());
                result.setShopPic(departmentInfo.getShopPic());
            }
            //查询客流信息
            CloudWatchStoreQuery query = new CloudWatchStoreQuery(Integer.valueOf(cloudedInfo.getStoreId()), start.format(dateTimeFormatter), end.format(dateTimeFormatter));
            // Footfall over the same window; an error aborts.
            HttpResponseEntity<List<CloudWatchStoreNumDTO>> responseEntity = watchForeignService.getServiceRecordEnterStore(query);
            if (responseEntity.getIsError()){
                throw new CloudWatchException("从值守端获取进店人数失败");
            }
            List<CloudWatchStoreNumDTO> watchStoreNumDTO = responseEntity.getData();
            Map<Integer, CloudWatchStoreNumDTO.StoreNumDTO> storeNumDTOMap
                    = watchStoreNumDTO.stream().collect(Collectors.toMap(CloudWatchStoreNumDTO::getDepId, CloudWatchStoreNumDTO::getGetServiceRecordEnterStore));
            CloudWatchStoreNumDTO.StoreNumDTO storeNumDTO = storeNumDTOMap.get(Integer.valueOf(cloudedInfo.getStoreId()));
            if (storeNumDTO!=null){
                result.setInStoreCount(storeNumDTO.getEnterStoreTimes());
                result.setWatchCount(storeNumDTO.getWatchShoreNum());
            }
            //订单信息
            GetOrderStatisticsInfoDTO orderStatisticsInfo = orderCommon.getOrderStatisticsInfo(
                    Integer.valueOf(cloudedInfo.getStoreId()), start, end, userInfo.getToken(), userInfo.getPlatform());
            // A null order result leaves order count and sales unset.
            if(orderStatisticsInfo != null){
                result.setOrderCount(orderStatisticsInfo.getPayOrderNum());
                result.setSales(orderStatisticsInfo.getTurnover());
            }
            //获取实时总额
            GoodsOrderInfoBO params = new GoodsOrderInfoBO();
            // Sends queryType 1 with the store id in both depId and wdzDeptId over the same
            // window.
            params.setQueryType(1);
            params.setDepId(Integer.valueOf(cloudedInfo.getStoreId()));
            params.setWdzDeptId(Integer.valueOf(cloudedInfo.getStoreId()));
            params.setStartTime(start.format(dateTimeFormatter));
            params.setEndTime(end.format(dateTimeFormatter));
            WanjiResponse<OrderStatisticsVO> res = newWanJiOrderForeignService.orderStatistics(userInfo.getToken(),params);
            // allSales is set only for code 0 with data; any other response leaves it unset
            // without error.
            if(res != null && res.getCode() == 0 && res.getData() != null){
                result.setAllSales(res.getData().getTotalRevenue());
            }
            return result;
        }else{
            throw new CloudWatchException("token解析失败");
        }
    }


    /**
     * Runs the list overload on a one-element list. That overload sets state, cloudId and initial
     * on each VO in place; its returned list is not used here, and the same mutated element is
     * read back from the wrapper.
     */
    private CloudStoreStateVO encapsulateData(CloudStoreStateVO newStore) {
        List<CloudStoreStateVO> newStoreList = new ArrayList<CloudStoreStateVO>()  {
            {
                add(newStore);
            }
        };
        encapsulateData(newStoreList);
        if(newStoreList.size() > 0){
            return newStoreList.get(0);
        }
        return null;
    }
    /**
     * Marks each store as open or, when a status-0 session row exists for it, as watching with
     * that row's id as cloudId, then sets the pinyin initial. Returns a new list sorted by initial
     * then name, with stores whose initial is "#" placed last and sorted by name alone. Store ids
     * are queried in parallel chunks of 100.
     */
    private List<CloudStoreStateVO> encapsulateData(List<CloudStoreStateVO> newStoreList) {
        List<CloudStoreStateVO> result = new ArrayList<>();
        List<Integer> storeSet = newStoreList.stream().map(CloudStoreStateVO::getStoreId).distinct().collect(Collectors.toList());
        // Lists.partition gives views of up to 100 ids: 250 ids become 100, 100 and 50, so three
        // IN queries.
        List<List<Integer>> storeListGroup = Lists.partition(storeSet, 100);
        //创建线程安全的集合
        List<CloudClientStoreDO> clientStoreDOList = Collections.synchronizedList(new ArrayList<>());
        //开启多线程，将数据库查询出来的值守数据，保存至线程安全的变量中。
        CompletableFuture future = CompletableFuture.allOf(storeListGroup.stream().map(item -> {
                    // runAsync without an executor runs on the common ForkJoinPool; tasks append
                    // to the synchronized list, so rows arrive in no fixed order.
                    return CompletableFuture.runAsync(() -> {
                        List<CloudClientStoreDO> groupClientStoreDOList = cloudClientStoreDao.selectList(
                                new LambdaQueryWrapper<CloudClientStoreDO>()
                                        .in(CloudClientStoreDO::getStoreId, item)
                                        .eq(CloudClientStoreDO::getStatus, 0)
                        );
                        clientStoreDOList.addAll(groupClientStoreDOList);
                    });
                })
                .toArray(CompletableFuture[]::new)).whenComplete((res, e1) -> {
            if (e1 != null) {
                log.error("多线程查询出错");
                e1.printStackTrace();
            }
        });
        //等待所有查询完成
        try {
            // Blocks until every chunk query finishes; a failed query surfaces as
            // ExecutionException, and both checked exceptions are rethrown as RuntimeException.
            future.get();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
        //将其下的值守调用转化为map
        Map<String, CloudClientStoreDO> clientWatchMap = clientStoreDOList.stream().distinct().collect(Collectors.toMap(CloudClientStoreDO::getStoreId, item->item));
        // Rows above are keyed by their string store id, so VO ids are converted to text to match;
        // distinct() drops only equal objects, so two rows for one store make toMap throw.
        for(CloudStoreStateVO cloudStoreStateVO : newStoreList){
            // Every store starts as open and is upgraded only when a matching row exists.
            cloudStoreStateVO.setStoreStateCode(CloudStoreStateEnum.STORE_OPEN_STATE.getCode());
            String storeKey = String.valueOf(cloudStoreStateVO.getStoreId());
            if(clientWatchMap.containsKey(storeKey)){
                CloudClientStoreDO clientStoreDO = clientWatchMap.get(storeKey);
                cloudStoreStateVO.setStoreStateCode(CloudStoreStateEnum.STORE_WATCH_STATE.getCode());
                cloudStoreStateVO.setCloudId(clientStoreDO.getId());
            }
            cloudStoreStateVO.setStoreState(CloudStoreStateEnum.fetchNameByCode(cloudStoreStateVO.getStoreStateCode()));
            // The initial must be non-null, since the split below calls equals on it.
            cloudStoreStateVO.setInitial(ToolCommon.getFirstPinyin(cloudStoreStateVO.getStoreName()));
            result.add(cloudStoreStateVO);
        }
        // Example: stores whose initials are B, A and # come out as the A store, then the B store,
        // then the # store.
        List<CloudStoreStateVO> engList = result.stream().filter(m->!m.getInitial().equals("#")).collect(Collectors.toList());
        List<CloudStoreStateVO> specList = result.stream().filter(m->m.getInitial().equals("#")).collect(Collectors.toList());
        result = new ArrayList<>();
        if(engList!=null&&engList.size()>0){
            result.addAll(engList.stream().sorted(Comparator.comparing(CloudStoreStateVO::getInitial).thenComparing(CloudStoreStateVO::getStoreName)).collect(Collectors.toList()));
        }
        if(specList!=null&&specList.size()>0){
            result.addAll(specList.stream().sorted(Comparator.comparing(CloudStoreStateVO::getStoreName)).collect(Collectors.toList()));
        }
        return result;
    }


    /**
     * Returns the top visiting customers of a store for a date range and reports problems as error
     * Results with codes 1001 to 1005 instead of throwing. A null orderType defaults to 0 and is
     * passed on as the query type.
     */
    @Override
    public Result<List<GetPeopleComeInfoVO>> getPeopleComeInfo(GetPeopleComeInfoQuery request) {
        if (request == null){
            return ResultUtil.error(1001,"请求参数反序列化失败");
        }
        if (request.getStoreId() == null){
            return ResultUtil.error(1002,"请选择门店");
        }
        if (StringUtils.isEmpty(request.getStart()) || StringUtils.isEmpty(request.getEnd())){
            return ResultUtil.error(1003,"请选择时间");
        }
        if(request.getOrderType() == null){
            request.setOrderType(0);
        }
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if(userInfo == null || StringUtils.isEmpty(userInfo.getToken())){
            return ResultUtil.error(1004,"token解析失败");
        }
        GoodsOrderInfoBO params = new GoodsOrderInfoBO();
        params.setQueryType(request.getOrderType());
        params.setDepId(request.getStoreId());
        params.setWdzDeptId(request.getStoreId());
        // Dates must be yyyy-MM-dd; the start becomes 00:00:00 and the end 23:59:59 of its day, so
        // a one-day range covers that whole day, and any other layout throws
        // DateTimeParseException.
        params.setStartTime(LocalDateTime.of(LocalDate.parse(request.getStart(), DateTimeFormatter.ofPattern("yyyy-MM-dd")), LocalTime.of(0,0,0)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        params.setEndTime(LocalDateTime.of(LocalDate.parse(request.getEnd(), DateTimeFormatter.ofPattern("yyyy-MM-dd")), LocalTime.of(23,59,59)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        WanjiResponse<List<CustomersTop10VO>> res = newWanJiOrderForeignService.customersTop10(userInfo.getToken(),params);
        // A null response or any nonzero code gives error 1005; null or empty data gives an empty
        // success.
        if(res == null || res.getCode() != 0){
            return ResultUtil.error(1005,"数据异常");
        }
        List<GetPeopleComeInfoVO> list = new ArrayList<>();
        if(CollectionUtils.isEmpty(res.getData())){
            return ResultUtil.success(list);
        }
        GetPeopleComeInfoVO model = new GetPeopleComeInfoVO();
        for(CustomersTop10VO item : res.getData()){
            model = new GetPeopleComeInfoVO();
            model.setIcon(item.getAvatarUrl());
            model.setUserName(item.getNickName());
            // Each phone passes through common.getPhone before display.
            model.setPhone(common.getPhone(item.getPhone()));
            model.setCount(item.getVisitCount());
            list.add(model);
        }
        return ResultUtil.success(list);
    }

    /**
     * Recomputes and stores the watch time of every session with status 1 from its start and end
     * text, one update and one log line per row, then returns a fixed text.
     */
    @Override
    public String cleanWatchTime() {
        List<CloudClientStoreDO> clientStoreList = cloudClientStoreDao.selectList(new LambdaQueryWrapper<CloudClientStoreDO>()
                .eq(CloudClientStoreDO::getStatus, 1));
        for( CloudClientStoreDO item: clientStoreList){
            // Both times are read as text by computeTime, so they must be set.
            Long watchTime = TimeService.computeTime(item.getStartTime(), item.getEndTime());
            cloudClientStoreDao.updateCloudWatch(item.getId(), watchTime);
            log.info("更新id{}的值守时长：{}",item.getId(), watchTime);
        }

        return "成功";
    }

    @Override
    public List<PlatformDepartmentApprovalDO> getApproval(Integer depId) {
        // Returns every approval row of the department in ascending id order.
        LambdaQueryWrapper<PlatformDepartmentApprovalDO> query = new LambdaQueryWrapper<>();
        query.eq(PlatformDepartmentApprovalDO::getDepId, depId).orderByAsc(PlatformDepartmentApprovalDO::getId);
        return platformDepartmentsApprovalDao.selectList(query);
    }

    /**
     * Stores an approval record stamped with the current user and time, pushes the application
     * status to the department service, then copies it into both activationStatus and
     * applicationStatus of the local search row if one exists. A null argument is ignored.
     */
    @Override
    public void saveApproval(PlatformDepartmentApprovalDO approvalDO) {
        if(approvalDO == null){
            return ;
        }
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        TeldatroUserInfoEntity userData = threadUserDTO.getUserData().getData();
        approvalDO.setUserId(userData.getId());
        approvalDO.setCreateTime(TimeService.getTime());
        approvalDO.setUserName(userData.getUserName());
        log.info("保存门店资金申请记录：{}",approvalDO);
        // The insert runs first; the remote status update and the local search update follow in
        // that order.
        platformDepartmentsApprovalDao.insert(approvalDO);
        //更新主线的开通状态接口
        masterStrokeService.updateDutyGuardApplicationStatus(
                threadUserDTO.getToken(), approvalDO.getDepId(), approvalDO.getApplicationStatus());
        //更新搜素列表相应门店信息
        CloudSearchDepartmentsDO departmentsDO =  cloudSearchDepartmentsDao.selectById(approvalDO.getDepId());
        // The search row is looked up by the department id as its primary key.
        if(departmentsDO != null){
            departmentsDO.setActivationStatus(approvalDO.getApplicationStatus());
            departmentsDO.setApplicationStatus(approvalDO.getApplicationStatus());
            cloudSearchDepartmentsDao.updateById(departmentsDO);
        }
    }

    /**
     * Records a status change for a department through saveApproval, so it gets the same user
     * stamping and remote update.
     */
    @Override
    public void approval(Integer id, Integer status) {
        PlatformDepartmentApprovalDO approvalDO = new PlatformDepartmentApprovalDO();
        approvalDO.setDepId(id);
        approvalDO.setApplicationStatus(status);
        saveApproval(approvalDO);
    }



    /**
     * Reports the latest insurance record of a store by created time. Status defaults to 0 and is
     * copied only when it is 1 or 2; only status 1 adds policy details and a store name from the
     * department service.
     */
    @Override
    public CloudStoreInsuranceVO getStoreInsurance(Integer depId) {
        CloudStoreInsuranceVO result = new CloudStoreInsuranceVO();
        //1.从数据库中获取相关信息
        List<CloudStoreInsuranceDO> cloudStoreInsuranceList =  cloudStoreInsuranceDao.selectList(new LambdaQueryWrapper<CloudStoreInsuranceDO>()
                .eq(CloudStoreInsuranceDO::getStoreId, depId)
                .orderByDesc(CloudStoreInsuranceDO::getCreatedTime));

        result.setDepId(depId);
        result.setInsuranceStatus(0);
        if(cloudStoreInsuranceList != null && !cloudStoreInsuranceList.isEmpty()){
            CloudStoreInsuranceDO  cloudStoreInsuranceDO = cloudStoreInsuranceList.get(0);
            if(cloudStoreInsuranceDO.getInsuranceStatus() == 1 || cloudStoreInsuranceDO.getInsuranceStatus() == 2){
                result.setInsuranceStatus(cloudStoreInsuranceDO.getInsuranceStatus());
            }
            if(cloudStoreInsuranceDO.getInsuranceStatus() == 1){
                result.setPhone(cloudStoreInsuranceDO.getHolderPhone());
                result.setInsuranceName(cloudStoreInsuranceDO.getInsuranceName());
                result.setPolicyNo(cloudStoreInsuranceDO.getPolicyCode());
                result.setInsuranceStartTime(cloudStoreInsuranceDO.getInsuranceStart());
                result.setInsuranceEndTime(cloudStoreInsuranceDO.getInsuranceEnd());
                //如果已投保则需要调用主线去获取门店名字
                HttpResponseEntity<GetDepartmentInfoDTO> masterResponseEntity = masterStrokeService.getDepartmentInfoById(null, depId);
                // Only a null response is logged as a failure here.
                if(masterResponseEntity != null){
                    GetDepartmentInfoDTO getDepartmentInfo = masterResponseEntity.getData();
                    result.setStoreName(getDepartmentInfo.getName());
                }else{
                    log.error("从主线中获取门店信息失败");
                }
            }
        }
        return result;
    }

    /**
     * Lists every EventMsgEnum constant except PAY_EVENT as code and name pairs, in declaration
     * order.
     */
    @Override
    public List<CloudStoreSignVO> queryStoreEventSign() {
        List<CloudStoreSignVO> result = new ArrayList<>();
        for(EventMsgEnum item : EventMsgEnum.values()){
            if(item.getType() !=  EventMsgEnum.PAY_EVENT.getType()){
                CloudStoreSignVO model = new CloudStoreSignVO();
                model.setCode(item.getType());
                model.setName(item.getName());
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Merges two optional local rows: door status, check status and remark from the settings row;
     * category, its name and contact phone from the search department row. A missing row leaves
     * those fields as the constructor set them.
     */
    @Override
    public CloudStoreSettingsVO getStoreSettings(Integer depId) {
        CloudStoreSettingsVO result = new CloudStoreSettingsVO(depId);
        CloudStoreSettingsDO cloudStoreSettings = cloudStoreSettingsDao.selectOne(new LambdaQueryWrapper<CloudStoreSettingsDO>()
                .eq(CloudStoreSettingsDO::getStoreId, depId));
        //联系电话，业态说明获取门点管理相关信息
        CloudSearchDepartmentsDO cloudSearchDepartments = cloudSearchDepartmentsDao.selectOne(
                new LambdaQueryWrapper<CloudSearchDepartmentsDO>()
                        .eq(CloudSearchDepartmentsDO::getId, depId));
        if(cloudStoreSettings != null){
            result.setDoorStatus(cloudStoreSettings.getDoorStatus());
            result.setDoorCheckStatus(cloudStoreSettings.getDoorCheckStatus());
            result.setRemark(cloudStoreSettings.getRemark());
        }
        if(cloudSearchDepartments != null){
            result.setBusinessCategory(cloudSearchDepartments.getBusinessCategory());
            result.setCategoryName(CategoryEnum.getCategoryName(cloudSearchDepartments.getBusinessCategory()));
            result.setContactPhone(cloudSearchDepartments.getStoreContactPhone());
        }
        return result;
    }

    /**
     * Upserts the settings row of a store: an existing row gets door status, check status and
     * remark updated with the current user name, otherwise a new row is inserted. The last
     * argument of updateStoreStatus is passed as null.
     */
    @Override
    public String updateStoreSettings(CloudStoreSettingsVO cloudStoreSettings) {
        if(cloudStoreSettings.getDepId() == null){
            throw new CloudWatchException("指定更新门店信息");
        }
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        TeldatroUserInfoEntity userData = threadUserDTO.getUserData().getData();
        //检查数据库中是否有数据存在
        CloudStoreSettingsDO cloudStore = cloudStoreSettingsDao.selectOne(new LambdaQueryWrapper<CloudStoreSettingsDO>()
                .eq(CloudStoreSettingsDO::getStoreId, cloudStoreSettings.getDepId())
        );
        // selectOne expects at most one row per store id.
        if(cloudStore != null){
            //存在更新
            cloudStoreSettingsDao.updateStoreStatus(cloudStore.getId(), cloudStoreSettings.getDoorStatus(), cloudStoreSettings.getDoorCheckStatus(), userData.getUserName(), cloudStoreSettings.getRemark(), null);
        }else{
            //不存在新建
            cloudStore = new CloudStoreSettingsDO();
            cloudStore.setStoreId(cloudStoreSettings.getDepId());
            cloudStore.setDoorStatus(cloudStoreSettings.getDoorStatus());
            cloudStore.setDoorCheckStatus(cloudStoreSettings.getDoorCheckStatus());
            cloudStore.setCreateBy(userData.getUserName());
            cloudStore.setRemark(cloudStoreSettings.getRemark());
            cloudStoreSettingsDao.insert(cloudStore);
        }
        return "成功";
    }

    /**
     * Returns the contract status from the settings row, defaulting to 0 when no row exists.
     */
    @Override
    public CloudStoreCrmContractVO getCrmContract(Integer depId) {
        CloudStoreCrmContractVO result = new CloudStoreCrmContractVO();
        result.setStoreId(depId);
        //0-未签署1-已签
        result.setStatus(0);
        CloudStoreSettingsDO cloudStoreSettings = cloudStoreSettingsDao.selectOne(new LambdaQueryWrapper<CloudStoreSettingsDO>()
                .eq(CloudStoreSettingsDO::getStoreId, depId)
        );
        if(cloudStoreSettings != null){
            // A row whose contractStatus is null replaces the default with null.
            result.setStatus(cloudStoreSettings.getContractStatus());
        }
        return result;
    }

    /**
     * Lists the stores configured for guarding that the current user's group can see, as one
     * unpaged page, with categories filled from the local search table. A grouped user's group id
     * overrides the one in the query.
     */
    @Override
    public PageInfo<CloudStorePermissionVO> getPermissionsStore(CloudStorePermissionQuery query) {
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        String token = threadUserDTO.getToken();
        if (StringUtils.isEmpty(token)) {
            throw new CloudWatchException("无token信息");
        }
        if (threadUserDTO.getUserData().getData().getGroupId() != null) {
            query.setGroupId(threadUserDTO.getUserData().getData().getGroupId());
        }
        // Name and group id are filtered on the remote side; an error response aborts.
        HttpResponseEntity<List<GetDepartmentInfoDTO>> responseEntity = masterStrokeService.getGuardConfigDepartments(token, query.getName(), query.getGroupId());
        if(responseEntity.getIsError()){
            log.error("主线接口获取门店信息失败:{}",responseEntity.getMessage());
            throw new CloudWatchException("主线接口获取门店信息失败");
        }
        List<GetDepartmentInfoDTO> pageInfo = responseEntity.getData();
        PageInfo<CloudStorePermissionVO> result = new PageInfo<>();
        List<GetDepartmentInfoDTO> list;
        // Null data gives an empty page reported as one page, current page 1.
        if(pageInfo == null){
            result.setTotal(0);
            result.setPages(1);
            result.setCurrent(1);
            result.setSize(0);
            result.setRecords(new ArrayList<>());
            return result;
        }
        //不分页，一次返回全部
        result.setTotal(pageInfo.size());
        result.setPages(1);
        result.setCurrent(1);
        result.setSize(pageInfo.size());
        list = pageInfo;
        List<CloudStorePermissionVO> data = new ArrayList<>();
        if(list != null && !list.isEmpty()){
            List<Integer> storeId = list.stream().map(GetDepartmentInfoDTO::getId).collect(Collectors.toList());
            // One IN query on the local search table fetches categories for every returned store.
            List<CloudSearchDepartmentsDO> cloudSearchDepartments = cloudSearchDepartmentsDao.selectList(
                    new LambdaQueryWrapper<CloudSearchDepartmentsDO>()
                            .in(CloudSearchDepartmentsDO::getId, storeId));
            Map<Integer,CloudSearchDepartmentsDO> cloudSearchDepartmentsMap = cloudSearchDepartments.stream().collect(Collectors.toMap(CloudSearchDepartmentsDO::getId, item->item));
            for(GetDepartmentInfoDTO item: list){
                CloudStorePermissionVO model = new CloudStorePermissionVO();
                model.setId(item.getId());
                model.setName(item.getName());
                //补充业态和业态名称
                if(cloudSearchDepartmentsMap.containsKey(item.getId())){
                    model.setCategoryId(cloudSearchDepartmentsMap.get(item.getId()).getBusinessCategory());
                    model.setCategoryName(CategoryEnum.getCategoryName(cloudSearchDepartmentsMap.get(item.getId()).getBusinessCategory()));
                }
                data.add(model);
            }
        }
        result.setRecords(data);
        return result;
    }

    /**
     * Counts a store's devices whose dtype equals 302 and returns their index values in list
     * order.
     */
    @Override
    public CloudStoreDoorVO getStoreDoor(Integer depId) {
        CloudStoreDoorVO result = new CloudStoreDoorVO();
        //调用底层接口获取门数量
        List<YzsDeviceFeignVo> deviceList = shopWebCommon.getAllDeviceList(depId, null);
        // Every device's dtype must be non-null for compareTo.
        deviceList = deviceList.stream().filter(item->item.getDtype().compareTo(302) == 0).collect(Collectors.toList());
        result.setDoorNum(deviceList.size());
        List<CloudStoreDoorVO.DoorInfoVO> doorInfo = new LinkedList<>();
        for(YzsDeviceFeignVo item : deviceList){
            CloudStoreDoorVO.DoorInfoVO doorInfoVO = new CloudStoreDoorVO.DoorInfoVO();
            doorInfoVO.setIndex(item.getIndex());
            doorInfo.add(doorInfoVO);
        }
        result.setDoorInfo(doorInfo);
        return result;
    }

    /**
     * Returns the active (rowStatus 1) contract of a store. When weixinAuth or alipayAuth is 0,
     * both flags are refreshed from cloudForeignService.getYibaoAuth and only changed ones are
     * written back. Example: stored 0 and 1, remote 1 and 1, gives weixinChange 1, alipayChange
     * null and one updateAuth call.
     */
    @Override
    public CloudPaymentContractVO getPaymentContract(Integer depId) {
        CloudPaymentContractVO result = new CloudPaymentContractVO();
        result.setStoreId(depId);
        //查找该门店对应禁签
        CloudStoreContractDO cloudStoreContract = cloudStoreContractDao.selectOne(new LambdaQueryWrapper<CloudStoreContractDO>()
                .eq(CloudStoreContractDO::getStoreId, depId)
                .eq(CloudStoreContractDO::getRowStatus, 1));
        //只要需要就可以查到，进行返回真实字段的值，证明已经签约
        if(cloudStoreContract != null){
            result.setMerchantNo(cloudStoreContract.getMerchantNo());
            result.setAgreementSignUrl(cloudStoreContract.getAgreementSignUrl());
            result.setWeixinAuth(cloudStoreContract.getWeixinAuth());
            result.setAlipayAuth(cloudStoreContract.getAlipayAuth());
            //支付宝和微信有一个没有开通需要调用接口获取
            if(result.getWeixinAuth() == 0 || result.getAlipayAuth() == 0){
                //调用易宝接口
                YibaoAuthDTO yibaoAuth = cloudForeignService.getYibaoAuth(cloudStoreContract.getMerchantNo());
                // A null change means unchanged and is passed as null to updateAuth.
                Integer weixinChange = null;
                Integer alipayChange = null;
                if(!Objects.equals(result.getAlipayAuth(), yibaoAuth.getAlipayAuth()) ){
                    result.setAlipayAuth(yibaoAuth.getAlipayAuth());
                    alipayChange = result.getAlipayAuth();
                }
                if(!Objects.equals(result.getWeixinAuth(),yibaoAuth.getWeixinAuth())){
                    result.setWeixinAuth(yibaoAuth.getWeixinAuth());
                    weixinChange = result.getWeixinAuth();
                }
                if(weixinChange != null || alipayChange != null){
                    //更新信息
                    cloudStoreContractDao.updateAuth(cloudStoreContract.getId(), weixinChange, alipayChange);
                }
            }
            // signStatus comes from yibaoSign; without a contract only storeId is set.
            result.setSignStatus(cloudStoreContract.getYibaoSign());
        }
        return result;
    }

    /**
     * Sums whole hours over all watch sessions of a store. A session with a start and no end is
     * measured to the current Shanghai time, set only on the in-memory row. Each session is
     * truncated before summing, so 1h50m and 2h20m give 1 + 2 = 3, not 4.
     */
    @Override
    public Integer getDurationStoreDuty(Integer depId) {
        // The store id is compared as text to match the string column.
        List<CloudClientStoreDO> cloudClientStoreDOS = cloudClientStoreDao.selectList(new LambdaQueryWrapper<CloudClientStoreDO>()
                .eq(CloudClientStoreDO::getStoreId, String.valueOf(depId))
        );
        int hours = 0;
        for (CloudClientStoreDO cloudClientStoreDO : cloudClientStoreDOS) {
            if (cloudClientStoreDO.getStartTime() != null && cloudClientStoreDO.getEndTime() == null){
                String now = LocalDateTime.now(ZoneId.of("Asia/Shanghai"))
                        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                cloudClientStoreDO.setEndTime(now);
            }
            String startTime = cloudClientStoreDO.getStartTime();
            String endTime = cloudClientStoreDO.getEndTime();
            // Sessions missing either time add nothing.
            if (StringUtils.isNotEmpty(startTime) && StringUtils.isNotEmpty(endTime)) {
                LocalDateTime start = LocalDateTime.parse(startTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                LocalDateTime end = LocalDateTime.parse(endTime,DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                hours += (int) Duration.between(start, end).toHours();
            }
        }
        return hours;
    }

    /**
     * Pages the local searchable department table with optional filters and fills enterprise and
     * category names for the page.
     */
    @Override
    public IPage<CloudSearchDepartmentsDO> getCloudSearchDepartments(DutyDepartmentQuery query) {
        LambdaQueryWrapper<CloudSearchDepartmentsDO> queryWrapper = new LambdaQueryWrapper<>();
        // Each condition applies only when its first argument is true; the shopManager text
        // matches manager name or phone, and and(...) wraps that OR in parentheses so it does not
        // loosen the other filters.
        queryWrapper.eq(query.getEnterpriseId()!=null, CloudSearchDepartmentsDO::getEnterpriseId,query.getEnterpriseId())
                .like(StringUtils.isNotEmpty(query.getDepName()), CloudSearchDepartmentsDO::getName,query.getDepName())
                .eq(query.getBusinessCategory()!=null, CloudSearchDepartmentsDO::getBusinessCategory,query.getBusinessCategory())
                .eq(query.getDutyGuardServiceOn()!=null, CloudSearchDepartmentsDO::getDutyGuardServiceOn,query.getDutyGuardServiceOn())
                .eq(query.getIsOnDutyGuard()!=null, CloudSearchDepartmentsDO::getIsOnDutyGuard,query.getIsOnDutyGuard())
                .and(StringUtils.isNotEmpty(query.getShopManager()), (wrapper) -> {
                    wrapper.like(CloudSearchDepartmentsDO::getShopManager,query.getShopManager()).or().like(CloudSearchDepartmentsDO::getShopManagerPhone,query.getShopManager());
                } );

        IPage<CloudSearchDepartmentsDO> page = new Page<>(query.getPageNum(), query.getPageSize());
        IPage<CloudSearchDepartmentsDO> result = cloudSearchDepartmentsDao.selectPage(page, queryWrapper);
        // An empty page returns before the remote enterprise lookup.
        if(CollectionUtils.isEmpty(result.getRecords())){
            return result;
        }
        // One remote lookup resolves names for the distinct enterprise ids on the page; ids it
        // does not return get a null name.
        Map<Integer, String> enterpriseNameMap = getEnterpriseNameMap(result.getRecords().stream()
                .map(item -> item.getEnterpriseId()).distinct().collect(Collectors.toList()));
        result.getRecords().forEach(item->{
            item.setEnterpriseName(enterpriseNameMap.get(item.getEnterpriseId()));
            item.setBusinessCategoryName(CategoryEnum.getCategoryName(item.getBusinessCategory()));
        });
        return result;
    }

    /**
     * Maps enterprise id to name, returning an empty map when the service returns no data; toMap
     * throws on a repeated id.
     */
    public Map<Integer,String> getEnterpriseNameMap(List<Integer> enterpriseIds) {
        HttpResponseEntity<List<EnterpriseConfigPojo>> baseResult = masterStrokeService.getEnterpriseByIdsApi(enterpriseIds);
        Map<Integer, String> enterpriseMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(baseResult.getData())) {
             enterpriseMap = baseResult.getData().stream().collect(Collectors.toMap(EnterpriseConfigPojo::getId, EnterpriseConfigPojo::getName));
        }
        return enterpriseMap;
    }

    /**
     * Same filters as getCloudSearchDepartments plus activationStatus, but returns every match
     * unpaged and without enterprise or category names.
     */
    @Override
    public List<CloudSearchDepartmentsDO> getDepartmentsByStatus(DutyDepartmentQuery query) {
        LambdaQueryWrapper<CloudSearchDepartmentsDO> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(query.getEnterpriseId()!=null, CloudSearchDepartmentsDO::getEnterpriseId,query.getEnterpriseId())
                .like(StringUtils.isNotEmpty(query.getDepName()), CloudSearchDepartmentsDO::getName,query.getDepName())
                .eq(query.getBusinessCategory()!=null, CloudSearchDepartmentsDO::getBusinessCategory,query.getBusinessCategory())
                .eq(query.getDutyGuardServiceOn()!=null, CloudSearchDepartmentsDO::getDutyGuardServiceOn,query.getDutyGuardServiceOn())
                .eq(query.getIsOnDutyGuard()!=null, CloudSearchDepartmentsDO::getIsOnDutyGuard,query.getIsOnDutyGuard())
                .eq(query.getActivationStatus()!=null, CloudSearchDepartmentsDO::getActivationStatus,query.getActivationStatus())
                .and(StringUtils.isNotEmpty(query.getShopManager()), (wrapper) -> {
                    wrapper.like(CloudSearchDepartmentsDO::getShopManager,query.getShopManager()).or().like(CloudSearchDepartmentsDO::getShopManagerPhone,query.getShopManager());
                } );
        return  cloudSearchDepartmentsDao.selectList(queryWrapper);
    }
}
