/*
 * Declares a Forest HTTP client for a remote watch service and a device-management service. Each
 * interface method becomes one request: the url on its annotation is appended to a shared base
 * URL, and the call blocks until the response is decoded into the declared return type. Positional
 * placeholders such as {0} and {1} are filled from the arguments in declaration order, while
 * @JSONBody arguments are sent as a JSON request body. The methods that take a token send it in
 * the Ovo-Authorization header. The four ranking and statistics queries run asynchronously and
 * return a Future.
 */
package com.teldatro.cloud.watch;

import com.dtflys.forest.annotation.BaseRequest;
import com.dtflys.forest.annotation.Get;
import com.dtflys.forest.annotation.Header;
import com.dtflys.forest.annotation.JSONBody;
import com.dtflys.forest.annotation.Post;
import com.teldatro.cloud.BO.GetPasswordBO;
import com.teldatro.cloud.BO.UpdatePasswordBO;
import com.teldatro.cloud.DTO.CloudAvgTimeDTO;
import com.teldatro.cloud.DTO.CloudBusinessPriceDTO;
import com.teldatro.cloud.DTO.CloudBusinessRateDTO;
import com.teldatro.cloud.DTO.CloudMonthServiceNumDTO;
import com.teldatro.cloud.DTO.CloudOnlineTimeDTO;
import com.teldatro.cloud.DTO.CloudWatchStoreNumDTO;
import com.teldatro.cloud.DTO.DutyOnlineDTO;
import com.teldatro.cloud.DTO.DutyOrderDeviceDTO;
import com.teldatro.cloud.DTO.DutyPersonDTO;
import com.teldatro.cloud.DTO.SetCloudGuardStateQuery;
import com.teldatro.cloud.DTO.WatchRecordEnterStoreDTO;
import com.teldatro.cloud.DTO.WatchServiceRecordDTO;
import com.teldatro.cloud.DTO.WatchServiceRecordInfoDTO;
import com.teldatro.cloud.VO.CloudPlatformWatchOrderVO;
import com.teldatro.cloud.VO.GetPasswordVO;
import com.teldatro.cloud.VO.WatchPasswordListVO;
import com.teldatro.cloud.VO.YzsDeviceFeignVo;
import com.teldatro.cloud.base.PageBaseResult;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.interceptor.TimeForeignInterceptor;
import com.teldatro.cloud.query.CloudDutyQuery;
import com.teldatro.cloud.query.CloudManageFilterQuery;
import com.teldatro.cloud.query.CloudOrderPlatformQuery;
import com.teldatro.cloud.query.CloudWatchStoreQuery;
import com.teldatro.cloud.query.DepQuery;
import com.teldatro.cloud.query.DutyDepartmentQuery;
import com.teldatro.cloud.query.DutyOrderQuery;
import com.teldatro.cloud.query.WatchPlayAudioQuery;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * The base URL is read from the Forest variable watchUrl, so it comes from configuration rather
 * than from code. TimeForeignInterceptor is declared here, so it wraps every request made through
 * this interface.
 */
@BaseRequest(baseURL = "#{watchUrl}",interceptor = TimeForeignInterceptor.class)
public interface WatchForeignService {
    /**
     * The enterprise id becomes a path segment, so an id of "12" produces
     * /feign/enterprise/onlineUsers/12 on the base URL.
     */
    @Get(url = "/feign/enterprise/onlineUsers/{0}")
    HttpResponseEntity<List<String>> queryOnlineUser(String enterpriseId);

    /**
     * Posts to the same URL as queryServiceRecordEnterStore, but it sends a CloudWatchStoreQuery
     * body and decodes the result as CloudWatchStoreNumDTO elements.
     */
    @Post(url = "/teldatro-cloud-watch/feign/serviceRecord/getServiceRecordEnterStore")
    HttpResponseEntity<List<CloudWatchStoreNumDTO>>  getServiceRecordEnterStore(@JSONBody CloudWatchStoreQuery cloudWatchStoreQuery);

    /**
     * The eleven placeholders map to the eleven parameters by position, so reordering parameters
     * silently moves values into the wrong query keys. For example, pageNumber 1 and pageSize 20
     * yield pageNumber=1&pageSize=20 at the start of the query string.
     */
    @Get(url = "/ovopark-cloud-watch/feign/enterprise/serviceRecord/list?pageNumber={0}&pageSize={1}&enterpriseId={2}&startTime={3}&endTime={4}&depName={5}&name={6}&serviceUserId={7}&hasOrders={8}&dutyGuardServiceOn={9}&depIds={10}")
    HttpResponseEntity<WatchServiceRecordDTO<WatchServiceRecordInfoDTO>> queryServiceRecord(Long pageNumber, Long pageSize, String enterpriseId, String startTime,String endTime,String depName,String name, String serviceUserId,String hasOrders, Integer dutyGuardServiceOn,String depIds);

