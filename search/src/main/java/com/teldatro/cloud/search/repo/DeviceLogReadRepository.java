/*
 * Spring Data Elasticsearch repository for the DeviceLogRead mapping, keyed by Integer ids.
 */
package com.teldatro.cloud.search.repo;

import com.teldatro.cloud.search.model.DeviceLogRead;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;

public interface DeviceLogReadRepository extends ElasticsearchRepository<DeviceLogRead, Integer> {

}
