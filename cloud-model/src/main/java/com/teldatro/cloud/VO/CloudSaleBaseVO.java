/*
 * Serializable Lombok holder pairing a store's name and id with monthly counts and a monthly sale
 * amount.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

import java.io.Serializable;

@Data
public class CloudSaleBaseVO implements Serializable {

  private static final long serialVersionUID = -5354684754593359956L;

  private String storeName;
  private String storeId;
  private int personNumMonth;
  private int orderNumMonth;
  private int newClientMonth;
  private double saleCloudMonth;
}
