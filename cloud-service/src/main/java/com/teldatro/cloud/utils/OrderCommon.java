/*
 * Fetches order statistics, order lists and order details from one of two remote order services
 * and reshapes the replies for the caller. Methods that take a platform argument call the
 * billiards service when it equals the CloudPlatformEnum.BILLIARDS code, and the WanJi service
 * otherwise. getOrderStatisticsInfo sends a single time range through getOrderStatisticsInfoBatch,
 * which builds one summarize request and matches the replies back by formatted time range. Order
 * detail and the platform list add the on-duty person from OnDutyCommon, and the platform list
 * also fills department and enterprise names through getDepNameMap and getEnterpriseNameMap. A
 * failed reply gives an empty or zeroed result in most methods; getOrderDetailInfo returns null
 * and summarize passes the raw reply through.
 */
package com.teldatro.cloud.utils;

import com.teldatro.cloud.BO.DepartmentPojo;
import com.teldatro.cloud.BO.EnterpriseConfigPojo;
import com.teldatro.cloud.BO.SummarizeBO;
import com.teldatro.cloud.DTO.GetOrderStatisticsInfoBatchDTO;
import com.teldatro.cloud.DTO.GetOrderStatisticsInfoDTO;
import com.teldatro.cloud.DTO.GoodsOrderDTO;
import com.teldatro.cloud.DTO.JobRecordDTO;
import com.teldatro.cloud.DTO.NewGoodsOrderDTO;
import com.teldatro.cloud.DTO.NewOrderDetailDTO;
import com.teldatro.cloud.DTO.OnDutyPersonDTO;
import com.teldatro.cloud.DTO.SummarizeTimeDTO;
import com.teldatro.cloud.VO.GetOrderDetailInfoVO;
import com.teldatro.cloud.VO.NewQueryOrderVO;
import com.teldatro.cloud.VO.PlatFormOrderVO;
import com.teldatro.cloud.VO.SummarizeVO;
import com.teldatro.cloud.base.PageInfo;
import com.teldatro.cloud.base.WanjiResponse;
import com.teldatro.cloud.billiards.BilliardsOrderForeignService;
import com.teldatro.cloud.common.ToolCommon;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.enums.CloudPlatformEnum;
import com.teldatro.cloud.mater.MasterStrokeService;
import com.teldatro.cloud.query.GetOrderStatisticsInfoBatchQuery;
import com.teldatro.cloud.query.NewQueryOrderQuery;
import com.teldatro.cloud.query.PlatFormOrderQueryReq;
import com.teldatro.cloud.wanji.NewWanJiOrderForeignService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * @description:订单业务
 */
@Slf4j
@Component
public class OrderCommon {
    /**
     * Fields injected with required = false are null when no matching bean exists. The
     * non-billiards branches, getPlatformOrderList and the name-map methods call them without a
     * null check.
     */
    @Autowired(required = false)
    private NewWanJiOrderForeignService newWanJiOrderForeignService;
    @Autowired(required = false)
    private OnDutyCommon onDutyCommon;
    @Autowired(required = false)
    private MasterStrokeService masterStrokeService;
    @Autowired
    private BilliardsOrderForeignService billiardsOrderForeignService;

