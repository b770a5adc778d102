/*
 * Carries one sync run's top lists, keyed by group, as the posted body.
 */
package com.teldatro.cloud.search.stream;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class SyncModel<G> {

    private Map<G, List<DeviceInfo>> syncList;

}
