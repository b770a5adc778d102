/*
 * Sales statistics filter with string time bounds. fromCloudRangeQueryTop is built on
 * fromCloudRangeQuery and only adds num = 10, so any change to how fields are copied reaches both
 * factories.
 */
package com.teldatro.cloud.query;

import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.common.RequestContext;
import lombok.Data;

/**
 * 万集销售统计查询
 */
@Data
public class WanJiMonthSaleQuery {

    private String wdzEntId;

    private String wdzDeptId;

    private String startTime;

    private String endTime;

    /**
     * 排行条数
     */
    private Integer num;

    /**
     * 门店与时间段取自 query, 企业取自当前用户
     */
    public static WanJiMonthSaleQuery fromCloudRangeQuery(CloudRangeQuery query) {
        WanJiMonthSaleQuery saleQuery = new WanJiMonthSaleQuery();
        // This is the user that the web layer (or CloudServiceTest.login) stored under
        // threadUserInfo for this request. The cast fails if an object of another type sits under
        // that key.
        ThreadUserDTO user = (ThreadUserDTO) RequestContext.getCurrentContext().getValue("threadUserInfo");
        // With no user, or no user data, wdzEntId stays null and the store and dates are still
        // copied. Example: a user of group 1 gives wdzEntId "1".
        if (user != null && user.getUserData() != null && user.getUserData().getData() != null) {
            saleQuery.setWdzEntId(String.valueOf(user.getUserData().getData().getGroupId()));
        }
        saleQuery.setWdzDeptId(query.getStoreId());
        saleQuery.setStartTime(query.getStartDate());
        saleQuery.setEndTime(query.getEndDate());
        return saleQuery;
    }

    /**
     * 同 fromCloudRangeQuery, 取前 10 名
     */
    public static WanJiMonthSaleQuery fromCloudRangeQueryTop(CloudRangeQuery query) {
        WanJiMonthSaleQuery saleQuery = fromCloudRangeQuery(query);
        saleQuery.setNum(10);
        return saleQuery;
    }
}
