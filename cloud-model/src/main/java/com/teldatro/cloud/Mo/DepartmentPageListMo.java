package com.teldatro.cloud.Mo;

import com.teldatro.cloud.common.base.BaseParamVo;

import java.util.List;

import lombok.Data;

/**
 * 对云中心门店信息的展示请求参数对象
 *
 */
@Data
public class DepartmentPageListMo extends BaseParamVo {

    /**
     * 1:表示只需要第一级,2:表示只需要到第二级,如果不传只有第一级为空的情况下才会加载后续所有层级
     */
    private Integer selectInfoLevel;

    /**
     * 分组名称
     */
    private String deptName;

    /**
     * 分组
     */
    private List<Integer> deptIdList;

    //是否过滤闭店
    private Boolean filterClose;

    /**
     * 是否是多人模式门店
     */
    private Boolean isDutyGuardDept;
}
