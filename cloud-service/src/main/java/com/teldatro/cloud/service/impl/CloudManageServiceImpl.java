/*
 * Serves a store-management dashboard by combining two remote services with local history tables.
 * The WanJi foreign service supplies sales figures, keyword search history and the blacklist, and
 * the watch foreign service supplies service records, online time, rankings and in-store
 * durations. Most methods read the caller's ThreadUserDTO from RequestContext under threadUserInfo
 * and send its group id as the enterprise id, so that value must be set earlier in the request.
 * Remote replies are checked by a code (200, or 0 for keyword search) or an isError flag and
 * turned into CloudWatchException. Skip/limit paging becomes one-based page numbers, and second
 * counts are rendered as hour/minute/second text by translateTime.
 */
package com.teldatro.cloud.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.teldatro.cloud.DTO.CloudAvgTimeDTO;
import com.teldatro.cloud.DTO.CloudBusinessPriceDTO;
import com.teldatro.cloud.DTO.CloudBusinessRateDTO;
import com.teldatro.cloud.DTO.CloudMonthNumDTO;
import com.teldatro.cloud.DTO.CloudMonthServiceNumDTO;
import com.teldatro.cloud.DTO.CloudOnlineTimeDTO;
import com.teldatro.cloud.DTO.NumberWanJiDTO;
import com.teldatro.cloud.DTO.ProductWanJiDTO;
import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.DTO.WanJiSaleDTO;
import com.teldatro.cloud.DTO.WanJiUserDTO;
import com.teldatro.cloud.DTO.WanJiYearSaleDTO;
import com.teldatro.cloud.DTO.WatchServiceRecordDTO;
import com.teldatro.cloud.DTO.WatchServiceRecordInfoDTO;
import com.teldatro.cloud.VO.CloudAvgTimeVO;
import com.teldatro.cloud.VO.CloudDutyRecordVO;
import com.teldatro.cloud.VO.CloudKeySearchHistoryVO;
import com.teldatro.cloud.VO.CloudManageSaleBaseVO;
import com.teldatro.cloud.VO.CloudMonthSaleVO;
import com.teldatro.cloud.VO.CloudOperateStateVO;
import com.teldatro.cloud.VO.CloudServiceClientInfoVO;
import com.teldatro.cloud.VO.CloudServiceClientStoreVO;
import com.teldatro.cloud.VO.CloudServiceEnterStoreVO;
import com.teldatro.cloud.VO.CloudServiceRecordVO;
import com.teldatro.cloud.VO.CloudTopSaleVO;
import com.teldatro.cloud.VO.CloudTopWatchVO;
import com.teldatro.cloud.VO.CloudWatchRecordVO;
import com.teldatro.cloud.VO.GetSelectDepByUserIdVo;
import com.teldatro.cloud.VO.TeldatroUserInfoEntity;
import com.teldatro.cloud.base.PageBaseQuery;
import com.teldatro.cloud.base.PageBaseResult;
import com.teldatro.cloud.base.ResponseBaseParent;
import com.teldatro.cloud.common.RequestContext;
import com.teldatro.cloud.common.TimeService;
import com.teldatro.cloud.dao.state.CloudClientOssDao;
import com.teldatro.cloud.dao.state.CloudClientStoreHistoryDao;
import com.teldatro.cloud.entity.CloudClientOssDO;
import com.teldatro.cloud.entity.CloudClientStoreHistoryDO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.enums.CloudStoreStateEnum;
import com.teldatro.cloud.exception.CloudWatchErrorCode;
import com.teldatro.cloud.exception.CloudWatchException;
import com.teldatro.cloud.map.CloudStoreStateVOMapper;
import com.teldatro.cloud.query.CloudDutyQuery;
import com.teldatro.cloud.query.CloudManageFilterQuery;
import com.teldatro.cloud.query.OrderDetailQuery;
import com.teldatro.cloud.query.PullUserQuery;
import com.teldatro.cloud.query.UserUpdateQuery;
import com.teldatro.cloud.query.WanJiHistoryQuery;
import com.teldatro.cloud.query.WanJiMonthSaleQuery;
import com.teldatro.cloud.query.WanJiYearStoreQuery;
import com.teldatro.cloud.service.CloudManageService;
import com.teldatro.cloud.service.CloudStoreService;
import com.teldatro.cloud.utils.ShopWebCommon;
import com.teldatro.cloud.wanji.WanJiForeignService;
import com.teldatro.cloud.watch.WatchForeignService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Spring service bean whose fields are only injected collaborators, so beyond the arguments each
 * call depends on the user stored in RequestContext.
 */
@Service
public class CloudManageServiceImpl implements CloudManageService {

    private static final Logger log = LoggerFactory.getLogger(CloudManageServiceImpl.class);

    /**
     * Remote client used for keyword history, top goods and stores, yearly and daily sales,
     * blacklist lookup and blacklist changes.
     */
    @Autowired
    private WanJiForeignService wanJiForeignService;

    /**
     * Reads image rows linked to watch-type history records by cloud id.
     */
    @Autowired
    private CloudClientOssDao cloudClientOssDao;

