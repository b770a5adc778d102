/*
 * Copies store and cloud-watch service-record objects into view objects field by field. The class
 * holds no fields and is reached through its single INSTANCE. Numeric identifiers are turned into
 * strings, with null kept as null.
 */
package com.teldatro.cloud.map;

import com.teldatro.cloud.DTO.WatchServiceRecordInfoDTO;
import com.teldatro.cloud.VO.CloudServiceClientInfoVO;
import com.teldatro.cloud.VO.CloudStoreStateVO;
import com.teldatro.cloud.VO.CloudWatchStoreServiceVO;
import com.teldatro.cloud.VO.GetSelectDepByUserIdVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店与云值守服务记录的对象转换
 */
public class CloudStoreStateVOMapper {

    public static final CloudStoreStateVOMapper INSTANCE = new CloudStoreStateVOMapper();

    /**
     * Copies each store in order, so the result matches the input's size and order. An empty list
     * gives an empty list, and a null list throws NullPointerException in the loop.
     */
    public List<CloudStoreStateVO> copyStoreStateList(List<GetSelectDepByUserIdVo> storeList) {
        List<CloudStoreStateVO> result = new ArrayList<>();
        for (GetSelectDepByUserIdVo store : storeList) {
            result.add(copyStoreState(store));
        }
        return result;
    }

    /**
     * 门店 id、名称 → storeId、storeName
     */
    public CloudStoreStateVO copyStoreState(GetSelectDepByUserIdVo store) {
        CloudStoreStateVO result = new CloudStoreStateVO();
        result.setStoreId(store.getId());
        result.setStoreName(store.getName());
        return result;
    }

    /**
     * 服务记录 → 门店服务记录: 昵称为客户名, 入店/离店时间, 门店, 订单号, 服务人员为接待员
     */
    public CloudWatchStoreServiceVO copyWatchCloudService(WatchServiceRecordInfoDTO record) {
        // The client image is not set here, unlike in copyWatchCloudSame, which copies it.
        CloudWatchStoreServiceVO result = new CloudWatchStoreServiceVO();
        result.setClientName(record.getNickName());
        result.setEnterTime(record.getEntryTime());
        result.setLeaveTime(record.getDepartureTime());
        // A depId of 42 becomes "42", while a null depId stays null rather than the text "null"
        // that String.valueOf would produce.
        result.setStoreId(record.getDepId() == null ? null : String.valueOf(record.getDepId()));
        result.setOrderId(record.getOrderNo());
        result.setReceptionStaffName(record.getServiceUserName());
        return result;
    }

    /**
     * Builds a separate object carrying the same seven fields, including clientImage, so later
     * setters on the copy leave the source untouched.
     */
    public CloudWatchStoreServiceVO copyWatchCloudSame(CloudWatchStoreServiceVO source) {
        CloudWatchStoreServiceVO result = new CloudWatchStoreServiceVO();
        result.setClientName(source.getClientName());
        result.setClientImage(source.getClientImage());
        result.setEnterTime(source.getEnterTime());
        result.setLeaveTime(source.getLeaveTime());
        result.setStoreId(source.getStoreId());
        result.setOrderId(source.getOrderId());
        result.setReceptionStaffName(source.getReceptionStaffName());
        return result;
    }

    /**
     * 服务记录 → 客户信息: 入店时间取 entryTime
     */
    public CloudServiceClientInfoVO copyCloudService(WatchServiceRecordInfoDTO record) {
        CloudServiceClientInfoVO result = new CloudServiceClientInfoVO();
        result.setNickName(record.getNickName());
        // The nickname fills both nickName and clientName, so the two always match on the result.
        result.setClientName(record.getNickName());
        result.setOpenid(record.getOpenId());
        result.setPhone(record.getPhone());
        result.setNewStoreTime(record.getEntryTime());
        result.setDepartureTime(record.getDepartureTime());
        // Boolean.TRUE.equals turns a null hasOrders into false, so this field is never passed
        // null.
        result.setHasOrders(Boolean.TRUE.equals(record.getHasOrders()));
        // Same null-preserving conversion as for depId; serviceUserId below follows it too.
        result.setEnterpriseId(record.getEnterpriseId() == null ? null : String.valueOf(record.getEnterpriseId()));
        result.setCreateTime(record.getCreateTime());
        result.setServiceUserName(record.getServiceUserName());
        result.setDepName(record.getDepName());
        result.setEnterpriseName(record.getEnterpriseName());
        result.setServiceUserId(record.getServiceUserId() == null ? null : String.valueOf(record.getServiceUserId()));
        result.setDutyGuardServiceOn(record.getDutyGuardServiceOn());
        return result;
    }
}
