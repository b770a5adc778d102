/*
 * Maps order data from external order, call-center, watch and POS services, plus two local tables,
 * into Result payloads: order lists and details, paid totals across orders, top-selling goods and
 * per-store report figures. Most methods first read the caller from the request context under
 * "threadUserInfo" and pass its token, platform, user id or group id to the upstream call. A
 * typical path validates the request, calls one upstream service, rejects a missing or failed
 * response, then copies fields DTO by DTO into new VOs. The class keeps no mutable state of its
 * own. getOrderList also writes search keywords to the history table, and
 * getCloudServiceOrderBaseInfo starts all detail lookups before awaiting any. The three department
 * report methods repeat the same validation, order-type default and whole-day time widening before
 * their upstream call.
 */
package com.teldatro.cloud.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.teldatro.cloud.BO.GoodsOrderInfoBO;
import com.teldatro.cloud.BO.SummarizeBO;
import com.teldatro.cloud.DTO.BuyerDTO;
import com.teldatro.cloud.DTO.ChartDataDTO;
import com.teldatro.cloud.DTO.CloudReceiverDTO;
import com.teldatro.cloud.DTO.CloudWatchStoreNumDTO;
import com.teldatro.cloud.DTO.GetOrderDetailDTO;
import com.teldatro.cloud.DTO.GetOrderListDTO;
import com.teldatro.cloud.DTO.GetUserIdDTO;
import com.teldatro.cloud.DTO.OrderBuyerDTO;
import com.teldatro.cloud.DTO.OrderDeviceDTO;
import com.teldatro.cloud.DTO.OrderGoodsDetailDTO;
import com.teldatro.cloud.DTO.OrderGoodsInfoDTO;
import com.teldatro.cloud.DTO.OrderInfoDTO;
import com.teldatro.cloud.DTO.ReceiverInfoDTO;
import com.teldatro.cloud.DTO.SummarizeTimeDTO;
import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.VO.GetCloudServiceOrderBaseInfoVO;
import com.teldatro.cloud.VO.GetDepartmentReportMoneyAllVO;
import com.teldatro.cloud.VO.GetDepartmentReportMoneyVO;
import com.teldatro.cloud.VO.GetDepartmentReportOrderCountAllVO;
import com.teldatro.cloud.VO.GetDepartmentReportOrderCountVO;
import com.teldatro.cloud.VO.GetDepartmentReportOverviewVO;
import com.teldatro.cloud.VO.GetGoodsOrderInfoVO;
import com.teldatro.cloud.VO.GetOrderDetailInfoVO;
import com.teldatro.cloud.VO.GetOrderDetailVO;
import com.teldatro.cloud.VO.GetOrderListVo;
import com.teldatro.cloud.VO.GoodsTop10VO;
import com.teldatro.cloud.VO.NewQueryOrderListVO;
import com.teldatro.cloud.VO.NewQueryOrderVO;
import com.teldatro.cloud.VO.OrderChartVO;
import com.teldatro.cloud.VO.OrderStatisticsVO;
import com.teldatro.cloud.VO.PlatFormOrderVO;
import com.teldatro.cloud.VO.PosRecordDeviceVO;
import com.teldatro.cloud.VO.SummarizeVO;
import com.teldatro.cloud.base.PageInfo;
import com.teldatro.cloud.base.ResponseBaseParent;
import com.teldatro.cloud.base.WanjiResponse;
import com.teldatro.cloud.callCenter.CallCenterForeignService;
import com.teldatro.cloud.common.RequestContext;
import com.teldatro.cloud.common.Result;
import com.teldatro.cloud.common.ResultUtil;
import com.teldatro.cloud.common.TimeService;
import com.teldatro.cloud.dao.state.CloudDeviceIpcSignDao;
import com.teldatro.cloud.dao.state.CloudSearchHistoryDao;
import com.teldatro.cloud.entity.CloudDeviceIpcSignDO;
import com.teldatro.cloud.entity.CloudSearchHistoryDO;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.pos.ShopwebPosForeignService;
import com.teldatro.cloud.query.CloudWatchStoreQuery;
import com.teldatro.cloud.query.GetCloudServiceOrderBaseInfoQuery;
import com.teldatro.cloud.query.GetDepartmentReportQuery;
import com.teldatro.cloud.query.GetGoodsOrderInfoQuery;
import com.teldatro.cloud.query.GetOrderDetailQuery;
import com.teldatro.cloud.query.GetOrderListQuery;
import com.teldatro.cloud.query.NewQueryOrderQuery;
import com.teldatro.cloud.query.PlatFormOrderQueryReq;
import com.teldatro.cloud.query.PosRecordQuery;
import com.teldatro.cloud.service.OrderService;
import com.teldatro.cloud.utils.Common;
import com.teldatro.cloud.utils.OnDutyCommon;
import com.teldatro.cloud.utils.OrderCommon;
import com.teldatro.cloud.wanji.NewWanJiOrderForeignService;
import com.teldatro.cloud.wanji.WanJiOrderForeignService;
import com.teldatro.cloud.watch.WatchForeignService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Adapts order data from the external order, call-center, watch and POS services into Result
 * objects. Validation and upstream failures are returned as numbered error codes rather than
 * thrown.
 */
@Service
@Slf4j
public class OrderServiceImpl implements OrderService {

	/**
	 * With required = false a missing bean leaves this field null, and any method using it then
	 * fails on first call.
	 */
	@Autowired(required = false)
	private WanJiOrderForeignService wanJiOrderForeignService;