    /**
     * Paged source of store history rows for queryCloudWatchRecording.
     */
    @Autowired
    private CloudClientStoreHistoryDao cloudClientStoreHistoryDao;

    /**
     * Remote client for service records, durations and rankings; the replies used here carry an
     * isError flag, or raw JSON for the duty query.
     */
    @Autowired
    private WatchForeignService watchForeignService;

    /**
     * Supplies the selectable store list that bounds the watch-recording query.
     */
    @Autowired
    private CloudStoreService cloudStoreService;

    /**
     * Answers whether the caller is an admin and, if not, which department ids they may see.
     */
    @Resource
    private ShopWebCommon shopWebCommon;

    /**
     * Adds the customer named by phone or openid to the blacklist; a remote CloudWatchException
     * yields a failed state object rather than an exception.
     */
    @Override
    public CloudOperateStateVO pullBlackUser(UserUpdateQuery query) {
        return operateBlackUser(query,true);
    }


    /**
     * Removes the customer from the blacklist, with the same validation and failure handling as
     * pullBlackUser.
     */
    @Override
    public CloudOperateStateVO resumeUser(UserUpdateQuery query) {
        return operateBlackUser(query,false);
    }

    /**
     * Fetches a page of keyword search history for the caller's enterprise; unlike the other sales
     * calls, success here is code 0, and any other code becomes WAN_JI_INTERFACE_ERROR.
     */
    @Override
    public PageBaseResult<List<CloudKeySearchHistoryVO>> WanJiHistoryQuery(PageBaseQuery<WanJiHistoryQuery> query) {
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        WanJiHistoryQuery wanJiHistoryQuery = query.getFilter();
        wanJiHistoryQuery.setWdzEntId(String.valueOf(threadUserDTO.getUserData().getData().getGroupId()));
        // skip is used as a zero-based page index: skip 0 asks for page 1, skip 2 for page 3, with
        // limit as page size.
        wanJiHistoryQuery.setPageSize(query.getLimit().intValue());
        wanJiHistoryQuery.setPageNumber((query.getSkip().intValue() + 1));
        ResponseBaseParent<Page<CloudKeySearchHistoryVO>> wanJiSearchResult = wanJiForeignService.queryKeyword(wanJiHistoryQuery);
        if (wanJiSearchResult.getCode() != 0) {
            throw new CloudWatchException(CloudWatchErrorCode.WAN_JI_INTERFACE_ERROR);
        }
        PageBaseResult<List<CloudKeySearchHistoryVO>> result = new PageBaseResult<>();
        // Builds the result from the remote page together with the original query.
        result.initFromCloudManageFilterQueryPage(wanJiSearchResult.getData(), query);
        return result;
    }

    /**
     * Returns top goods and top stores for the window from getMonthSaleQuery; both calls must
     * report 200, otherwise the whole result is dropped and WAN_JI_INTERFACE_ERROR is thrown.
     */
    @Override
    public CloudTopSaleVO querySaleTop() {
        CloudTopSaleVO result = new CloudTopSaleVO();
        WanJiMonthSaleQuery saleQuery = getMonthSaleQuery();
        ResponseBaseParent<List<ProductWanJiDTO>> productTop = wanJiForeignService.queryGoodsTop(saleQuery);

        ResponseBaseParent<List<WanJiSaleDTO>> saleTop = wanJiForeignService.queryStoreSaleTop(saleQuery);
        if (productTop.getCode() == 200 && saleTop.getCode() == 200) {
            result.setSaleTop(saleTop.getData());
            result.setProductTop(productTop.getData());
            return result;
        }
        throw new CloudWatchException(CloudWatchErrorCode.WAN_JI_INTERFACE_ERROR);
    }

