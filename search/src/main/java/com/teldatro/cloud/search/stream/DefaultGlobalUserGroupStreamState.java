/*
 * Fixes the group key to Integer and otherwise inherits all behavior from the in-memory state.
 */
package com.teldatro.cloud.search.stream;

/**
 * 默认的基于内存的用户分组实现,是一个G为整型
 * @see GlobalStreamState
 */
public class DefaultGlobalUserGroupStreamState extends DefaultGlobalStreamState<Integer> implements UserTopN {

    public DefaultGlobalUserGroupStreamState(TopNProperties topNProperties) {
        super(topNProperties);
    }


}
