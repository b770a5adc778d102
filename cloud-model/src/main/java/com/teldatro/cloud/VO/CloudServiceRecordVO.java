/*
 * Serializable Lombok holder grouping one client's info with their store-entry and client-store
 * record lists.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CloudServiceRecordVO implements Serializable {

  private static final long serialVersionUID = 5509391638238612044L;

  private CloudServiceClientInfoVO clientInfo;
  List<CloudServiceEnterStoreVO> enterStore;
  List<CloudServiceClientStoreVO> clientStore;
}
