/*
 * Looks up the on-duty person and the watched devices of an order through the watch service, and
 * lists a department's devices through the device service. Each converts the remote DTOs into the
 * OnDutyPersonDTO and OrderDeviceDTO shapes that order code uses. The two order-number lookups
 * read the caller's token from the current RequestContext under "threadUserInfo", so they must run
 * on a thread where that value has been set. A remote reply counts as usable only when its code is
 * 0 and its data is non-null. The order lookups also require getIsError to be false.
 */
package com.teldatro.cloud.utils;

import com.teldatro.cloud.DTO.DutyOrderDeviceDTO;
import com.teldatro.cloud.DTO.DutyPersonDTO;
import com.teldatro.cloud.DTO.OnDutyPersonDTO;
import com.teldatro.cloud.DTO.OrderDeviceDTO;
import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.VO.YzsDeviceFeignVo;
import com.teldatro.cloud.common.RequestContext;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.mater.DeviceService;
import com.teldatro.cloud.query.DutyOrderQuery;
import com.teldatro.cloud.watch.WatchForeignService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OnDutyCommon {

    @Autowired
    private WatchForeignService watchForeignService;
    @Autowired
    private DeviceService deviceService;

    /**
     * 根据订单号获取在岗人员信息
     */
    public OnDutyPersonDTO getOnDutyPersonByOrderNo(String orderNo) {
        OnDutyPersonDTO onDutyPersonDTO = new OnDutyPersonDTO();
        DutyOrderQuery request = new DutyOrderQuery();
        request.setOrderNo(orderNo);
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        HttpResponseEntity<List<DutyPersonDTO>> responseEntity = watchForeignService.getServiceRecordByOrderNo(userInfo.getToken(), request);
        if (responseEntity != null && responseEntity.getCode() == 0 && !responseEntity.getIsError() && responseEntity.getData() != null) {
            List<DutyPersonDTO> dutyPersonList = responseEntity.getData();
            // An empty record list and a failed reply both yield null, so callers cannot tell them
            // apart and must null-check the result.
            if (dutyPersonList.isEmpty()) {
                return null;
            }
            // Only the first service record is used; any further records for the same order are
            // ignored.
            DutyPersonDTO dutyPersonDTO = dutyPersonList.get(0);
            onDutyPersonDTO.setName(dutyPersonDTO.getServiceUserName());
            // The remote service record id is stored as serviceNo and the service user id as
            // workNo, both kept as strings.
            onDutyPersonDTO.setServiceNo(dutyPersonDTO.getServiceRecordId());
            onDutyPersonDTO.setWorkNo(dutyPersonDTO.getServiceUserId());
            return onDutyPersonDTO;
        }
        return null;
    }

    /**
     * 根据订单号获取值守设备信息
     */
    public List<OrderDeviceDTO> getOnDutyDeviceByOrderNo(String orderNo) {
        List<OrderDeviceDTO> result = new ArrayList<>();
        DutyOrderQuery request = new DutyOrderQuery();
        request.setOrderNo(orderNo);
        ThreadUserDTO userInfo = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        HttpResponseEntity<List<DutyOrderDeviceDTO>> responseEntity = watchForeignService.getServiceRecordDeviceIdByOrderNo(userInfo.getToken(), request);
        if (responseEntity != null && responseEntity.getCode() == 0 && !responseEntity.getIsError() && responseEntity.getData() != null) {
            List<DutyOrderDeviceDTO> dutyOrderDeviceList = responseEntity.getData();
            for (DutyOrderDeviceDTO dutyOrderDeviceDTO : dutyOrderDeviceList) {
                OrderDeviceDTO onDutyDevice = new OrderDeviceDTO();
                // The remote device id is converted with Integer.valueOf, so it must be a decimal
                // integer string; a non-numeric id throws NumberFormatException and no list is
                // returned.
                onDutyDevice.setDeviceId(Integer.valueOf(dutyOrderDeviceDTO.getDeviceId()));
                onDutyDevice.setDeviceName(dutyOrderDeviceDTO.getDeviceName());
                result.add(onDutyDevice);
            }
            return result;
        }
        // Unlike getDeviceVideo, a failed reply here yields null rather than an empty list.
        return null;
    }

    /**
     * Lists a department's devices for a user and keeps only entries whose dtype equals 21;
     * getIsError is not consulted on this reply.
     */
    public List<OrderDeviceDTO> getDeviceVideo(Integer depId, Integer userId){
        List<OrderDeviceDTO> result = new ArrayList<>();
        HttpResponseEntity<List<YzsDeviceFeignVo>> res = deviceService.depDeviceList(depId,userId);
        if (res != null && res.getCode() == 0 && res.getData() != null) {
            List<YzsDeviceFeignVo> deviceList = res.getData();
            for (YzsDeviceFeignVo device : deviceList) {
                if (device.getDtype() != null && device.getDtype().equals(21)) {
                    OrderDeviceDTO onDutyDevice = new OrderDeviceDTO();
                    onDutyDevice.setDeviceId(device.getDeviceId());
                    // The device status id is copied only on this path; the order-number lookup
                    // leaves it unset.
                    onDutyDevice.setDeviceStatusId(device.getDeviceStatusId());
                    onDutyDevice.setDeviceName(device.getDeviceName());
                    result.add(onDutyDevice);
                }
            }
            return result;
        }
        // A failed reply also returns the empty list, so this method never returns null.
        return result;
    }
}
