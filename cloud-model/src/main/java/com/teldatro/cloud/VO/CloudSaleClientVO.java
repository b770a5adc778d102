/*
 * Converts ClientWanJiDTO records into serializable client view objects holding name, image, id
 * and frequency; the list overload maps each element through the single-item converter.
 */
package com.teldatro.cloud.VO;

import com.teldatro.cloud.DTO.ClientWanJiDTO;
import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Data
public class CloudSaleClientVO implements Serializable {

  private static final long serialVersionUID = 3853017894188992220L;

  private String clientName;
  private String clientImage;
  private String clientId;
  private Integer frequency;

  /**
   * A null DTO yields an empty object, not null; nickname, photo and total-enter count are copied
   * while clientId is left unset.
   */
  public static CloudSaleClientVO fromClientWanJiDTO(ClientWanJiDTO clientWanJiDTO) {
    CloudSaleClientVO cloudSaleClientVO = new CloudSaleClientVO();
    if (clientWanJiDTO == null) {
      return cloudSaleClientVO;
    }
    cloudSaleClientVO.setClientName(clientWanJiDTO.getNickName());
    cloudSaleClientVO.setClientImage(clientWanJiDTO.getPhoto());
    cloudSaleClientVO.setFrequency(clientWanJiDTO.getTotalEnterNum());
    return cloudSaleClientVO;
  }

  public static List<CloudSaleClientVO> fromClientWanJiDTO(
      List<ClientWanJiDTO> clientWanJiDTOList) {
    List<CloudSaleClientVO> cloudSaleClientVOList = new ArrayList<>();
    // Null or empty input returns a new empty mutable list, so callers need no null check.
    if (clientWanJiDTOList == null || clientWanJiDTOList.size() == 0) {
      return cloudSaleClientVOList;
    }
    for (ClientWanJiDTO clientWanJiDTO : clientWanJiDTOList) {
      // A null element still adds an all-null object, so the output size always matches the input
      // size.
      CloudSaleClientVO cloudSaleClientVO = CloudSaleClientVO.fromClientWanJiDTO(clientWanJiDTO);
      cloudSaleClientVOList.add(cloudSaleClientVO);
    }
    return cloudSaleClientVOList;
  }
}