    /**
     * Carries the same kind of filtering in a JSON body instead of the query string and decodes
     * the same paged record type as the GET form.
     */
    @Post(url = "/teldatro-cloud-watch/feign/enterprise/serviceRecord/listPost")
    HttpResponseEntity<WatchServiceRecordDTO<WatchServiceRecordInfoDTO>> queryServiceRecordPost(@JSONBody CloudManageFilterQuery watchServiceRecordQuery);

    /**
     * Overload of the method above with Integer arguments and a path without the
     * teldatro-cloud-watch prefix; the argument types at the call site decide which endpoint is
     * hit.
     */
    @Get(url = "/feign/enterprise/serviceRecord/list?pageNumber={0}&pageSize={1}&enterpriseId={2}&depId={3}")
    HttpResponseEntity<WatchServiceRecordDTO<WatchServiceRecordInfoDTO>> queryServiceRecord(Integer pageNumber, Integer pageSize, Integer enterpriseId,String depId);

    /**
     * The count is wrapped in HttpResponseEntity, so callers must unwrap it to get the Integer.
     */
    @Get(url = "/feign/enterprise/serviceNum?enterpriseId={0}&startTime={1}&endTime={2}&depId={3}")
    HttpResponseEntity<Integer> queryServiceNum(String enterpriseId,String startTime,String endTime,String depId);

    /**
     * Returns the raw response body as a String, not an HttpResponseEntity, so the caller must
     * parse it. The boolean asc is written into the query as true or false.
     */
    @Get(url = "/teldatro-cloud-watch/feign/enterprise/userServiceRecordsRoot?pageNumber={0}&pageSize={1}&enterpriseId={2}&startTime={3}&endTime={4}&asc={5}&orderByField={6}&serviceUserId={7}&depIds={8}")
    String queryUserServiceRecords(Long pageNumber, Long pageSize, String enterpriseId, String startTime, String endTime, boolean asc, String orderByField, String serviceUserId, String depIds);

    /**
     * The POST counterpart of queryUserServiceRecords; it also returns the unparsed body text.
     */
    @Post(url = "/teldatro-cloud-watch/feign/enterprise/userServiceRecordsRootPost")
    String userServiceRecordsRootPost(@JSONBody CloudDutyQuery cloudDutyQuery);

    /**
     * With async enabled the call returns at once, and the HTTP exchange completes on the Future.
     * Calling get() blocks until the response arrives, which lets callers start several of these
     * statistics queries and then collect them.
     */
    @Get(url = "/feign/enterprise/users/onlineTime?enterpriseId={0}&startTime={1}&endTime={2}&limit={3}", async = true)
    Future<HttpResponseEntity<List<CloudOnlineTimeDTO>>> queryOnlineTime(String enterpriseId, String startTime, String endTime, Integer limit);

    /**
     * Asynchronous like queryOnlineTime, with the same enterpriseId, startTime, endTime and limit
     * parameters filled in the same order.
     */
    @Get(url = "/feign/enterprise/user/rankingOfBusinessVolume?enterpriseId={0}&startTime={1}&endTime={2}&limit={3}", async = true)
    Future<HttpResponseEntity<List<CloudBusinessPriceDTO>>> queryRankingOfBusinessVolume(String enterpriseId, String startTime, String endTime, Integer limit);

    /**
     * Another asynchronous ranking query; it decodes a list of CloudBusinessRateDTO once the
     * Future completes.
     */
    @Get(url = "/feign/enterprise/user/rankingOfCloseRate?enterpriseId={0}&startTime={1}&endTime={2}&limit={3}", async = true)
    Future<HttpResponseEntity<List<CloudBusinessRateDTO>>> queryRankingOfCloseRate(String enterpriseId, String startTime, String endTime, Integer limit);

    /**
     * Asynchronous and without a limit parameter; the result is a map from String keys to lists of
     * monthly counts.
     */
    @Get(url = "/feign/enterprise/user/monthServiceNum?enterpriseId={0}&startTime={1}&endTime={2}", async = true)
    Future<HttpResponseEntity<Map<String, List<CloudMonthServiceNumDTO>>>> queryMonthServiceNum(String enterpriseId, String startTime, String endTime);

