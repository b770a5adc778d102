/*
 * Turns one service record into a list holding the store name with entry and departure times, so
 * it fits list-based views. The list holds no entries for a null record and one entry otherwise.
 */
package com.teldatro.cloud.VO;

import com.teldatro.cloud.DTO.WatchServiceRecordInfoDTO;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务记录中顾客的进店记录
 */
@Data
public class CloudServiceEnterStoreVO {

    private String depName;

    private String entryTime;

    private String departureTime;

    /**
     * 一条服务记录即一次进店, null 得到空列表
     */
    public static List<CloudServiceEnterStoreVO> fromWatchServiceRecordInfoDTO(WatchServiceRecordInfoDTO recordInfoDTO) {
        List<CloudServiceEnterStoreVO> result = new ArrayList<>();
        if (recordInfoDTO == null) {
            return result;
        }
        // The times are copied as the strings the record holds, with no parsing or checks.
        CloudServiceEnterStoreVO enterStoreVO = new CloudServiceEnterStoreVO();
        enterStoreVO.setDepName(recordInfoDTO.getDepName());
        enterStoreVO.setEntryTime(recordInfoDTO.getEntryTime());
        enterStoreVO.setDepartureTime(recordInfoDTO.getDepartureTime());
        result.add(enterStoreVO);
        return result;
    }
}
