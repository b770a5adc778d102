package com.teldatro.cloud.thread;

/**
 * @Description run方法执行失败的回调函数
 */
public interface CallBackWhenException {
    /**
     * 处理异常
     */
    void handle(Throwable e);
}