	/**
	 * Used only in getOrderDetail, inside a try block. A missing bean there ends in a caught
	 * exception, and the detail is returned without the service-person fields.
	 */
	@Autowired(required = false)
	private CallCenterForeignService callCenterForeignService;

	/**
	 * Read and written only when getOrderList receives a non-empty keyword.
	 */
	@Autowired(required = false)
	private CloudSearchHistoryDao cloudSearchHistoryDao;

	/**
	 * Backs newQueryOrder, platformQueryOrder and getOrderDetailInfo, each of which passes the
	 * caller's token.
	 */
	@Autowired(required = false)
	private OrderCommon orderCommon;

	/**
	 * Supplies the store's video devices for getOrderDetailInfo, looked up by store id and user
	 * id.
	 */
	@Autowired (required = false)
	private OnDutyCommon onDutyCommon;

	/**
	 * Serves the top-goods, statistics and chart calls behind getGoodsOrderInfo and the three
	 * department report methods.
	 */
	@Autowired(required = false)
	private NewWanJiOrderForeignService newWanJiOrderForeignService;

	/**
	 * Required bean, used only for the store-visit count in getDepartmentReportOverview.
	 */
	@Autowired
	private WatchForeignService watchForeignService;

	/**
	 * Looks up cloud recordings by ticket in getOrderDetailInfo. Failures there are caught and
	 * logged.
	 */
	@Autowired
	private ShopwebPosForeignService shopwebPosForeignService;

	/**
	 * Queried for a store's active type-21 device rows. These decide which video devices
	 * getOrderDetailInfo returns and which one comes first.
	 */
	@Autowired
	private CloudDeviceIpcSignDao cloudDeviceIpcSignDao;

	/**
	 * Rewrites each record's user phone in platformQueryOrder. It is called only when the page has
	 * records.
	 */
	@Autowired(required = false)
	private Common common;

	@Override
	public Result<List<GetOrderListVo>> getOrderList(GetOrderListQuery request) {
		ResponseBaseParent<List<GetOrderListDTO>> result = wanJiOrderForeignService.queryOrder(request);
		// 判断返回结果
		if (result == null || result.getCode() != 0) {
			// A null response gets a fixed message. Otherwise the upstream message is passed
			// through under code 1001.
			return ResultUtil.error(1001, result == null ? "接口请求异常" : result.getMessage());
		}
		List<GetOrderListVo> response = new ArrayList<>();
		GetOrderListVo model = new GetOrderListVo();
		// getData() is iterated directly, so a code-0 response must carry a list. An empty list
		// gives an empty success.
		for (GetOrderListDTO item : result.getData()) {
			model = new GetOrderListVo();
			model.setOrderSn(item.getOrderSn());
			model.setCreateTime(item.getCreateTime());
			model.setCustomer(item.getCustomer());
			model.setOrderGoodsDTOList(item.getOrderGoodsDTOList());
			response.add(model);
		}
		// 记录搜索关键词到历史表中
		if (StringUtils.isNotEmpty(request.getKeyWord())) {
			// Requires the request context to hold threadUserInfo with user data. The user id keys
			// the search history.
			ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
			// Looks for an existing row with the same user, type 1 and the exact keyword text.
			LambdaQueryWrapper<CloudSearchHistoryDO> query = new LambdaQueryWrapper<>();
			query.eq(CloudSearchHistoryDO::getUserId,threadUserDTO.getUserData().getData().getId());
			query.eq(CloudSearchHistoryDO::getType,1);
			query.eq(CloudSearchHistoryDO::getContent,request.getKeyWord());
			// The clause is appended verbatim to the generated SQL. Only emptiness of the result
			// is tested below, so it just caps the rows fetched.
			query.last(" limit 10 ");
			List<CloudSearchHistoryDO> list = cloudSearchHistoryDao.selectList(query);
			// The keyword is stored only when it is not yet among the user's type-1 history rows.
			if(CollectionUtils.isEmpty(list)) {
				CloudSearchHistoryDO info = new CloudSearchHistoryDO();
				info.setUserId(threadUserDTO.getUserData().getData().getId());
				info.setContent(request.getKeyWord());
				// Type 1 must match the type in the lookup above, so a later call finds this
				// keyword and does not insert it twice.
				info.setType(1);
				cloudSearchHistoryDao.insert(info);
			}
		}
		//返回数据
		return ResultUtil.success(response);
	}

