/*
 * Row model for a head office bank sheet. Each field is filled from the column whose header
 * matches its ExcelProperty.
 */
package com.teldatro.cloud.excel.model;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Data;

@Data
public class HeadOfficeBank {

    @ExcelProperty("总行编码")
    private String bankCode;

    @ExcelProperty("总行名称")
    private String bankName;

    @ExcelProperty("总行简称")
    private String bankShortName;

    @ExcelProperty("总行行号")
    private String bankNo;
}
