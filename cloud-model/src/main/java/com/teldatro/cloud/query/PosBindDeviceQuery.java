/*
 * For one store, lists pairs of camera device id and cash register number, each pair held in the
 * nested DeviceMachine.
 */
package com.teldatro.cloud.query;

import lombok.Data;

import java.util.List;

/**
 * 门店收银机绑定的摄像机
 */
@Data
public class PosBindDeviceQuery {

    private Integer depId;

    private List<DeviceMachine> list;

    @Data
    public static class DeviceMachine {

        private Integer deviceId;

        /**
         * 收银机编号
         */
        private String machineId;
    }
}
