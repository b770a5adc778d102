/*
 * Declares the check whether this node sorts first among discovered instances.
 */
package com.teldatro.cloud.search.stream;

import org.springframework.cloud.client.ServiceInstance;

/**
 * 当前结点是否为第一个
 *
 */
public interface NodeSelect {


    public ServiceInstance firstIsMyself();

}
