/*
 * A store the user may see, with its id, name and open state.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

/**
 * 用户可见的门店
 */
@Data
public class GetSelectDepByUserIdVo {

    private Integer id;

    private String name;

    /**
     * 1 营业
     */
    private Integer openStatus;
}
