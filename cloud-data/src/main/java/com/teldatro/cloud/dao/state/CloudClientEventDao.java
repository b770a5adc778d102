/*
 * MyBatis-Plus mapper for CloudClientEventDO. It adds a paged event query for one store and time
 * range, plus a matching count.
 */
package com.teldatro.cloud.dao.state;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.teldatro.cloud.entity.CloudClientEventDO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CloudClientEventDao extends BaseMapper<CloudClientEventDO> {

    /**
     * start and size page the rows, and the time bounds are passed as strings. For the paging
     * total, call queryEventListCount with the same storeId, times and eventList.
     */
    List<CloudClientEventDO> queryEventList(@Param("storeId")Integer storeId, @Param("startTime") String startTime, @Param("endTime")String endTime, @Param("start")Integer start, @Param("size")Integer size, @Param("eventList")List<Integer> eventList);

    /**
     * Counts the rows queryEventList pages: eventList filters the event types.
     */
    long queryEventListCount(@Param("storeId")Integer storeId, @Param("startTime")String startTime, @Param("endTime")String endTime, @Param("eventList")List<Integer> eventList);
}
