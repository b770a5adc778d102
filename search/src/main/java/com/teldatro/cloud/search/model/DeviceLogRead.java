package com.teldatro.cloud.search.model;

import org.springframework.data.elasticsearch.annotations.Document;
import org.springframework.data.elasticsearch.annotations.Setting;

/**
 * 设备日志索引文档(读), 与 DeviceLogWrite 同一索引同样字段
 */
@Document(indexName = "device-log")
@Setting(useServerConfiguration = true)
public class DeviceLogRead extends DeviceLogWrite {
}
