/*
 * Declares a Forest HTTP client for device management. One GET lists a department's devices for a
 * user, and three POSTs send a JSON body to rename a device and to read or set its audio volume.
 * Each call returns an HttpResponseEntity.
 */
package com.teldatro.cloud.mater;

import com.dtflys.forest.annotation.BaseRequest;
import com.dtflys.forest.annotation.Get;
import com.dtflys.forest.annotation.JSONBody;
import com.dtflys.forest.annotation.Post;
import com.teldatro.cloud.BO.GetAudioVolumeFeignBO;
import com.teldatro.cloud.BO.SetAudioVolumeFeignBO;
import com.teldatro.cloud.Mo.UpdateDeviceNameFeignMo;
import com.teldatro.cloud.VO.GetAudioVolumeFeignVO;
import com.teldatro.cloud.VO.YzsDeviceFeignVo;
import com.teldatro.cloud.base.DeviceBaseResponse;
import com.teldatro.cloud.entity.HttpResponseEntity;
import com.teldatro.cloud.interceptor.TimeForeignInterceptor;

import java.util.List;

@BaseRequest(baseURL = "#{deviceApiUrl}",interceptor = TimeForeignInterceptor.class)
public interface DeviceService {

    /**
     * Placeholders {0} and {1} take depId and userId in argument order, so both must be passed in
     * that order.
     */
    @Get(url = "/teldatro-device-manage/feign/yzs/depDeviceList?depId={0}&userId={1}")
    HttpResponseEntity<List<YzsDeviceFeignVo>> depDeviceList(Integer depId, Integer userId);

    @Post(url = "/teldatro-device-manage/feign/yzs/updateDeviceName")
    HttpResponseEntity<String> updateDeviceName(@JSONBody UpdateDeviceNameFeignMo updateDeviceNameFeignMo);

    @Post(url = "/teldatro-device-manage/feign/yzs/getAudioVolume")
    HttpResponseEntity<DeviceBaseResponse<GetAudioVolumeFeignVO>> getAudioVolume(@JSONBody GetAudioVolumeFeignBO getAudioVolumeFeignBO);

    /**
     * The inner DeviceBaseResponse is raw, so its payload type is not checked at compile time.
     */
    @Post(url = "/teldatro-device-manage/feign/yzs/setAudioVolume")
    HttpResponseEntity<DeviceBaseResponse> setAudioVolume(@JSONBody SetAudioVolumeFeignBO setAudioVolumeFeignBO);

}
