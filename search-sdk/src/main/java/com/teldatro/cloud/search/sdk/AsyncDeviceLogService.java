/*
 * Declares an asynchronous push of one device log, whose boolean result arrives later through a
 * Future.
 */
package com.teldatro.cloud.search.sdk;

import com.teldatro.cloud.search.model.BaseResult;
import com.teldatro.cloud.search.model.DeviceLogPut;

import java.util.concurrent.Future;

public interface AsyncDeviceLogService {
	/**
	 * 推送日志，异步调用
	 */
	Future<BaseResult<Boolean>> put(DeviceLogPut deviceLogPut);
}
