/*
 * Picks a single leader among search nodes: the instance list is copied and sorted by URI, and the
 * first entry is returned only when its URI equals this node's own; otherwise, or when no instance
 * is listed, the result is null.
 */
package com.teldatro.cloud.search.stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.stereotype.Component;

@Component
public class NodeSelectImpl implements NodeSelect {

    @Autowired
    private DiscoveryClient discoveryClient;

    @Autowired
    private ServiceInstance serviceInstance;

    @Override
    public ServiceInstance firstIsMyself() {
        // Copied so the sort does not reorder the discovery client's list.
        List<ServiceInstance> serviceInstanceList = new ArrayList<>(discoveryClient.getInstances("teldatro-search"));
        Collections.sort(serviceInstanceList, new Comparator<ServiceInstance>() {
            @Override
            public int compare(ServiceInstance o1, ServiceInstance o2) {
                return o1.getUri().compareTo(o2.getUri());
            }
        });
        if(serviceInstanceList.isEmpty()) {
            return null;
        }
        final ServiceInstance firstInstance = serviceInstanceList.get(0);
        if(firstInstance == null) {
            return null;
        }
        // If every node sees the same list, at most one of them gets a non-null result.
        return firstInstance.getUri().equals(this.serviceInstance.getUri()) ? firstInstance : null;
    }
}
