/*
 * Turns grouped average-wait records into per-period entries, each with a date label and one entry
 * per store. fromAvgTimeMap chooses the label by mode: with hasDay, it sorts the map keys as
 * strings and cuts each key down to a short label. Otherwise it parses the keys as integers and
 * takes the label at the same position in timeRange. Both paths pass each period's records to
 * getAvgTimeStoreList, which applies the optional store filter and converts seconds to minutes.
 */
package com.teldatro.cloud.VO;

import com.teldatro.cloud.DTO.CloudAvgTimeDTO;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class CloudAvgTimeVO implements Serializable {

    private String date;

    private List<CloudAvgTimeStoreVO> cloudAvgTimeStoreList;

    public static List<CloudAvgTimeVO> fromAvgTimeMap(Map<String, List<CloudAvgTimeDTO>> avgTimeMap, String storeId, boolean hasDay, List<String>timeRange) {
        List<CloudAvgTimeVO> result = new LinkedList<>();
        if (hasDay) {
            // String sorting sets the output order, and each key needs at least 10 characters or
            // substring throws.
            List<String>timeList = avgTimeMap.keySet().stream().sorted().collect(Collectors.toList());
            for (String time : timeList) {
                CloudAvgTimeVO cloudAvgTime = new CloudAvgTimeVO();
                String date = time.substring(5,10).replace("-","/");
                List<CloudAvgTimeStoreVO> cloudAvgTimeStoreList = getAvgTimeStoreList(avgTimeMap.get(time), storeId);
                cloudAvgTime.setCloudAvgTimeStoreList(cloudAvgTimeStoreList);
                cloudAvgTime.setDate(date);
                result.add(cloudAvgTime);
            }
        } else {
            // Numeric sorting puts "10" after "9", and timeRange must hold a label for every
            // distinct key.
            List<Integer>weekSign = avgTimeMap.keySet().stream().map(Integer::parseInt).distinct().sorted().collect(Collectors.toList());
            for (int index = 0; index < weekSign.size(); index++) {
                CloudAvgTimeVO cloudAvgTime = new CloudAvgTimeVO();
                cloudAvgTime.setDate(timeRange.get(index));
                // The parsed int rebuilds the key, so a key such as "07" finds nothing and ends up
                // as an empty list.
                List<CloudAvgTimeStoreVO> cloudAvgTimeStoreList = getAvgTimeStoreList(avgTimeMap.get(String.valueOf(weekSign.get(index))), storeId);
                cloudAvgTime.setCloudAvgTimeStoreList(cloudAvgTimeStoreList);
                result.add(cloudAvgTime);
            }
        }
        return result;
    }

    private static List<CloudAvgTimeStoreVO>getAvgTimeStoreList(List<CloudAvgTimeDTO>avgTime, String storeId) {
        List<CloudAvgTimeStoreVO> cloudAvgTimeStoreList = new LinkedList<>();
        if (avgTime != null) {
            for (CloudAvgTimeDTO cloudAvgTimeDTO : avgTime) {
                // A null or empty storeId keeps every record, while any other value keeps only
                // records whose depId matches it.
                if (StringUtils.isNotEmpty(storeId)) {
                    if (!storeId.equals(cloudAvgTimeDTO.getDepId())) {
                        continue;
                    }
                }
                CloudAvgTimeStoreVO storeVO = new CloudAvgTimeStoreVO();
                storeVO.setStoreName(cloudAvgTimeDTO.getDepName());
                // getAvgTime (seconds) must be non-null. For example, 150 becomes "2.50", so avgTime
                // is 2.5 minutes and remark is "2分30秒".
                String timeFormat = String.format("%.2f", cloudAvgTimeDTO.getAvgTime().longValue() / 60.0d);
                // Parsing the formatted string back limits avgTime to two decimals, so 100 seconds
                // gives 1.67.
                storeVO.setAvgTime(Double.parseDouble(timeFormat));
                storeVO.setRemark(cloudAvgTimeDTO.getAvgTime() / 60 + "分" + cloudAvgTimeDTO.getAvgTime() % 60 + "秒");
                cloudAvgTimeStoreList.add(storeVO);
            }
        }
        return cloudAvgTimeStoreList;
    }

    @Data
    public static class CloudAvgTimeStoreVO {

        private Double avgTime;

        private String remark;

        private String storeName;
    }

}