    /**
     * dataType json makes Forest treat the response as JSON when decoding it into the list of
     * WatchRecordEnterStoreDTO.
     */
    @Post(value = "/teldatro-cloud-watch/feign/serviceRecord/getServiceRecordEnterStore", dataType = "json")
    HttpResponseEntity<List<WatchRecordEnterStoreDTO>> queryServiceRecordEnterStore(@JSONBody DepQuery query);

    /**
     * The page of orders comes back nested in PageBaseResult inside HttpResponseEntity, so two
     * layers must be unwrapped to reach the list.
     */
    @Post(value = "/teldatro-cloud-watch/feign/enterprise/orderPage", dataType = "json")
    HttpResponseEntity<PageBaseResult<List<CloudPlatformWatchOrderVO>>> orderPage(@JSONBody CloudOrderPlatformQuery cloudOrderPlatformQuery);

    /**
     * groupBy is passed through as a query value, and the result maps String keys to lists of
     * average durations.
     */
    @Get(url = "/feign/enterprise/dept/avgDurationInStore?enterpriseId={0}&startTime={1}&endTime={2}&groupBy={3}")
    HttpResponseEntity<Map<String,List<CloudAvgTimeDTO>>> queryAvgDurationInStore(String enterpriseId, String startTime, String endTime, String groupBy);


    /**
     * 获取远程巡店密码
     */
    @Post(url = "/teldatro-cloud-watch/feign/device/getPassword")
    HttpResponseEntity<GetPasswordVO> getPassword(@Header(value = "Ovo-Authorization") String token,@JSONBody GetPasswordBO passwordBO);

    /**
     * 获取远程巡店密码列表
     * @param token
     * @param getPasswordBO
     */
    @Post(url="/teldatro-cloud-watch/feign/device/getPasswordList")
    HttpResponseEntity<List<WatchPasswordListVO>> getPasswordList(@Header(value = "Ovo-Authorization") String token,@JSONBody GetPasswordBO getPasswordBO);

    /**
     * 修改远程巡店密码
     * @param token
     */
    @Post(url = "/teldatro-cloud-watch/feign/device/updatePassword")
    HttpResponseEntity updatePassword(@Header(value = "Ovo-Authorization") String token, @JSONBody UpdatePasswordBO updatePasswordBO);

    /**
     * 通过订单号获取服务记录
     */
    @Post(url = "/teldatro-cloud-watch/feign/orders/getServiceRecordByOrderNo")
    HttpResponseEntity<List<DutyPersonDTO>> getServiceRecordByOrderNo(@Header(value = "Ovo-Authorization") String token,@JSONBody DutyOrderQuery dutyOrderQuery);

    /**
     * 查询部门中在线的员工身份
     * @param dutyDepartmentQuery
     */
    @Post(url = "/teldatro-cloud-watch/feign/dep/onlineUsers")
    HttpResponseEntity<DutyOnlineDTO>  onlineUsers(@Header(value = "Ovo-Authorization") String token,@JSONBody DutyDepartmentQuery dutyDepartmentQuery);

    /**
     * The response is declared as raw HttpResponseEntity, so no body type is given for decoding.
     * The token goes in the Ovo-Authorization header like the other device calls.
     */
    @Post(url = "/teldatro-cloud-watch/feign/device/cloudWatchPlayAudio")
    HttpResponseEntity cloudWatchPlayAudio(@Header(value = "Ovo-Authorization") String token,@JSONBody WatchPlayAudioQuery watchPlayAudioQuery);

    /**
     * 根据order_no获取指定服务记录的设备id
     */
    @Post(url = "/teldatro-cloud-watch/feign/orders/getServiceRecordDeviceIdByOrderNo")
    HttpResponseEntity<List<DutyOrderDeviceDTO>> getServiceRecordDeviceIdByOrderNo(@Header(value = "Ovo-Authorization") String token,@JSONBody DutyOrderQuery dutyOrderQuery);


    /**
     * Targets the device-manage path on the same base URL and interceptor. Unlike the password and
     * audio calls, it sends no Ovo-Authorization header.
     */
    @Post(url = "/teldatro-device-manage/feign/yzs/setCloudGuardState")
    HttpResponseEntity setCloudGuardState(@JSONBody SetCloudGuardStateQuery setCloudGuardStateQuery);

    /**
     * 获取部门的设备列表
     */
    @Get(url = "/teldatro-device-manage/feign/yzs/depDeviceList?depId={0}&userId={1}")
    HttpResponseEntity<List<YzsDeviceFeignVo>> depDeviceList(String depId, String userId);
}