	@Override
	public Result<GetOrderDetailVO> getOrderDetail(String orderNo) {
		// Not null-checked here. The context must hold a user whose group id is set, since
		// toString is called on it.
		ThreadUserDTO threadUserDTO = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
		GetOrderDetailQuery request = new GetOrderDetailQuery();
		request.setOrderNo(orderNo);
		// The user's group id is sent as the enterprise id for the detail lookup.
		request.setWdzEntId(threadUserDTO.getUserData().getData().getGroupId().toString());
		ResponseBaseParent<GetOrderDetailDTO> result = wanJiOrderForeignService.queryOrderDetail(request);
		if(result == null || result.getCode() != 0) {
			return ResultUtil.error(1001, result == null ? "接口请求异常" : result.getMessage());
		}
		GetOrderDetailVO response = new GetOrderDetailVO();
		// 填充订单基本信息
		if(result.getData().getOrderInfo() != null) {
			OrderInfoDTO orderInfo = result.getData().getOrderInfo();
			response.setOrderSn(orderInfo.getOrderSn());
			response.setStoreName(orderInfo.getStoreName());
			response.setTotalGoodsPrice(orderInfo.getTotalGoodsPrice());
			response.setTotalPrice(orderInfo.getTotalPrice());
			response.setOrderStatus(orderInfo.getOrderStatus());
			response.setPayStatus(orderInfo.getPayStatus());
			response.setPayType(orderInfo.getPayType());
			response.setCreateTime(orderInfo.getCreateTime());
			response.setPaymentTime(orderInfo.getPaymentTime());
			// 获取值守人员信息
			try {
				// Keyed by the order number from the upstream order info rather than by the
				// orderNo argument.
				ResponseBaseParent<List<GetUserIdDTO>> callInfo = callCenterForeignService.getUserServiceRecord(orderInfo.getOrderSn());
				if(callInfo !=null && callInfo.getCode() == 0 && !CollectionUtils.isEmpty(callInfo.getData())) {
					// Only the first service record is used, and only when it carries a service
					// user name.
					if(StringUtils.isNotEmpty(callInfo.getData().get(0).getServiceUserName())) {
						response.setServicePeople(callInfo.getData().get(0).getServiceUserName());
						response.setEntryTime(callInfo.getData().get(0).getEntryTime());
						response.setDepartureTime(callInfo.getData().get(0).getDepartureTime());
					}
				}
			} catch (Exception ex) {
				// Only the exception text is logged, without a stack trace. The detail is still
				// returned, lacking service person, entry time and departure time.
				log.error("获取值守人员异常, ex: {}", ex.toString());
			}
		}
		// The buyer is reduced to name and phone.
		if(result.getData().getOrderBuyerDto() != null) {
			OrderBuyerDTO orderBuyer = result.getData().getOrderBuyerDto();
			BuyerDTO buyer = new BuyerDTO();
			buyer.setName(orderBuyer.getName());
			buyer.setPhone(orderBuyer.getPhone());
			response.setBuyer(buyer);
		}
		// The receiver keeps only name, phone and detailed address.
		if(result.getData().getCloudReceiverDto() != null) {
			CloudReceiverDTO cloudReceiver = result.getData().getCloudReceiverDto();
			ReceiverInfoDTO receiver = new ReceiverInfoDTO();
			receiver.setName(cloudReceiver.getName());
			receiver.setPhone(cloudReceiver.getPhone());
			receiver.setAddressDetail(cloudReceiver.getAddressDetail());
			response.setCloudReceiver(receiver);
		}
		List<OrderGoodsInfoDTO> orderList = new ArrayList<>();
		OrderGoodsInfoDTO goodsModel = new OrderGoodsInfoDTO();
		if(!CollectionUtils.isEmpty(result.getData().getOrderGoodsDtoList())) {
			List<OrderGoodsDetailDTO> orderGoodsDtoList = result.getData().getOrderGoodsDtoList();
			for (OrderGoodsDetailDTO item : orderGoodsDtoList) {
				// A fresh object per goods line. Price, quantity, discount and total fields are
				// copied unchanged, with no arithmetic here.
				goodsModel = new OrderGoodsInfoDTO();
				goodsModel.setGoodsId(item.getGoodsId());
				goodsModel.setName(item.getName());
				goodsModel.setImg(item.getImg());
				goodsModel.setGoodsPrice(item.getGoodsPrice());
				goodsModel.setQuantity(item.getQuantity());
				goodsModel.setPreferentialDeductionPrice(item.getPreferentialDeductionPrice());
				goodsModel.setAllTotalPrice(item.getAllTotalPrice());
				goodsModel.setTotalPrice(item.getTotalPrice());
				goodsModel.setActualPrice(item.getActualPrice());
				orderList.add(goodsModel);
			}
			// With no goods the order list is left unset rather than set to an empty list.
			response.setOrderList(orderList);
		}
		return ResultUtil.success(response);
	}

	@Override
	@SneakyThrows
	public Result<GetCloudServiceOrderBaseInfoVO> getCloudServiceOrderBaseInfo(GetCloudServiceOrderBaseInfoQuery request) {
		//数据校验
		if(request == null) {
			return ResultUtil.error(1001, "请求参数反序列化失败");
		}
		// Checks run in order, so a request missing both enterprise id and orders gets 1002.
		if(StringUtils.isEmpty(request.getWdzEntId())) {
			return ResultUtil.error(1002,"请核实账号所属企业");
		}
		if(StringUtils.isEmpty(request.getOrders())) {
			return ResultUtil.error(1003,"请选择具体订单");
		}
		//多线程
		List<Future<ResponseBaseParent<GetOrderDetailDTO>>> resultList = new ArrayList<>();
		// Every detail request is started before any result is awaited, so the calls overlap. An
		// empty piece between two commas is still sent as an order number.
		for(String item :request.getOrders().split(",")) {
			GetOrderDetailQuery params = new GetOrderDetailQuery();
			params.setOrderNo(item);
			// Every lookup uses the same enterprise id from the request.
			params.setWdzEntId(request.getWdzEntId());
			// Futures are kept in split order, so the first counted order is the earliest one in
			// the string that returned code 0 with data.
			Future<ResponseBaseParent<GetOrderDetailDTO>> result = wanJiOrderForeignService.queryOrderDetailAsync(params);
			resultList.add(result);
		}
		// 处理结果
		GetCloudServiceOrderBaseInfoVO response = new GetCloudServiceOrderBaseInfoVO();
		// This can still be empty: a string of only commas splits into zero elements, because
		// split drops trailing empty strings. For example, "," gives an empty array.
		if(CollectionUtils.isEmpty(resultList)) {
			return ResultUtil.success(response);
		}
		// 数据处理
		BigDecimal totalPrice = new BigDecimal(0);
		for(Future<ResponseBaseParent<GetOrderDetailDTO>> item : resultList) {
			// Only responses with code 0 and non-null data are counted. Repeated get() calls
			// return the same completed value.
			if(item != null && item.get() != null && item.get().getCode() == 0 && item.get().getData() != null) {
				// Buyer fields come from the first counted order only; later orders never
				// overwrite them.
				if(response.getUserId() == null) {
					// The guard checks userId, so a first buyer with a null userId leaves the slot
					// open, and the next counted order fills these fields again. A counted order
					// must carry a buyer, since its fields are read directly.
					OrderBuyerDTO orderBuyer = item.get().getData().getOrderBuyerDto();
					response.setUserId(orderBuyer.getUserId());
					response.setName(orderBuyer.getName());
					response.setPhone(orderBuyer.getPhone());
				}
				OrderInfoDTO orderInfo = item.get().getData().getOrderInfo();
				// Only orders with pay status 2 add to the total. With none, the total stays 0.
				if(orderInfo != null && orderInfo.getPayStatus() == 2) {
					// For orders A, B, C with pay statuses 2, 1, 2 and totals 10.00, 5.00, 3.50,
					// the total is 10.00 + 3.50 = 13.50. BigDecimal.add keeps the larger scale, so
					// two decimals remain.
					totalPrice = totalPrice.add(orderInfo.getTotalPrice());
				}
			}
		}
		// Set even when no order was counted. In that case userId, name and phone stay null.
		response.setTotalPrice(totalPrice);
		return ResultUtil.success(response);
	}