    /**
     * 营业数据统计
     */
    public GetOrderStatisticsInfoDTO getOrderStatisticsInfo(Integer depId, LocalDateTime start, LocalDateTime end,String token,String platform) {
        // The result starts with zero counts and zero turnover; totalTurnover and totalPayOrderNum
        // stay unset unless a batch row comes back.
        GetOrderStatisticsInfoDTO result = new GetOrderStatisticsInfoDTO();
        result.setOrderCount(0);
        result.setTurnover(new BigDecimal(0));
        result.setPayOrderNum(0);
        // A missing department, a missing bound or a start not before the end returns the zero
        // result without a remote call.
        if (depId == null || start == null || end == null || !start.isBefore(end)) {
            return result;
        }
        GetOrderStatisticsInfoBatchQuery param = new GetOrderStatisticsInfoBatchQuery();
        param.setDepId(depId);
        List<JobRecordDTO> recordList = new ArrayList<>();
        JobRecordDTO model = new JobRecordDTO();
        // The single range gets id 0. The batch returns one row per record, in record order,
        // whenever the remote call succeeds, so res.get(0) is this range's row.
        model.setId(0);
        model.setStart(start);
        model.setEnd(end);
        recordList.add(model);
        param.setRecordList(recordList);
        List<GetOrderStatisticsInfoBatchDTO> res = getOrderStatisticsInfoBatch(param, token,platform);
        // The list is empty only when the batch gave up before or at the remote call; in that case
        // the zeroed result is returned.
        if (CollectionUtils.isEmpty(res)) {
            return result;
        }
        result.setOrderCount(res.get(0).getOrderCount());
        result.setTurnover(res.get(0).getTurnover());
        result.setPayOrderNum(res.get(0).getPayOrderNum());
        result.setTotalTurnover(res.get(0).getTotalTurnover());
        result.setTotalPayOrderNum(res.get(0).getTotalPayOrderNum());
        return result;
    }

    /**
     * 获取营业数据统计
     */
    public WanjiResponse<List<SummarizeVO>> summarize(SummarizeBO request, String token,String platform){
        // The raw reply is returned without checking its code or data, so callers must handle a
        // null or failed response themselves.
        WanjiResponse<List<SummarizeVO>> result = null;
        if (CloudPlatformEnum.BILLIARDS.getCode().equals(platform)){
            result = billiardsOrderForeignService.summarize(token, request);
        }else {
            result = newWanJiOrderForeignService.summarize(token, request);
        }
        return result;
    }

