package com.teldatro.cloud.DTO;

import com.teldatro.cloud.VO.TeldatroUserInfoEntity;
import lombok.Data;

/**
 * 当前请求的用户, 存放在 RequestContext 的 "threadUserInfo" 中
 */
@Data
public class ThreadUserDTO {

    /**
     * 用户校验串, 作为 Ovo-Authorization 传给其他服务
     */
    private String token;

    /**
     * 所属平台, 如台球
     */
    private String platform;

    private UserData userData;

    @Data
    public static class UserData {
        private TeldatroUserInfoEntity data;
    }
}