	@Override
	public Result<NewQueryOrderListVO> newQueryOrder(NewQueryOrderQuery request) {
		ThreadUserDTO userInfo = (ThreadUserDTO)RequestContext.getCurrentContext().getValue("threadUserInfo");
		if (userInfo == null || StringUtils.isEmpty(userInfo.getToken())) {
			return ResultUtil.error(1001, "token解析失败");
		} else {
			// Because && binds tighter than ||, this accepts either year and month together, or
			// both startTime and endTime; any other mix is rejected below with 1002.
			if (request.getYear() != null && request.getMonth() != null || !StringUtils.isEmpty(request.getStartTime()) && !StringUtils.isEmpty(request.getEndTime())) {
				// Set on every accepted request before the page fetch, which receives the changed
				// request.
				request.setQueryStatus("1");
				// Month bounds from year and month are filled in only when both startTime and
				// endTime are empty. A single supplied bound is kept as given.
				if (StringUtils.isEmpty(request.getStartTime()) && StringUtils.isEmpty(request.getEndTime())){
					// When year and month come together with both bounds, the given bounds win,
					// and year and month still appear in the result.
					request.setStartTime(TimeService.getMonthFirstDay(request.getYear(),request.getMonth()));
					request.setEndTime(TimeService.getMonthEndDay(request.getYear(),request.getMonth()));
				}
				// The order page is fetched before the sales summary. A summary failure therefore
				// discards the page and returns 1003.
				PageInfo<NewQueryOrderVO> res = this.orderCommon.getOrderList(userInfo.getToken(), request, userInfo.getPlatform());
				SummarizeBO summarizeBO = new SummarizeBO();
				// Integer.valueOf throws NumberFormatException on a null or non-numeric wdzDeptId.
				summarizeBO.setWdzDeptId(Integer.valueOf(request.getWdzDeptId()));
				SummarizeTimeDTO summarizeTimeDTO=new SummarizeTimeDTO();
				summarizeTimeDTO.setStartTime(request.getStartTime());
				summarizeTimeDTO.setEndTime(request.getEndTime());
				// Exactly one range is sent, which is why only data.get(0) is read below.
				summarizeBO.setTimeRanges(Collections.singletonList(summarizeTimeDTO));
				WanjiResponse<List<SummarizeVO>> wanjiResponse =this.orderCommon.summarize(summarizeBO,userInfo.getToken(),userInfo.getPlatform());
				// An error flag and an empty list both yield 1003 with identical text.
				if (wanjiResponse.getIsError()){
					return ResultUtil.error(1003, "获取销售额出错");
				}
				List<SummarizeVO> data = wanjiResponse.getData();
				if (data.isEmpty()){
					return ResultUtil.error(1003, "获取销售额出错");
				}
				// Only one time range is sent, so only the first summary entry is used.
				SummarizeVO summarizeVO = data.get(0);
				// Year and month are null here when the request used explicit bounds. The amount
				// is the pay amount of the single summary entry.
				NewQueryOrderListVO result = new NewQueryOrderListVO(request.getStartTime(), request.getEndTime(),summarizeVO.getPayAmount(),request.getYear(),request.getMonth());
				// Paging figures come from the order page, not from the summary.
				result.setTotal(res.getTotal());
				result.setOrderList(res.getRecords());
				result.setPages(res.getPages());
				result.setSize(res.getSize());
				result.setCurrent(res.getCurrent());
				return ResultUtil.success(result);
			} else {
				return ResultUtil.error(1002, "指定完整的时间参数");
			}
		}
	}

	@Override
	public Result<PageInfo<PlatFormOrderVO>> platformQueryOrder(PlatFormOrderQueryReq request) {
		ThreadUserDTO userInfo = (ThreadUserDTO)RequestContext.getCurrentContext().getValue("threadUserInfo");
		if (userInfo == null || StringUtils.isEmpty(userInfo.getToken())) {
			return ResultUtil.error(1001, "token解析失败");
		} else {
			PageInfo<PlatFormOrderVO> res = this.orderCommon.getPlatformOrderList(userInfo.getToken(),request);
			// A null or empty records list skips the rewrite. Records are changed in place, so no
			// new list is built.
			if (!CollectionUtils.isEmpty(res.getRecords())){
				res.getRecords().stream().forEach(item ->{
					item.setUserPhone(common.getPhone(item.getUserPhone()));
				});
			}
			return ResultUtil.success(res);
		}
	}

