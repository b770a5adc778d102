/*
 * Looks up the top-N of one group by its key.
 */
package com.teldatro.cloud.search.stream;

public interface GroupTopN<G> {

    TopN topN(G groupId);
}