    /**
     * Builds one entry per month from 1 up to TimeService.getMonth(0), each listing every store's
     * sale for that month and the month total; an empty storeId leaves the department unset so all
     * stores of the enterprise come back.
     */
    @Override
    public List<CloudMonthSaleVO> queryMonthSale(String storeId) {
        List<CloudMonthSaleVO> result = new LinkedList<>();
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        String groupId = String.valueOf(threadUserDTO.getUserData().getData().getGroupId());
        int year = TimeService.getYear(0);
        int month = TimeService.getMonth(0);
        WanJiYearStoreQuery storeQuery = new WanJiYearStoreQuery();
        storeQuery.setYear(year);
        if (StringUtils.isNotEmpty(storeId)) {
            storeQuery.setWdzDeptId(storeId);
        }
        storeQuery.setWdzEntId(groupId);
        // One yearly call returns, per store, a map from month number as text to sales; the loop
        // below slices it month by month.
        ResponseBaseParent<List<WanJiYearSaleDTO>> responseBaseParent = wanJiForeignService.queryAllStoreSale(storeQuery);
        if (responseBaseParent.getCode() != 200) {
            throw new CloudWatchException(CloudWatchErrorCode.WAN_JI_INTERFACE_ERROR);
        }
        List<WanJiYearSaleDTO> wanJiYearSaleDTOList = responseBaseParent.getData();
        // Example: when month is 3, entries for months 1, 2 and 3 are built, looking up the keys
        // "1", "2" and "3" in each store's map.
        for (int index = 1; index <= month; index++) {
            CloudMonthSaleVO cloudMonthSaleVO = new CloudMonthSaleVO();
            cloudMonthSaleVO.setMonth(index);
            String monthStr = String.valueOf(index);
            cloudMonthSaleVO.setMonthName(monthStr + "月");
            List<CloudMonthSaleVO.CloudMonthStoreSaleVO> storeSaleMonth = new LinkedList<>();
            BigDecimal sumSale = new BigDecimal(0);
            for (WanJiYearSaleDTO wanJiYearSaleDTO : wanJiYearSaleDTOList) {
                Map<String, Double> monthSale = wanJiYearSaleDTO.getMothAndSale();
                CloudMonthSaleVO.CloudMonthStoreSaleVO cloudMonthStoreSaleVO = new CloudMonthSaleVO.CloudMonthStoreSaleVO();
                String wdzDeptId = wanJiYearSaleDTO.getWdzDeptId();
                cloudMonthStoreSaleVO.setWdzDeptId(wdzDeptId);
                // A store with no key for this month counts as 0, so every store appears in every
                // month's list.
                cloudMonthStoreSaleVO.setSalePrice(BigDecimal.valueOf(monthSale.containsKey(monthStr) ? monthSale.get(monthStr) : 0d));
                cloudMonthStoreSaleVO.setStoreName(wanJiYearSaleDTO.getStoreName());
                // The month total is the sum over all stores, including the zero entries.
                sumSale = sumSale.add(cloudMonthStoreSaleVO.getSalePrice());
                storeSaleMonth.add(cloudMonthStoreSaleVO);
            }
            // Stores are reordered by sale price, highest first; equal prices keep their incoming
            // order because the sort on an ordered stream is stable.
            storeSaleMonth = storeSaleMonth.stream().sorted(Comparator.comparing(CloudMonthSaleVO.CloudMonthStoreSaleVO::getSalePrice).reversed()).collect(Collectors.toList());
            cloudMonthSaleVO.setStoreSaleMonth(storeSaleMonth);
            cloudMonthSaleVO.setSaleMonth(sumSale);
            result.add(cloudMonthSaleVO);
        }
        return result;
    }