    /**
     * 营业数据统计(批量)
     */
    public List<GetOrderStatisticsInfoBatchDTO> getOrderStatisticsInfoBatch(GetOrderStatisticsInfoBatchQuery param, String token,String platform) {
        List<GetOrderStatisticsInfoBatchDTO> result = new ArrayList<>();
        // A null query, a missing department or an empty record list returns an empty list without
        // a remote call.
        if (param == null || param.getDepId() == null || CollectionUtils.isEmpty(param.getRecordList())) {
            return result;
        }
        SummarizeBO request = new SummarizeBO();
        request.setWdzDeptId(param.getDepId());
        List<SummarizeTimeDTO> timeRanges = new ArrayList<>();
        SummarizeTimeDTO timeModel = new SummarizeTimeDTO();
        for (JobRecordDTO item : param.getRecordList()) {
            timeModel = new SummarizeTimeDTO();
            // Each range is sent as text in yyyy-MM-dd HH:mm:ss. The same pattern builds the
            // lookup key below, so a reply matches only when the remote echoes the times in
            // exactly this form.
            timeModel.setStartTime(item.getStart().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            timeModel.setEndTime(item.getEnd().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            timeRanges.add(timeModel);
        }
        request.setTimeRanges(timeRanges);
        WanjiResponse<List<SummarizeVO>> res = null;
        if (CloudPlatformEnum.BILLIARDS.getCode().equals(platform)){
            res = billiardsOrderForeignService.summarize(token, request);
        }else {
            res = newWanJiOrderForeignService.summarize(token, request);
        }
        // A null reply, a non-zero code or no data leaves the result empty, rather than filling it
        // with one zeroed row per record.
        if (res == null || res.getCode() != 0 || CollectionUtils.isEmpty(res.getData())) {
            return result;
        }
        // 按"开始时间_结束时间"索引统计结果
        Map<String, SummarizeVO> map = new HashMap<>();
        for (SummarizeVO item : res.getData()) {
            // Replies that lack a time range or either of its bounds are skipped because they
            // cannot be matched.
            if (item.getTimeRange() == null || item.getTimeRange().getStartTime() == null || item.getTimeRange().getEndTime() == null) {
                continue;
            }
            String key = String.format("%s_%s", item.getTimeRange().getStartTime(), item.getTimeRange().getEndTime());
            // If two replies share the same range text, the later one overwrites the earlier.
            map.put(key, item);
        }
        GetOrderStatisticsInfoBatchDTO model = new GetOrderStatisticsInfoBatchDTO();
        for (JobRecordDTO item : param.getRecordList()) {
            // Each input record gets exactly one row, in input order and carrying the record's id.
            // A record with no matching reply keeps zero counts and turnover and no totals.
            model = new GetOrderStatisticsInfoBatchDTO();
            model.setId(item.getId());
            model.setOrderCount(0);
            model.setTurnover(new BigDecimal(0));
            model.setPayOrderNum(0);
            // For a range starting at "<day> 08:00:00" and ending at "<day> 20:00:00", the key is
            // "<day> 08:00:00_<day> 20:00:00". Only a reply whose timeRange strings are identical
            // fills the row.
            String key = String.format("%s_%s",
                    item.getStart().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                    item.getEnd().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            if (!map.isEmpty() && map.containsKey(key)) {
                SummarizeVO info = map.get(key);
                // The reply's orderNum becomes orderCount and payAmount becomes turnover; the
                // totals come from totalPayOrderNum and totalPayAmount.
                model.setOrderCount(info.getOrderNum());
                model.setTurnover(info.getPayAmount());
                model.setPayOrderNum(info.getPayOrderNum());
                model.setTotalPayOrderNum(info.getTotalPayOrderNum());
                model.setTotalTurnover(info.getTotalPayAmount());
            }
            result.add(model);
        }
        return result;
    }

    /**
     * 获取订单列表
     */
    public PageInfo<NewQueryOrderVO> getOrderList(String authorization, NewQueryOrderQuery request, String platform) {
        // This default page, with total 0 and no records, is what a failed remote reply returns.
        PageInfo<NewQueryOrderVO> page = new PageInfo<>();
        List<NewQueryOrderVO> records = new ArrayList<>();
        page.setTotal(0);
        page.setRecords(records);
        WanjiResponse<PageInfo<NewQueryOrderVO>> result = null;
        if (CloudPlatformEnum.BILLIARDS.getCode().equals(platform)){
            //台球
            result = billiardsOrderForeignService.newQueryOrder(authorization, request);
        }else {
            result = newWanJiOrderForeignService.newQueryOrder(authorization, request);
        }
        if (result == null || result.getCode() != 0 || result.getData() == null) {
            return page;
        }
        List<NewQueryOrderVO> list = result.getData().getRecords() == null ? new ArrayList<>() : result.getData().getRecords();
        NewQueryOrderVO model = new NewQueryOrderVO();
        for (NewQueryOrderVO item : list) {
            // Each record is rebuilt field by field, so only these fields reach the caller and the
            // payer phone is masked through ToolCommon.phoneDesensitization.
            model = new NewQueryOrderVO();
            model.setId(item.getId());
            model.setOrderSn(item.getOrderSn());
            model.setTotalPrice(item.getTotalPrice());
            model.setTotalQuantity(item.getTotalQuantity());
            model.setPayerPhone(ToolCommon.phoneDesensitization(item.getPayerPhone()));
            model.setFirstGoodsImg(item.getFirstGoodsImg());
            model.setAllGoodsImgs(item.getAllGoodsImgs());
            model.setServiceStartTime(item.getServiceStartTime());
            model.setServiceEndTime(item.getServiceEndTime());
            model.setCreateTime(item.getCreateTime());
            model.setHasRefund(item.getHasRefund());
            model.setOrderStatus(item.getOrderStatus());
            model.setIsInspectOrder(item.getIsInspectOrder());
            model.setInspectId(item.getInspectId());
            records.add(model);
        }
        // The remote page object is reused, keeping its total and paging values; only its records
        // are swapped for the rebuilt list.
        page = result.getData();
        page.setRecords(records);
        return page;
    }

    /**
     * 获取订单详情
     */
    public GetOrderDetailInfoVO getOrderDetailInfo(String authorization, String orderSn, String platform) {
        WanjiResponse<NewOrderDetailDTO> res = null;
        if (CloudPlatformEnum.BILLIARDS.getCode().equals(platform)){
            //台球
            NewQueryOrderQuery orderQuery = new NewQueryOrderQuery();
            orderQuery.setOrderSn(orderSn);
            // The billiards service takes the order number wrapped in a query object, while the
            // WanJi service takes it as a plain string.
            res = billiardsOrderForeignService.newOrderDetail(authorization, orderQuery);
        }else {
            res = newWanJiOrderForeignService.newOrderDetail(authorization, orderSn);
        }
        if (res == null || res.getCode() != 0 || res.getData() == null) {
            // Unlike the list methods, a failed reply here yields null instead of an empty object.
            return null;
        }
        NewOrderDetailDTO info = res.getData();
        GetOrderDetailInfoVO result = new GetOrderDetailInfoVO();
        result.setOrderSn(info.getOrderSn());
        result.setCreateTime(info.getCreateTime());
        result.setName(info.getUserName());
        result.setPayerPhone(ToolCommon.phoneDesensitization(info.getUserPhone()));
        result.setServiceStartTime(info.getServiceStartTime());
        result.setServiceEndTime(info.getServiceEndTime());
        result.setPaymentTime(info.getPaymentTime());
        result.setCanRefund(info.isCanRefund());
        result.setHasRefund(info.getHasRefund());
        result.setAfterSaleSn(info.getAfterSaleSn());
        result.setPayChannel(info.getPayChannel());
        result.setInspectId(info.getInspectId());
        result.setInspectOrder(info.isInspectOrder());
        result.setFeeAmount(info.getFeeAmount());
        result.setFeeType(info.getFeeType());
        // 获取值守人员
        OnDutyPersonDTO person = onDutyCommon.getOnDutyPersonByOrderNo(info.getOrderSn());
        result.setWorkName(person != null && StringUtils.isNotEmpty(person.getName()) ? person.getName() : "");
        // serviceNo and workNo are strings parsed with Integer.valueOf, so any non-empty value
        // must be a decimal integer.
        result.setServiceId(person != null && StringUtils.isNotEmpty(person.getServiceNo()) ? Integer.valueOf(person.getServiceNo()) : 0);
        result.setWorkId(person != null && StringUtils.isNotEmpty(person.getWorkNo()) ? Integer.valueOf(person.getWorkNo()) : 0);
        // The goods list is preset to empty, so an order without goods returns an empty list
        // rather than null.
        result.setGoodsList(new ArrayList<>());
        if (CollectionUtils.isEmpty(info.getGoodsList())) {
            return result;
        }
        List<GoodsOrderDTO> goodsList = new ArrayList<>();
        GoodsOrderDTO model = new GoodsOrderDTO();
        for (NewGoodsOrderDTO item : info.getGoodsList()) {
            model = new GoodsOrderDTO();
            model.setName(item.getName());
            model.setImg(item.getImg());
            model.setGoodsPrice(item.getGoodsPrice());
            model.setQuantity(item.getQuantity());
            // The goods line's totalPrice becomes actualPrice; the unit price is copied separately
            // as goodsPrice.
            model.setActualPrice(item.getTotalPrice());
            model.setGoodsId(item.getGoodsId());
            model.setIfRefunding(item.getIfRefunding());
            model.setRefundQuantity(item.getRefundQuantity());
            model.setRefundAmount(item.getRefundAmount());
            String traceabilityCode = item.getTraceabilityCodes();
            if (StringUtils.isNotEmpty(traceabilityCode)) {
                // Traceability codes arrive as one comma-separated string, so "A1,B2" becomes [A1,
                // B2]. When the string is empty, the list is left unset.
                List<String> traceabilityCodes = Arrays.asList(traceabilityCode.split(","));
                model.setTraceabilityCode(traceabilityCodes);
            }
            goodsList.add(model);
        }
        result.setGoodsList(goodsList);
        return result;
    }

    /**
     * 获取平台订单列表
     */
    public PageInfo<PlatFormOrderVO> getPlatformOrderList(String authorization, PlatFormOrderQueryReq request) {
        PageInfo<PlatFormOrderVO> page = new PageInfo<>();
        List<PlatFormOrderVO> records = new ArrayList<>();
        page.setTotal(0);
        page.setRecords(records);
        // This method always queries the WanJi service; it takes no platform argument.
        WanjiResponse<PageInfo<PlatFormOrderVO>> result = newWanJiOrderForeignService.platformQueryOrder(authorization, request);
        if (result == null || result.getCode() != 0 || result.getData() == null) {
            return page;
        }
        List<PlatFormOrderVO> list = result.getData().getRecords() == null ? new ArrayList<>() : result.getData().getRecords();
        // Department and enterprise ids are de-duplicated and resolved in one call each, instead
        // of once per order.
        Map<Integer, String> depNameMap = getDepNameMap(list.stream().map(item -> item.getDepId()).distinct().collect(Collectors.toList()));
        Map<Integer, String> enterpriseNameMap = getEnterpriseNameMap(list.stream().map(item -> item.getGroupId()).distinct().collect(Collectors.toList()));
        for (PlatFormOrderVO item : list) {
            // An id that is missing from the map, or that maps to an empty name, gets an empty
            // string.
            item.setDepName(StringUtils.isNotEmpty(depNameMap.get(item.getDepId())) ? depNameMap.get(item.getDepId()) : "");
            item.setEnterpriseName(StringUtils.isNotEmpty(enterpriseNameMap.get(item.getGroupId())) ? enterpriseNameMap.get(item.getGroupId()) : "");
            // Each row's on-duty lookup is isolated. An exception blanks that row's service fields
            // and is logged, and the loop moves on to the next order.
            try {
                OnDutyPersonDTO person = onDutyCommon.getOnDutyPersonByOrderNo(item.getOrderSn());
                if (null == person) {
                    // When no on-duty person is found, the row's service fields keep whatever the
                    // remote reply set.
                    continue;
                }
                item.setServiceUserName(StringUtils.isNotEmpty(person.getName()) ? person.getName() : "");
                item.setServiceNo(StringUtils.isNotEmpty(person.getServiceNo()) ? person.getServiceNo() : "");
            }catch (Exception e){
                item.setServiceUserName("");
                item.setServiceNo("");
                log.error("getPlatformOrderList_获取值守人信息异常{}",e);
            }
        }
        // The rows were updated in place, so the remote page is returned with its own list and its
        // own total.
        page = result.getData();
        page.setRecords(list);
        return page;
    }

    /**
     * 取部门id->name的map
     */
    public Map<Integer, String> getDepNameMap(List<Integer> depIds) {
        // The reply is read without a null check, so getDepartmentByIds must return a response
        // object. Empty data yields an empty map.
        HttpResponseEntity<List<DepartmentPojo>> baseResult = masterStrokeService.getDepartmentByIds(depIds);
        Map<Integer, String> depMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(baseResult.getData())) {
            // Collectors.toMap throws IllegalStateException when two departments share an id, so
            // ids in the reply must be unique.
            depMap = baseResult.getData().stream().collect(Collectors.toMap(DepartmentPojo::getId, DepartmentPojo::getName));
        }
        return depMap;
    }

    /**
     * 取企业id->name的map
     */
    public Map<Integer, String> getEnterpriseNameMap(List<Integer> enterpriseIds) {
        HttpResponseEntity<List<EnterpriseConfigPojo>> baseResult = masterStrokeService.getEnterpriseByIdsApi(enterpriseIds);
        Map<Integer, String> enterpriseMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(baseResult.getData())) {
            // This uses the same mapping as getDepNameMap, keyed by enterprise id, and ids in the
            // reply must likewise be unique.
            enterpriseMap = baseResult.getData().stream().collect(Collectors.toMap(EnterpriseConfigPojo::getId, EnterpriseConfigPojo::getName));
        }
        return enterpriseMap;
    }
}
