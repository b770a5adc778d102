/*
 * Maps the head_office_bank table, filled by an Excel import, which holds each head-office bank's
 * code, full name, short name and bank number.
 */
package com.teldatro.cloud.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.teldatro.cloud.base.IdNumEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 总行信息表，由Excel导入
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("head_office_bank")
public class HeadOfficeBankDO extends IdNumEntity<Integer> {

    private String bankCode;

    private String bankName;

    private String bankShortName;

    private String bankNo;
}
