/*
 * Pairs a department id with a nested StoreNumDTO of store-entry and watch counts; Lombok @Data
 * generates accessors, equals and toString for both classes.
 */
package com.teldatro.cloud.DTO;

import java.io.Serializable;

import lombok.Data;

@Data
public class CloudWatchStoreNumDTO implements Serializable {

	private static final long serialVersionUID = -8618812913050014100L;

	private Integer depId;
	public StoreNumDTO getServiceRecordEnterStore;
	
	@Data
	public static class StoreNumDTO {
		
		private Integer enterStoreTimes;
		private Integer enterStoreNum;
		private Integer watchShoreNum;
	}
	
}