    /**
     * Collects the day's dashboard figures: sales, orders and clients from WanJi and the service
     * count from watch, all for the same enterprise, optional store and time window.
     */
    @Override
    public CloudManageSaleBaseVO querySaleManageBase(String storeId) {
        CloudManageSaleBaseVO cloudManageSaleBaseVO = new CloudManageSaleBaseVO();
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        String groupId = String.valueOf(threadUserDTO.getUserData().getData().getGroupId());
        WanJiMonthSaleQuery saleQuery = new WanJiMonthSaleQuery();
        saleQuery.setWdzEntId(groupId);
        if (StringUtils.isNotEmpty(storeId)) {
            saleQuery.setWdzDeptId(storeId);
        }
        // The start and end from TimeService are reused unchanged for the watch call below.
        saleQuery.setStartTime(TimeService.getStartTimeDay());
        saleQuery.setEndTime(TimeService.getEndTimeDay());
        // The three WanJi calls return Futures and are started before the blocking watch call, so
        // they can run while it waits.
        Future<ResponseBaseParent<NumberWanJiDTO>> saleFuture = wanJiForeignService.queryCloudSales(saleQuery);
        Future<ResponseBaseParent<NumberWanJiDTO>> orderFuture = wanJiForeignService.queryCloudOrder(saleQuery);

        Future<ResponseBaseParent<NumberWanJiDTO>> clientFuture = wanJiForeignService.queryCloudClient(saleQuery);

        HttpResponseEntity<Integer> serviceNumResponse = watchForeignService.queryServiceNum(saleQuery.getWdzEntId(), saleQuery.getStartTime(), saleQuery.getEndTime(), saleQuery.getWdzDeptId());
        // A watch error is thrown before any future is read; the WanJi calls already started are
        // then left unread.
        if (serviceNumResponse.getIsError()) {
            throw new CloudWatchException(CloudWatchErrorCode.WATCH_INTERFACE_ERROR);
        }

        try {
            // Each get blocks until its reply arrives; all three must report 200 or the whole
            // summary fails.
            ResponseBaseParent<NumberWanJiDTO> saleResponse = saleFuture.get();
            ResponseBaseParent<NumberWanJiDTO> orderResponse = orderFuture.get();
            ResponseBaseParent<NumberWanJiDTO> clientResponse = clientFuture.get();
            if (saleResponse.getCode() != 200 || orderResponse.getCode() != 200 || clientResponse.getCode() != 200) {
                throw new CloudWatchException(CloudWatchErrorCode.WAN_JI_INTERFACE_ERROR);
            }
            cloudManageSaleBaseVO.setSale(BigDecimal.valueOf(saleResponse.getData().getNum()));
            // Order and client counts are narrowed to int by a cast.
            cloudManageSaleBaseVO.setOrder((int)orderResponse.getData().getNum());
            cloudManageSaleBaseVO.setClient((int)clientResponse.getData().getNum());
            cloudManageSaleBaseVO.setService(serviceNumResponse.getData());
            return cloudManageSaleBaseVO;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a page of per-user service records from the watch service, limited to the caller's
     * departments unless the caller is an admin.
     */
    @Override
    public PageBaseResult<List<CloudDutyRecordVO>> queryDutyRecords(PageBaseQuery<CloudDutyQuery> cloudDutyQuery) {
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        TeldatroUserInfoEntity userData = threadUserDTO.getUserData().getData();
        List<Integer> depIds = new ArrayList<>();
        PageBaseResult<List<CloudDutyRecordVO>> result = new PageBaseResult<>();
        // Without user data or a group id the admin check is skipped and depIds stays empty, which
        // sends no department filter.
        if (userData != null && userData.getGroupId() != null) {
            Boolean isAdmin = shopWebCommon.userIsAdmin(threadUserDTO.getToken(), userData.getId(), userData.getGroupId());
            // A non-admin with no visible department gets the empty result at once, with no remote
            // call.
            if (!isAdmin) {
                depIds = shopWebCommon.getPrivilegeDepIdsByUserId(threadUserDTO.getToken(), userData.getId(), userData.getGroupId());
                if (CollectionUtils.isEmpty(depIds)) return result;
            }
        }
        Integer groupId = threadUserDTO.getUserData().getData().getGroupId();
        CloudDutyQuery query = cloudDutyQuery.getFilter();
        if (groupId != null) query.setEnterpriseId(String.valueOf(groupId));
        // Null or empty filter fields are sent as empty strings rather than left null.
        if (StringUtils.isEmpty(query.getEnterpriseId())) query.setEnterpriseId("");
        if (StringUtils.isEmpty(query.getOrderByField())) query.setOrderByField("");
        if (StringUtils.isEmpty(query.getServiceUserId())) query.setServiceUserId("");
        // Department ids are joined with commas, e.g. [3, 7] becomes "3,7"; admins send an empty
        // string.
        if (!CollectionUtils.isEmpty(depIds)) {
            query.setDepIds(depIds.stream().map(String::valueOf).collect(Collectors.joining(",")));
        } else {
            query.setDepIds("");
        }
        // The time values are moved into the string fields and the originals cleared, so only the
        // string fields carry the time.
        if (query.getStartTime() != null) {
            query.setStartTimeStr(query.getStartTime());
            query.setStartTime(null);
        }
        if (query.getEndTime() != null) {
            query.setEndTimeStr(query.getEndTime());
            query.setEndTime(null);
        }
        // Same paging rule as elsewhere: skip 0 becomes page 1.
        query.setPageNumber(cloudDutyQuery.getSkip() + 1L);
        query.setPageSize(cloudDutyQuery.getLimit());
        String responseBody = "";
        // Only CloudWatchException from the post is logged and replaced by WATCH_INTERFACE_ERROR;
        // other exceptions pass through as they are.
        try {
            responseBody = watchForeignService.userServiceRecordsRootPost(query);
        } catch (CloudWatchException e) {
            log.error("查询用户服务记录异常{}", e);
            throw new CloudWatchException(CloudWatchErrorCode.WATCH_INTERFACE_ERROR);
        }

        // The raw body is parsed with a fresh mapper that ignores unknown properties, so extra
        // fields in the reply do not break parsing; invalid JSON becomes an unchecked exception.
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,false);
        HttpResponseEntity<WatchServiceRecordDTO<CloudDutyRecordVO>> responseEntity;
        try {
            responseEntity = objectMapper.readValue(responseBody, new TypeReference<HttpResponseEntity<WatchServiceRecordDTO<CloudDutyRecordVO>>>(){});
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
        if (responseEntity.getIsError()) {
            throw new CloudWatchException(CloudWatchErrorCode.WATCH_INTERFACE_ERROR);
        }
        WatchServiceRecordDTO<CloudDutyRecordVO> watchServiceRecordDTO = responseEntity.getData();
        // Records get their formatted time fields before the page metadata is filled from the
        // reply and the query.
        result.setData(formatData(watchServiceRecordDTO.getRecords()));
        result.initWatchServiceRecordDTO(watchServiceRecordDTO, cloudDutyQuery);
        return result;
    }

    /**
     * Fills the readable online and service time fields of each record in place and returns the
     * same list; null passes straight through.
     */
    private List<CloudDutyRecordVO> formatData(List<CloudDutyRecordVO> records) {
        if (records == null) {
            return records;
        }
        for (int index = 0; index < records.size(); index++) {
            CloudDutyRecordVO cloudDutyRecordVO = records.get(index);
            cloudDutyRecordVO.setOnlineTimeFormat(translateTime(cloudDutyRecordVO.getOnlineTime()));
            cloudDutyRecordVO.setServiceTimeFormat(translateTime(cloudDutyRecordVO.getServiceTime()));
            // set stores back the same object, so the list changes only by the fields set above.
            records.set(index, cloudDutyRecordVO);
        }
        return records;
    }

    // 秒数转换为"时分秒"格式
    private String translateTime(Long onlineTime) {
        // Zero or negative seconds give "0" with no unit; otherwise whole hours, then whole
        // minutes, then the remaining seconds are written, e.g. 3725 gives 1时2分5秒 and 45 gives
        // 45秒.
        if (onlineTime <= 0L) {
            return "0";
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (onlineTime >= 60 * 60) {
            stringBuilder.append(onlineTime / 60 / 60).append("时");
            onlineTime = onlineTime % (60 * 60);
        }
        // Minutes are written only when at least 60 seconds remain after the hours, so 3605 gives
        // 1时5秒 and 3600 gives 1时0秒, since the seconds part always prints.
        if (onlineTime >= 60) {
            stringBuilder.append(onlineTime / 60).append("分");
            onlineTime = onlineTime % (60);
        }
        stringBuilder.append(onlineTime).append("秒");
        return stringBuilder.toString();
    }

    /**
     * Gathers watch rankings for the caller's enterprise: online time, business volume and close
     * rate over the getMonthSaleQuery window with its limit of ten, plus per-month service counts
     * between TimeService's year bounds.
     */
    @Override
    public CloudTopWatchVO queryWatchTop() {
        CloudTopWatchVO watchVO = new CloudTopWatchVO();
        WanJiMonthSaleQuery query = getMonthSaleQuery();
        // All four calls are issued before any result is awaited so they can overlap.
        Future<HttpResponseEntity<List<CloudOnlineTimeDTO>>> futureOnline = watchForeignService.queryOnlineTime(query.getWdzEntId(), query.getStartTime(), query.getEndTime(), query.getNum());
        Future<HttpResponseEntity<List<CloudBusinessPriceDTO>>> futurePrice = watchForeignService.queryRankingOfBusinessVolume(query.getWdzEntId(), query.getStartTime(), query.getEndTime(), query.getNum());
        Future<HttpResponseEntity<List<CloudBusinessRateDTO>>> futureRate = watchForeignService.queryRankingOfCloseRate(query.getWdzEntId(), query.getStartTime(), query.getEndTime(), query.getNum());
        Future<HttpResponseEntity<Map<String, List<CloudMonthServiceNumDTO>>>> futureMonthMap = watchForeignService.queryMonthServiceNum(query.getWdzEntId(), TimeService.getYearFirstTime(), TimeService.getNextYearFirstTime());
        try {
            HttpResponseEntity<List<CloudOnlineTimeDTO>> onlineResponse = futureOnline.get();
            HttpResponseEntity<List<CloudBusinessPriceDTO>> pricesResponse = futurePrice.get();
            HttpResponseEntity<List<CloudBusinessRateDTO>> rateResponse = futureRate.get();
            HttpResponseEntity<Map<String, List<CloudMonthServiceNumDTO>>> monthResponse = futureMonthMap.get();
            // A flagged error on any of the four replies fails the whole result.
            if (onlineResponse.getIsError() || pricesResponse.getIsError() || rateResponse.getIsError() || monthResponse.getIsError()) {
                throw new CloudWatchException(CloudWatchErrorCode.WATCH_INTERFACE_ERROR);
            }

            List<CloudOnlineTimeDTO> onlineTimeList = onlineResponse.getData();
            // Online seconds are turned into text in place with translateTime.
            for (int index = 0; index < onlineTimeList.size(); index++) {
                CloudOnlineTimeDTO onlineTimeDTO = onlineTimeList.get(index);
                onlineTimeDTO.setOnlineTimeFormat(translateTime(onlineTimeDTO.getOnlineTime()));
                onlineTimeList.set(index, onlineTimeDTO);
            }
            watchVO.setOnlineTime(onlineTimeList);
            watchVO.setBusinessRate(rateResponse.getData());
            watchVO.setBusinessPrice(pricesResponse.getData());
            watchVO.setMonthNum(CloudMonthNumDTO.fromMonthServiceMap(monthResponse.getData()));
        } catch (Exception e) {
            throw new CloudWatchException(CloudWatchErrorCode.WATCH_INTERFACE_ERROR);
        }
        return watchVO;
    }

    /**
     * Returns average in-store durations by day or by week; only the exact text day selects daily
     * mode and anything else is treated as weekly, and sign must be non-null since equals is
     * called on it.
     */
    @Override
    public List<CloudAvgTimeVO> queryClientAvgTime(String storeId, String sign) {
        boolean hasDay = sign.equals("day");
        WanJiMonthSaleQuery query = getAvgTimeQuery(hasDay);
        // storeId is not sent to the service; it is handed with the returned map to
        // CloudAvgTimeVO.fromAvgTimeMap.
        HttpResponseEntity<Map<String, List<CloudAvgTimeDTO>>> avgTimeResponse = watchForeignService.queryAvgDurationInStore(query.getWdzEntId(), query.getStartTime(), query.getEndTime(), sign);
        if (avgTimeResponse.getIsError()) {
            throw new CloudWatchException(CloudWatchErrorCode.WATCH_INTERFACE_ERROR);
        }
        Map<String, List<CloudAvgTimeDTO>> avgTimeMap = avgTimeResponse.getData();
        List<String> timeRange = new LinkedList<>();
        // Weekly mode supplies labels for the current week and the three before it; daily mode
        // passes an empty list.
        if (!hasDay) {
            timeRange = getTimeWeekRange(-3);
        }
        return CloudAvgTimeVO.fromAvgTimeMap(avgTimeMap, storeId, hasDay, timeRange);
    }

    /**
     * Builds week labels for offsets 0 down to range inclusive, inserting each at the front so the
     * oldest week comes first; range -3 yields four labels, each made of characters five to nine
     * of the week's first and last time strings with dashes turned into slashes, joined by 至.
     */
    private List<String>getTimeWeekRange(int range) {
        List<String> timeRange = new LinkedList<>();
        for (int index = 0; index >= range; index--) {
            String firstDate = TimeService.getFirstWeekTimeByNum(index).substring(5, 10).replace("-", "/");
            String endDate = TimeService.getEndWeekTimeByNum(index).substring(5, 10).replace("-", "/");
            timeRange.add(0, firstDate + "至" + endDate);
        }
        return timeRange;
    }

    /**
     * Both modes end at offset 1 and start at -6 days or -3 weeks; the weekly start matches the
     * oldest of the four labels from getTimeWeekRange(-3).
     */
    private WanJiMonthSaleQuery getAvgTimeQuery(boolean hasDay) {
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        WanJiMonthSaleQuery saleQuery = new WanJiMonthSaleQuery();
        saleQuery.setWdzEntId(String.valueOf(threadUserDTO.getUserData().getData().getGroupId()));
        if (hasDay) {
            saleQuery.setEndTime(TimeService.getFirstTimeByNum(1));
            saleQuery.setStartTime(TimeService.getFirstTimeByNum(-6));
        } else {
            saleQuery.setEndTime(TimeService.getFirstWeekTimeByNum(1));
            saleQuery.setStartTime(TimeService.getFirstWeekTimeByNum(-3));
        }
        return saleQuery;
    }

    /**
     * Shared window for the ranking and top-sale calls: up to ten entries, the caller's
     * enterprise, from TimeService.getMonthFirstTime() to TimeService.getTime().
     */
    private WanJiMonthSaleQuery getMonthSaleQuery() {
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        WanJiMonthSaleQuery saleQuery = new WanJiMonthSaleQuery();
        saleQuery.setNum(10);
        saleQuery.setWdzEntId(String.valueOf(threadUserDTO.getUserData().getData().getGroupId()));
        saleQuery.setStartTime(TimeService.getMonthFirstTime());
        saleQuery.setEndTime(TimeService.getTime());
        return saleQuery;
    }

    /**
     * At least one of openid and phone is required; when both are present both are sent, and an
     * empty one is left unset.
     */
    private CloudOperateStateVO operateBlackUser(UserUpdateQuery query, boolean pullBlack) {
        Boolean verifyResult = StringUtils.isEmpty(query.getOpenid()) && StringUtils.isEmpty(query.getPhone());
        if (verifyResult) {
            throw new CloudWatchException(CloudWatchErrorCode.CLIENT_INFO_NOT);
        }
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        TeldatroUserInfoEntity userInfoEntity = threadUserDTO.getUserData().getData();
        PullUserQuery pullUserQuery = new PullUserQuery();
        pullUserQuery.setWdzEntId(String.valueOf(userInfoEntity.getGroupId()));
        if (StringUtils.isNotEmpty(query.getPhone())) {
            pullUserQuery.setPhone(query.getPhone());
        }
        if (StringUtils.isNotEmpty(query.getOpenid())) {
            pullUserQuery.setOpenId(query.getOpenid());
        }
        // The result starts as success and is switched to state 0 with a failure message only when
        // the remote call throws CloudWatchException; other exceptions propagate.
        CloudOperateStateVO result = CloudOperateStateVO.initSuccess();
        try {
            if (pullBlack) {
                wanJiForeignService.pullBlackUser(pullUserQuery);
            } else {
                wanJiForeignService.resumeBlackUser(pullUserQuery);
            }
        } catch (CloudWatchException exception) {
            result.setState(0);
            result.setDescription("操作失败");
        }

        return result;
    }

    /**
     * Pages through local store history rows for the stores the caller can select, optionally
     * filtered by operate type, and attaches image URLs to watch-type rows.
     */
    @Override
    public PageBaseResult<List<CloudWatchRecordVO>> queryCloudWatchRecording(PageBaseQuery<CloudManageFilterQuery> query) {
        // The page request is built from the query before the conditions are added.
        IPage cloudClientStorePage = query.translatePageQuery();
        List<GetSelectDepByUserIdVo> storeList = cloudStoreService.getSelectDeptData("");
        // 获取到所有的门店id查询
        Set<String> storeIdList = storeList.stream().map(item -> String.valueOf(item.getId())).collect(Collectors.toSet());
        LambdaQueryWrapper<CloudClientStoreHistoryDO> queryWrapper = new LambdaQueryWrapper<>();
        if (storeIdList.size() > 0) {
            queryWrapper.in(CloudClientStoreHistoryDO::getStoreId, storeIdList);
        } else {
            // 没有可选门店时不返回任何记录
            queryWrapper.apply("1 = 0");
        }
        // A filter state, when given, is matched against the operate type.
        if (query.getFilter() != null && query.getFilter().getState() != null) {
            queryWrapper.eq(CloudClientStoreHistoryDO::getOperateType, query.getFilter().getState());
        }
        IPage<CloudClientStoreHistoryDO> selectPage = cloudClientStoreHistoryDao.selectPage(cloudClientStorePage, queryWrapper);
        List<CloudWatchRecordVO> cloudWatchRecordList = new ArrayList<>();
        // 查询到云眸类型的id对应的图片地址
        List<String> cloudList = selectPage.getRecords().stream().filter(item -> CloudStoreStateEnum.STORE_WATCH_STATE.getCode().equals(item.getOperateType())).map(CloudClientStoreHistoryDO::getCloudClientStoreId).collect(Collectors.toList());
        // Images for the current page are loaded in one query and grouped by cloud id, so each row
        // looks them up in the map; with no watch rows on the page no image query runs and the map
        // stays empty.
        Map<String, List<CloudClientOssDO>> cloudMap = new HashMap<>();
        if (cloudList.size() > 0) {
            LambdaQueryWrapper<CloudClientOssDO> clientOssQueryWrapper = new LambdaQueryWrapper<>();
            clientOssQueryWrapper.in(CloudClientOssDO::getCloudId, cloudList);
            List<CloudClientOssDO> cloudClientOssList = cloudClientOssDao.selectList(clientOssQueryWrapper);
            cloudMap = cloudClientOssList.stream().collect(Collectors.groupingBy(CloudClientOssDO::getCloudId));
        }
        for (CloudClientStoreHistoryDO historyDO : selectPage.getRecords()) {
            CloudWatchRecordVO cloudWatchRecordVO = new CloudWatchRecordVO();
            cloudWatchRecordVO.setStoreName(historyDO.getStoreName());
            cloudWatchRecordVO.setReceptionStaffName(historyDO.getUserName());
            cloudWatchRecordVO.setTime(historyDO.getOperateTime());
            cloudWatchRecordVO.setType(historyDO.getOperateType());
            // Only watch-type rows with matching images get a URL list, with empty URLs dropped;
            // other rows leave imageUrl unset.
            if (cloudMap.containsKey(historyDO.getCloudClientStoreId()) && CloudStoreStateEnum.STORE_WATCH_STATE.getCode().equals(historyDO.getOperateType())) {
                cloudWatchRecordVO.setImageUrl(cloudMap.get(historyDO.getCloudClientStoreId()).stream().map(CloudClientOssDO::getOssUrl)
                        .filter(StringUtils::isNotEmpty).collect(Collectors.toList()));
            }
            cloudWatchRecordList.add(cloudWatchRecordVO);
        }
        PageBaseResult<List<CloudWatchRecordVO>> result = new PageBaseResult<>();
        // Paging totals come from selectPage; setData runs after the init call and so decides the
        // returned records.
        result.initFromCloudManageFilterQuery(selectPage, query);
        result.setData(cloudWatchRecordList);
        return result;
    }

    /**
     * Returns a page of client service records from the watch service, each combined with client
     * info, blacklist status, time in store and store visit details; a missing user or user data
     * raises TOKEN_NOT_INVALID.
     */
    @Override
    public PageBaseResult<List<CloudServiceRecordVO>> queryServiceRecording(PageBaseQuery<CloudManageFilterQuery> query) {

        validateParams(query);
        CloudManageFilterQuery filter = query.getFilter();
        ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        if (threadUserDTO == null || threadUserDTO.getUserData() == null) {
            throw new CloudWatchException(CloudWatchErrorCode.TOKEN_NOT_INVALID);
        }

        TeldatroUserInfoEntity userInfoEntity = threadUserDTO.getUserData().getData();
        List<Integer> depIds = null;
        if (userInfoEntity != null && userInfoEntity.getGroupId() != null) {
            Boolean isAdmin = shopWebCommon.userIsAdmin(threadUserDTO.getToken(), userInfoEntity.getId(), userInfoEntity.getGroupId());
            // A non-admin with no visible department gets null instead of a page.
            if (!isAdmin) {
                depIds = shopWebCommon.getPrivilegeDepIdsByUserId(threadUserDTO.getToken(), userInfoEntity.getId(), userInfoEntity.getGroupId());
                if (CollectionUtils.isEmpty(depIds)) {
                    return null;
                }
            }
        }
        if (userInfoEntity != null && userInfoEntity.getGroupId() != null) {
            filter.setEnterpriseId(String.valueOf(userInfoEntity.getGroupId()));
        }
        // Admins, and callers without a group id, send null for depIds; otherwise the ids are
        // joined with commas.
        filter.setDepIds(CollectionUtils.isEmpty(depIds) ? null : depIds.stream().map(item -> String.valueOf(item))
                .collect(Collectors.joining(",")));
        filter.setPageNumber(query.getSkip() + 1L);
        filter.setPageSize(query.getLimit());
        // Times are copied into the string fields, defaulting to empty, and the originals cleared.
        filter.setStartTimeStr(filter.getStartTime() == null ? "" : filter.getStartTime());
        filter.setEndTimeStr(filter.getEndTime() == null ? "" : filter.getEndTime());
        filter.setEndTime(null);
        filter.setStartTime(null);
        HttpResponseEntity<WatchServiceRecordDTO<WatchServiceRecordInfoDTO>> responseEntity = watchForeignService.queryServiceRecordPost(filter);
        PageBaseResult<List<CloudServiceRecordVO>> result = new PageBaseResult<>();
        List<CloudServiceRecordVO> objectResult = new ArrayList<>();
        // When the watch reply is flagged as an error, the newly built result is returned without
        // data or totals rather than an exception.
        if (!responseEntity.getIsError()) {
            OrderDetailQuery orderQuery = new OrderDetailQuery();
            orderQuery.setWdzEntId(String.valueOf(userInfoEntity == null ? null : userInfoEntity.getGroupId()));
            // The enterprise's whole blacklist is fetched once per page and turned into sets, so
            // each record is checked by lookup.
            ResponseBaseParent<List<WanJiUserDTO>> blackUserResponse = wanJiForeignService.queryBlackUser(orderQuery);
            if (blackUserResponse.getCode() != 200) {
                throw new CloudWatchException(CloudWatchErrorCode.WAN_JI_INTERFACE_ERROR);
            }
            // Empty phones and openids are left out, so a record without one is never marked.
            Set<String> phoneSet = blackUserResponse.getData().stream().map(WanJiUserDTO::getPhone).filter(StringUtils::isNotEmpty).collect(Collectors.toSet());
            Set<String> openIdSet = blackUserResponse.getData().stream().map(WanJiUserDTO::getOpenId).filter(StringUtils::isNotEmpty).collect(Collectors.toSet());
            WatchServiceRecordDTO serviceRecordList = responseEntity.getData();
            result.initWatchServiceRecordDTO(serviceRecordList, query);
            List<WatchServiceRecordInfoDTO> records = serviceRecordList.getRecords();
            for (WatchServiceRecordInfoDTO watchServiceRecordInfoDTO: records) {
                CloudServiceRecordVO recordVO = new CloudServiceRecordVO();
                // The mapper copies the shared fields; watch type and order count are then set
                // here, with no orders counting as 0.
                CloudServiceClientInfoVO cloudServiceClientInfoVO = CloudStoreStateVOMapper.INSTANCE.copyCloudService(watchServiceRecordInfoDTO);
                cloudServiceClientInfoVO.setWatchType(watchServiceRecordInfoDTO.getWatchType());
                cloudServiceClientInfoVO.setOrderNum(watchServiceRecordInfoDTO.getOrders() == null ? 0 : watchServiceRecordInfoDTO.getOrders().size());
                // An empty entry time falls back to the record's creation time, and this must
                // happen before the stay duration is computed from it.
                if (StringUtils.isEmpty(cloudServiceClientInfoVO.getNewStoreTime())) {
                    cloudServiceClientInfoVO.setNewStoreTime(watchServiceRecordInfoDTO.getCreateTime());
                }
                // A match on either phone or openid marks the client as blacklisted.
                if (phoneSet.contains(watchServiceRecordInfoDTO.getPhone()) || openIdSet.contains(watchServiceRecordInfoDTO.getOpenId())) {
                    cloudServiceClientInfoVO.setPullBlack(true);
                }
                // Time in store is computed only when a departure time exists, from the entry time
                // settled above, and is stored both raw and formatted.
                if (StringUtils.isNotEmpty(cloudServiceClientInfoVO.getDepartureTime())) {
                    Long setCustomerInStoreTime = TimeService.computeTime(cloudServiceClientInfoVO.getNewStoreTime(), cloudServiceClientInfoVO.getDepartureTime());
                    cloudServiceClientInfoVO.setSetCustomerInStoreTime(setCustomerInStoreTime);
                    cloudServiceClientInfoVO.setSetCustomerInStoreTimeFormat(TimeService.formatDuration(setCustomerInStoreTime));
                }
                List<CloudServiceEnterStoreVO> cloudServiceEnterStoreList = CloudServiceEnterStoreVO.fromWatchServiceRecordInfoDTO(watchServiceRecordInfoDTO);
                List<CloudServiceClientStoreVO> clientStore = CloudServiceClientStoreVO.fromWatchServiceRecordInfoDTO(watchServiceRecordInfoDTO);
                recordVO.setClientInfo(cloudServiceClientInfoVO);
                recordVO.setEnterStore(cloudServiceEnterStoreList);
                recordVO.setClientStore(clientStore);
                objectResult.add(recordVO);
            }
            result.setData(objectResult);
        }
        return result;
    }

    /**
     * Rejects a page request unless count is explicitly true and both skip and limit are present;
     * a null count counts as false.
     */
    private void validateParams(PageBaseQuery<CloudManageFilterQuery> query) {
        if (!(query.getCount() != null && query.getCount())) {
            throw new CloudWatchException(CloudWatchErrorCode.INTERFACE_PAGE_ERROR);
        }

        if (query.getSkip() == null || query.getLimit() == null) {
            throw new CloudWatchException(CloudWatchErrorCode.INTERFACE_PAGE_ERROR);
        }
    }
}
