/*
 * Wraps one page of guarded stores as a list of store rows.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

import java.util.List;

/**
 * 值守门店分页
 */
@Data
public class MasterDepartmentWatchVO {

    private List<GetSelectDepByUserIdVo> records;
}