	@Override
	public Result<GetOrderDetailInfoVO> getOrderDetailInfo(String orderSn,Integer depId) {
		ThreadUserDTO userInfo = (ThreadUserDTO)RequestContext.getCurrentContext().getValue("threadUserInfo");
		if (userInfo == null || StringUtils.isEmpty(userInfo.getToken())) {
			return ResultUtil.error(1001, "token解析失败");
		} else {
			if (StringUtils.isEmpty(orderSn)){
				return ResultUtil.error(1002, "缺少订单信息");
			}
			if(depId == null) {
				return ResultUtil.error(1004, "缺少部门id");
			}
			GetOrderDetailInfoVO result = this.orderCommon.getOrderDetailInfo(userInfo.getToken(),orderSn,userInfo.getPlatform());
			if (result == null){
				return ResultUtil.error(1003, "订单获取异常");
			}

			// Stays empty when the store has no matching devices, and no recording lookup is made
			// in that case.
			List<OrderDeviceDTO> deviceList = new ArrayList<>();
			//查询当前门店的收银设备
			List<CloudDeviceIpcSignDO> cloudDevice = cloudDeviceIpcSignDao.selectList(new LambdaQueryWrapper<CloudDeviceIpcSignDO>()
					.eq(CloudDeviceIpcSignDO::getRowStatus,1)
					.eq(CloudDeviceIpcSignDO::getDeviceType,21)
					.eq(CloudDeviceIpcSignDO::getStoreId,depId));
			// Duplicate device ids across rows collapse into one entry.
			Set<Integer> deviceIdSet = cloudDevice.stream().map(CloudDeviceIpcSignDO::getDeviceId).collect(Collectors.toSet());
			// The first row flagged 1 is the cash device. With no flagged row, the device order is
			// left as returned.
			Integer cashDevice = cloudDevice.stream().filter(item -> item.getCashDeviceSign() == 1).findFirst().map(CloudDeviceIpcSignDO::getDeviceId).orElse(null);

			// Must be non-null, since it is streamed right away. The user id comes from the
			// context user data.
			List<OrderDeviceDTO> device = onDutyCommon.getDeviceVideo(depId, userInfo.getUserData().getData().getId());
			// Keeps only video devices that are also registered as active type-21 devices of this
			// store.
			device = device.stream().filter(item -> deviceIdSet.contains(item.getDeviceStatusId())).collect(Collectors.toList());
			// Moves the cash-register device to the front by swapping it with the first entry. For
			// example, [A, B, C] with C as cash device becomes [C, B, A].
			if (cashDevice != null){
				Integer pos = null;
				for (int index = 0; index < device.size(); index ++){
					if (Objects.equals(device.get(index).getDeviceStatusId(), cashDevice)){
						pos = index;
						break;
					}
				}
				// pos stays null when the cash device was filtered out. A cash device already at
				// index 0 swaps with itself. Either way the order is unchanged.
				if (pos != null){
					OrderDeviceDTO cashDeviceDto = device.get(pos);
					device.set(pos,device.get(0));
					device.set(0,cashDeviceDto);
				}
			}

			// Recordings are requested only when at least one device survived the filter.
			if (!device.isEmpty()){
				deviceList.addAll(device);

				// The order number serves as the ticket id for the recording lookup.
				PosRecordQuery query = new PosRecordQuery();
				query.setDepId(depId);
				query.setTicketId(orderSn);
				try {
					HttpResponseEntity<List<PosRecordDeviceVO>> responseEntity =
							shopwebPosForeignService.getCloudRecordByTicket(userInfo.getToken(),query);
					if (responseEntity != null && responseEntity.getData() != null){
						List<PosRecordDeviceVO> data = responseEntity.getData();
						// Collectors.toMap throws on a duplicate device id or a null record URL.
						// The catch below then logs it and the devices are returned without video
						// URLs.
						Map<Integer, String> deviceVideoMap =
								data.stream().collect(Collectors.toMap(PosRecordDeviceVO::getDeviceId,
										PosRecordDeviceVO::getRecordUrl));
						for (int index = 0; index < deviceList.size(); index ++){
							OrderDeviceDTO orderDeviceDTO = deviceList.get(index);
							// Video URLs are matched on getDeviceId, while the filter above keeps
							// devices by getDeviceStatusId.
							String videoUrl = deviceVideoMap.get(orderDeviceDTO.getDeviceId());
							// Devices with no map entry or an empty URL keep whatever videoUrl
							// they already had.
							if (StringUtils.isNotEmpty(videoUrl)){
								orderDeviceDTO.setVideoUrl(videoUrl);
							}
							deviceList.set(index,orderDeviceDTO);
						}
					}
				}catch (Exception e){
					log.error("获取云录像失败",e);
				}
			}
			// Always set, so callers get an empty list rather than null when no device matched.
			result.setDeviceList(deviceList);
			return ResultUtil.success(result);
		}
	}

