/*
 * Flattens the orders in a service record into one row each, holding order number, details and
 * creation time, in the record's order.
 */
package com.teldatro.cloud.VO;

import com.teldatro.cloud.DTO.WatchServiceRecordInfoDTO;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务记录中顾客在店内下的订单
 */
@Data
public class CloudServiceClientStoreVO {

    private String orderNo;

    private String details;

    private String orderCreateTime;

    /**
     * 每个订单一条, 没有订单时为空列表
     */
    public static List<CloudServiceClientStoreVO> fromWatchServiceRecordInfoDTO(WatchServiceRecordInfoDTO recordInfoDTO) {
        List<CloudServiceClientStoreVO> result = new ArrayList<>();
        // Either a null record or a null orders list gives the empty result, so callers never
        // receive null.
        if (recordInfoDTO == null || recordInfoDTO.getOrders() == null) {
            return result;
        }
        // Example: a record with two orders gives two VOs, copied field by field in the same
        // order.
        for (WatchServiceRecordInfoDTO.WatchServiceOrderDTO order : recordInfoDTO.getOrders()) {
            CloudServiceClientStoreVO clientStoreVO = new CloudServiceClientStoreVO();
            clientStoreVO.setOrderNo(order.getOrderNo());
            clientStoreVO.setDetails(order.getDetails());
            clientStoreVO.setOrderCreateTime(order.getOrderCreateTime());
            result.add(clientStoreVO);
        }
        return result;
    }
}
