/*
 * Spring Data Elasticsearch repository saving and loading DeviceLogTopN documents by Integer id.
 */
package com.teldatro.cloud.search.repo;

import com.teldatro.cloud.search.model.DeviceLogTopN;

import org.springframework.data.elasticsearch.repository.ElasticsearchRepository;

public interface DeviceLogTopNRepository extends ElasticsearchRepository<DeviceLogTopN, Integer> {



}
