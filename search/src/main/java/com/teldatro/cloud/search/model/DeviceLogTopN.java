/*
 * Elasticsearch document in index device-top holding one user's top list as a string under an
 * integer id, with index settings taken from the server.
 */
package com.teldatro.cloud.search.model;

import lombok.Data;
import org.springframework.data.annotation.Id;
import org.springframework.data.elasticsearch.annotations.Document;
import org.springframework.data.elasticsearch.annotations.Setting;

@Data
@Document(indexName = "device-top")
@Setting(useServerConfiguration = true)
public class DeviceLogTopN {

    @Id
    private Integer id;

    private int userId;

    private String topList;

}
