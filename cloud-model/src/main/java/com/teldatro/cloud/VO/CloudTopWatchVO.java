/*
 * Groups four lists of store statistics (business rates, business prices, monthly counts and
 * online times) into one serializable view object.
 */
package com.teldatro.cloud.VO;

import com.teldatro.cloud.DTO.CloudBusinessPriceDTO;
import com.teldatro.cloud.DTO.CloudBusinessRateDTO;
import com.teldatro.cloud.DTO.CloudMonthNumDTO;
import com.teldatro.cloud.DTO.CloudOnlineTimeDTO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CloudTopWatchVO implements Serializable {
    private static final long serialVersionUID = -1176123708139786253L;

    //商铺业务数据——比率
    List<CloudBusinessRateDTO> businessRate;

    //商铺业务价值--价格
    List<CloudBusinessPriceDTO> businessPrice;

    //男女客流量
    List<CloudMonthNumDTO> monthNum;

    //在线时间
    List<CloudOnlineTimeDTO> onlineTime;
}
