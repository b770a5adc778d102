package com.teldatro.cloud.search.sdk;

import com.teldatro.cloud.search.model.BaseResult;
import com.teldatro.cloud.search.model.DeviceLatestVO;
import com.teldatro.cloud.search.model.DeviceLogPut;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Calls resolve the service named teldatro-search; the paths still carry that name as a prefix, and
 * only put goes under feign.
 */
@FeignClient("teldatro-search")
public interface DeviceLogApi {

	@PostMapping("/teldatro-search/feign/device-log/put")
	BaseResult<Boolean> put(@RequestBody DeviceLogPut deviceLogPut);

	/**
	 * 获取用户名下设备最新数据
	 * @param userId 用户id
	 */
	@GetMapping("/teldatro-search/device-log/user/latest")
	BaseResult<List<DeviceLatestVO>> userLatest(@RequestParam Integer userId);
}
