/*
 * Describes one store's door locks as a count plus per-lock entries.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @description: 一个门店--多个门锁信息
 */
@Data
public class CloudStoreDoorVO implements Serializable {

    private static final long serialVersionUID = -1955725168872163893L;


    /**
     * 门锁数量
     */
    private Integer doorNum;

    /**
     * This class does not keep doorNum equal to this list's size; each may change separately.
     */
    private List<DoorInfoVO> doorInfo;


    @Data
    public static class DoorInfoVO implements Serializable{
        /**
         * Each lock entry holds only this index.
         */
        private Integer index;
    }

}
