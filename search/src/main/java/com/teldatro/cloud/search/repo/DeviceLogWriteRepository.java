/*
 * Spring Data Elasticsearch repository through which DeviceLogWrite documents are saved, keyed by
 * Integer ids.
 */
package com.teldatro.cloud.search.repo;

import com.teldatro.cloud.search.model.DeviceLogWrite;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;

public interface DeviceLogWriteRepository  extends ElasticsearchRepository<DeviceLogWrite, Integer> {


}
