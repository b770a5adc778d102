/*
 * One customer row for a ranking, with nickname, photo and an Integer entry count.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

/**
 * 万集进店次数排行中的顾客
 */
@Data
public class ClientWanJiDTO {

    private String nickName;

    private String photo;

    /**
     * 进店次数
     */
    private Integer totalEnterNum;
}
