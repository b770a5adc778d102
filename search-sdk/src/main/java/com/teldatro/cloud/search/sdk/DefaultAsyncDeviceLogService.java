package com.teldatro.cloud.search.sdk;

import com.teldatro.cloud.search.model.BaseResult;
import com.teldatro.cloud.search.model.DeviceLogPut;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 通过单线程池异步推送设备日志，队列满时拒绝任务，返回的 Future 异常完成
 */
public class DefaultAsyncDeviceLogService implements AsyncDeviceLogService {
	private static final Logger log = LoggerFactory.getLogger(DefaultAsyncDeviceLogService.class);

	/**
	 * 本地推送线程池
	 * All instances share one push thread.
	 */
	private static final ExecutorService executorService = new ThreadPoolExecutor(1, 1, 600, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(1000), new ThreadFactory() {
				int index = 0;

				@Override
				public Thread newThread(Runnable r) {
					return new Thread(r, "device-log-push-" + (++index));
				}
			}, new ThreadPoolExecutor.AbortPolicy());

	@Autowired
	private DeviceLogApi deviceLogApi;

	/**
	 * With 1000 tasks queued, the task is rejected and the returned Future completes
	 * exceptionally with the RejectedExecutionException.
	 */
	@Override
	public Future<BaseResult<Boolean>> put(final DeviceLogPut deviceLogPut) {
		try {
			return executorService.submit(new Callable<BaseResult<Boolean>>() {
				@Override
				public BaseResult<Boolean> call() throws Exception {
					try {
						return deviceLogApi.put(deviceLogPut);
					} catch (Exception e) {
						log.error(e.getMessage(), e);
						// Null marks a failed remote call; the Future does not complete
						// exceptionally.
						return null;
					}
				}
			});
		} catch (RejectedExecutionException e) {
			CompletableFuture<BaseResult<Boolean>> rejected = new CompletableFuture<>();
			rejected.completeExceptionally(e);
			return rejected;
		} catch (Exception e) {
			// ignore
		}
		// Reached only when submit throws something else; the caller gets null instead of a Future.
		return null;
	}
}