	@Override
	public Result<List<GetGoodsOrderInfoVO>> getGoodsOrderInfo(GetGoodsOrderInfoQuery request) {
		if (request == null) {
			return ResultUtil.error(1001, "请求参数反序列化失败");
		}
		// 基本参数校验
		if (request.getStoreId() == null) {
			return ResultUtil.error(1002, "请选择门店");
		}
		if (StringUtils.isEmpty(request.getStart()) || StringUtils.isEmpty(request.getEnd())) {
			return ResultUtil.error(1003, "请选择时间");
		}
		// 默认订单类型
		if (request.getOrderType() == null) {
			// The default is written into the request itself before the token check, so it
			// persists even when 1004 is returned.
			request.setOrderType(0);
		}
		//校验参数
		ThreadUserDTO userInfo = (ThreadUserDTO)RequestContext.getCurrentContext().getValue("threadUserInfo");
		if (userInfo == null || StringUtils.isEmpty(userInfo.getToken())) {
			return ResultUtil.error(1004, "token解析失败");
		}
		//调用接口
		GoodsOrderInfoBO params = new GoodsOrderInfoBO();
		params.setQueryType(request.getOrderType());
		// The store id is sent as both depId and wdzDeptId.
		params.setDepId(request.getStoreId());
		params.setWdzDeptId(request.getStoreId());
		// A value containing ':' is passed through unchanged. A bare yyyy-MM-dd value is widened
		// to 00:00:00 for the start and 23:59:59 for the end, so the end day is included in full.
		String startTime = request.getStart().contains(":") ? request.getStart() :
				LocalDateTime.of(LocalDate.parse(request.getStart(), DateTimeFormatter.ofPattern("yyyy-MM-dd")),
						LocalTime.of(0,0,0)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		String endTime = request.getEnd().contains(":") ? request.getEnd() :
				LocalDateTime.of(LocalDate.parse(request.getEnd(), DateTimeFormatter.ofPattern("yyyy-MM-dd")),
						LocalTime.of(23,59,59)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		params.setStartTime(startTime);
		params.setEndTime(endTime);
		WanjiResponse<List<GoodsTop10VO>> res = newWanJiOrderForeignService.goodsTop10(userInfo.getToken(),params);
		// Only code 0 is accepted. The upstream message is not passed on, so every failure reads
		// as 1005.
		if (res == null || res.getCode() != 0) {
			return ResultUtil.error(1005, "订单异常");
		}
		// 数据处理
		List<GetGoodsOrderInfoVO> list = new ArrayList<>();
		// No goods is a success with an empty list, not an error.
		if (CollectionUtils.isEmpty(res.getData())) {
			return ResultUtil.success(list);
		}
		GetGoodsOrderInfoVO model = new GetGoodsOrderInfoVO();
		for (GoodsTop10VO item : res.getData()) {
			model = new GetGoodsOrderInfoVO();
			model.setName(item.getName());
			model.setImg(item.getImg());
			model.setQuantity(item.getSalesCount());
			list.add(model);
		}
		// 最终返回
		return ResultUtil.success(list);
	}

	@Override
	public Result<GetDepartmentReportOverviewVO> getDepartmentReportOverview(GetDepartmentReportQuery request) {
		if (request == null) {
			return ResultUtil.error(1001, "请求参数反序列化失败");
		}
		// 基本参数校验
		if (request.getStoreId() == null) {
			return ResultUtil.error(1002, "请选择门店");
		}
		if (StringUtils.isEmpty(request.getStart()) || StringUtils.isEmpty(request.getEnd())) {
			return ResultUtil.error(1003, "请选择时间");
		}
		// 默认订单类型
		if (request.getOrderType() == null) {
			request.setOrderType(0);
		}
		//校验参数
		ThreadUserDTO userInfo = (ThreadUserDTO)RequestContext.getCurrentContext().getValue("threadUserInfo");
		if (userInfo == null || StringUtils.isEmpty(userInfo.getToken())) {
			return ResultUtil.error(1004, "token解析失败");
		}
		//调用接口
		String startTime = LocalDateTime.of(LocalDate.parse(request.getStart(), DateTimeFormatter.ofPattern("yyyy-MM-dd")),
						LocalTime.of(0,0,0)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		String endTime = LocalDateTime.of(LocalDate.parse(request.getEnd(), DateTimeFormatter.ofPattern("yyyy-MM-dd")),
						LocalTime.of(23,59,59)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		GoodsOrderInfoBO params = new GoodsOrderInfoBO();
		params.setQueryType(request.getOrderType());
		params.setDepId(request.getStoreId());
		params.setWdzDeptId(request.getStoreId());
		params.setStartTime(startTime);
		params.setEndTime(endTime);
		WanjiResponse<OrderStatisticsVO> res = newWanJiOrderForeignService.orderStatistics(userInfo.getToken(),params);
		// A missing data body is also rejected, since its fields are read right below.
		if (res == null || res.getCode() != 0 || res.getData() == null) {
			return ResultUtil.error(1005, "订单异常");
		}
		// 处理数据
		GetDepartmentReportOverviewVO result = new GetDepartmentReportOverviewVO();
		// Defaults to 0 and stays 0 for order type 2 or when the store-visit lookup fails or
		// returns no rows.
		result.setInStoreCount(0);
		result.setOrderCount(res.getData().getOrderCount());
		result.setSales(res.getData().getTotalRevenue());
		result.setOrderGoodsCount(res.getData().getTotalSales());
		// Order type is never null here because it was defaulted to 0 above.
		if(request.getOrderType() != 2) {
			// The watch lookup uses the same widened window as the statistics call, so both
			// figures cover identical hours.
			CloudWatchStoreQuery query = new CloudWatchStoreQuery(request.getStoreId(), startTime, endTime);
			HttpResponseEntity<List<CloudWatchStoreNumDTO>> responseEntity = watchForeignService.getServiceRecordEnterStore(query);
			// 处理取值
			if(responseEntity != null && responseEntity.getCode() == 0 && !CollectionUtils.isEmpty(responseEntity.getData())) {
				// Only the first returned row is read.
				CloudWatchStoreNumDTO.StoreNumDTO watchStoreNumDTO = responseEntity.getData().get(0).getGetServiceRecordEnterStore();
				result.setInStoreCount(watchStoreNumDTO.getEnterStoreTimes());
			}
		}
		return ResultUtil.success(result);
	}

	@Override
	public Result<GetDepartmentReportMoneyAllVO> getDepartmentReportMoney(GetDepartmentReportQuery request) {
		if (request == null) {
			return ResultUtil.error(1001, "请求参数反序列化失败");
		}
		// 基本参数校验
		if (request.getStoreId() == null) {
			return ResultUtil.error(1002, "请选择门店");
		}
		if (StringUtils.isEmpty(request.getStart()) || StringUtils.isEmpty(request.getEnd())) {
			return ResultUtil.error(1003, "请选择时间");
		}
		// 默认订单类型
		if (request.getOrderType() == null) {
			request.setOrderType(0);
		}
		//校验参数
		ThreadUserDTO userInfo = (ThreadUserDTO)RequestContext.getCurrentContext().getValue("threadUserInfo");
		if (userInfo == null || StringUtils.isEmpty(userInfo.getToken())) {
			return ResultUtil.error(1004, "token解析失败");
		}
		//调用接口
		String startTime = LocalDateTime.of(LocalDate.parse(request.getStart(), DateTimeFormatter.ofPattern("yyyy-MM-dd")),
						LocalTime.of(0,0,0)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		String endTime = LocalDateTime.of(LocalDate.parse(request.getEnd(), DateTimeFormatter.ofPattern("yyyy-MM-dd")),
						LocalTime.of(23,59,59)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		GoodsOrderInfoBO params = new GoodsOrderInfoBO();
		params.setQueryType(request.getOrderType());
		params.setDepId(request.getStoreId());
		params.setWdzDeptId(request.getStoreId());
		params.setStartTime(startTime);
		params.setEndTime(endTime);
		// The order-count report makes this same call and reads a different field from each point.
		WanjiResponse<OrderChartVO> res = newWanJiOrderForeignService.orderChart(userInfo.getToken(),params);
		if (res == null || res.getCode() != 0 || res.getData() == null) {
			return ResultUtil.error(1005, "订单异常");
		}
		// 处理数据
		GetDepartmentReportMoneyAllVO result = new GetDepartmentReportMoneyAllVO();
		// No chart or no points gives a success whose two lists are left unset.
		if(res.getData().getChart() == null || CollectionUtils.isEmpty(res.getData().getChart().getData())) {
			return ResultUtil.success(result);
		}
		List<ChartDataDTO> data = res.getData().getChart().getData();
		GetDepartmentReportMoneyVO model = new GetDepartmentReportMoneyVO();
		// ISO parsing here accepts the same yyyy-MM-dd format already parsed above.
		LocalDate start = LocalDate.parse(request.getStart());
		LocalDate end = LocalDate.parse(request.getEnd());
		List<GetDepartmentReportMoneyVO> segmentStatistics = new ArrayList<>();
		List<GetDepartmentReportMoneyVO> cumulativeStatistics = new ArrayList<>();
		// Running sum of amounts in the order the points arrive. It is never reset, so the last
		// cumulative entry equals the sum of all points.
		BigDecimal current = new BigDecimal(0);
		// A single-day range gives hourly points with the hour as xName. Longer ranges use the day
		// of month as xName, so only the label tells months apart.
		if(start.equals(end)) {
			for(ChartDataDTO item : data) {
				model = new GetDepartmentReportMoneyVO();
				LocalDateTime time = LocalDateTime.parse(item.getTimePoint(),
						DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
				// Hour of day, 0 to 23, taken from each point's timestamp.
				model.setXName(time.getHour());
				// 分时段累计
				model.setTotalMoney(item.getAmount());
				// stripTrailingZeros plus toPlainString drops trailing zeros without scientific
				// notation. For example, 120.50 shows as "120.5" and 100.00 as "100" rather than
				// "1E+2".
				model.setLabel(String.format("%s:00 ：%s元", time.getHour(),model.getTotalMoney().stripTrailingZeros().toPlainString()));
				segmentStatistics.add(model);
				// 累计数 累加
				current = current.add(item.getAmount());
				// A fresh object is needed so the segment entry already added is not overwritten
				// with the running total.
				model = new GetDepartmentReportMoneyVO();
				model.setXName(time.getHour());
				// For hourly amounts 10, 20.5 and 0, the cumulative entries carry 10, 30.5 and
				// 30.5, with the same hours as the segment entries.
				model.setTotalMoney(current);
				model.setLabel(String.format("%s:00 ：%s元", time.getHour(),model.getTotalMoney().stripTrailingZeros().toPlainString()));
				cumulativeStatistics.add(model);
			}
		} else {
			for(ChartDataDTO item : data) {
				model = new GetDepartmentReportMoneyVO();
				LocalDateTime time = LocalDateTime.parse(item.getTimePoint(),
						DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
				model.setXName(time.getDayOfMonth());
				// 分时段累计
				model.setTotalMoney(item.getAmount());
				// Multi-day labels print the BigDecimal as is, so 100.00 stays "100.00".
				model.setLabel(String.format("%s月%s日：%s元", time.getMonthValue(), time.getDayOfMonth(), model.getTotalMoney()));
				segmentStatistics.add(model);
				// 累计数 累加
				current = current.add(item.getAmount());
				model = new GetDepartmentReportMoneyVO();
				model.setXName(time.getDayOfMonth());
				model.setTotalMoney(current);
				// The cumulative label prints the running total at the scale produced by
				// BigDecimal.add, which is the larger scale of the two operands.
				model.setLabel(String.format("%s月%s日：%s元", time.getMonthValue(), time.getDayOfMonth(), model.getTotalMoney()));
				cumulativeStatistics.add(model);
			}
		}
		result.setCumulativeStatistics(cumulativeStatistics);
		result.setSegmentStatistics(segmentStatistics);
		return ResultUtil.success(result);
	}

	@Override
	public Result<GetDepartmentReportOrderCountAllVO> getDepartmentReportOrderCount(GetDepartmentReportQuery request) {
		if (request == null) {
			return ResultUtil.error(1001, "请求参数反序列化失败");
		}
		// 基本参数校验
		if (request.getStoreId() == null) {
			return ResultUtil.error(1002, "请选择门店");
		}
		if (StringUtils.isEmpty(request.getStart()) || StringUtils.isEmpty(request.getEnd())) {
			return ResultUtil.error(1003, "请选择时间");
		}
		// 默认订单类型
		if (request.getOrderType() == null) {
			request.setOrderType(0);
		}
		//校验参数
		ThreadUserDTO userInfo = (ThreadUserDTO)RequestContext.getCurrentContext().getValue("threadUserInfo");
		if (userInfo == null || StringUtils.isEmpty(userInfo.getToken())) {
			return ResultUtil.error(1004, "token解析失败");
		}
		//调用接口
		String startTime = LocalDateTime.of(LocalDate.parse(request.getStart(), DateTimeFormatter.ofPattern("yyyy-MM-dd")),
						LocalTime.of(0,0,0)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		String endTime = LocalDateTime.of(LocalDate.parse(request.getEnd(), DateTimeFormatter.ofPattern("yyyy-MM-dd")),
						LocalTime.of(23,59,59)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		GoodsOrderInfoBO params = new GoodsOrderInfoBO();
		params.setQueryType(request.getOrderType());
		params.setDepId(request.getStoreId());
		params.setWdzDeptId(request.getStoreId());
		params.setStartTime(startTime);
		params.setEndTime(endTime);
		WanjiResponse<OrderChartVO> res = newWanJiOrderForeignService.orderChart(userInfo.getToken(),params);
		if (res == null || res.getCode() != 0 || res.getData() == null) {
			return ResultUtil.error(1005, "订单异常");
		}
		// 处理数据
		GetDepartmentReportOrderCountAllVO result = new GetDepartmentReportOrderCountAllVO();
		// An empty chart gives a success with both lists unset.
		if(res.getData().getChart() == null || CollectionUtils.isEmpty(res.getData().getChart().getData())) {
			return ResultUtil.success(result);
		}
		List<ChartDataDTO> data = res.getData().getChart().getData();
		GetDepartmentReportOrderCountVO model = new GetDepartmentReportOrderCountVO();
		// As in the money report, equal start and end dates choose hourly points. Otherwise the
		// points are daily and labelled by month and day.
		LocalDate start = LocalDate.parse(request.getStart());
		LocalDate end = LocalDate.parse(request.getEnd());
		List<GetDepartmentReportOrderCountVO> segmentStatistics = new ArrayList<>();
		List<GetDepartmentReportOrderCountVO> cumulativeStatistics = new ArrayList<>();
		// Running count. Each point's order count is unboxed when added, so it must be present.
		int current = 0;
		if(start.equals(end)) {
			for(ChartDataDTO item : data) {
				model = new GetDepartmentReportOrderCountVO();
				LocalDateTime time = LocalDateTime.parse(item.getTimePoint(),
						DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
				model.setXName(time.getHour());
				// 分时段累计
				model.setOrderCount(item.getOrderCount());
				// Counts are integers, so the labels print them with no decimal handling.
				model.setLabel(String.format("%s:00 ：%s单", time.getHour(), model.getOrderCount()));
				segmentStatistics.add(model);
				// 累计数 累加
				current += item.getOrderCount();
				model = new GetDepartmentReportOrderCountVO();
				model.setXName(time.getHour());
				// For hourly counts 3, 0 and 5, the cumulative entries carry 3, 3 and 8.
				model.setOrderCount(current);
				model.setLabel(String.format("%s:00 ：%s单", time.getHour(),  model.getOrderCount()));
				cumulativeStatistics.add(model);
			}
		} else {
			for(ChartDataDTO item : data) {
				model = new GetDepartmentReportOrderCountVO();
				LocalDateTime time = LocalDateTime.parse(item.getTimePoint(),
						DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
				// xName holds the day of month, as in the money report.
				model.setXName(time.getDayOfMonth());
				// 分时段累计
				model.setOrderCount(item.getOrderCount());
				model.setLabel(String.format("%s月%s日：%s单", time.getMonthValue(), time.getDayOfMonth(), model.getOrderCount()));
				segmentStatistics.add(model);
				// 累计数 累加
				current += item.getOrderCount();
				model = new GetDepartmentReportOrderCountVO();
				model.setXName(time.getDayOfMonth());
				model.setOrderCount(current);
				model.setLabel(String.format("%s月%s日：%s单", time.getMonthValue(), time.getDayOfMonth(), model.getOrderCount()));
				cumulativeStatistics.add(model);
			}
		}
		// Both lists are set only when at least one point exists.
		result.setCumulativeStatistics(cumulativeStatistics);
		result.setSegmentStatistics(segmentStatistics);
		return ResultUtil.success(result);
	}
}
