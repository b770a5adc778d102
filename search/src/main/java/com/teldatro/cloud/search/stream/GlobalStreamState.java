/*
 * Group-keyed stream state that also exposes every group's top-N.
 */
package com.teldatro.cloud.search.stream;

import java.util.Map;

public interface GlobalStreamState<G> extends StreamState<G>,GroupTopN<G>  {

    /**
     * 返回所有分组的TopN,不可修改
     */
    Map<G,TopN> all();


}
