/*
 * Serializable window between two LocalDateTime values, with an Integer id the caller uses for
 * matching.
 */
package com.teldatro.cloud.DTO;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * @description: 一段值守时间，id 用于把统计结果对应回来
 */
@Data
public class JobRecordDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private LocalDateTime start;

    private LocalDateTime end;
}
