/*
 * A Spring component exposed as a Runnable; calling run returns at once without reading or
 * changing any state.
 */
package com.teldatro.cloud.task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 处理门店易宝进件
 */
@Component
public class StoreYiBaoJoinTask implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(StoreYiBaoJoinTask.class);

    @Override
    public void run() {

    }
}
