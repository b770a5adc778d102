package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * 远程巡店密码
 */
@Data
public class GetPasswordVO {
}
