/*
 * Turns a map from date keys to per-service-user counts into one total per month, sorted by month
 * number. Blank keys are skipped.
 */
package com.teldatro.cloud.DTO;

import java.io.Serializable;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import lombok.Data;

@Data
public class CloudMonthNumDTO implements Serializable {

    private static final long serialVersionUID = -6030371966561106368L;

    private String date;

    private int num;

    private int month;

    /**
     * A null map gives an empty list. Keys for the same month in different years each become a
     * separate entry.
     */
    public static List<CloudMonthNumDTO> fromMonthServiceMap(Map<String, List<CloudMonthServiceNumDTO>> monthServiceMap) {
        List<CloudMonthNumDTO> result = new LinkedList<>();
        if (monthServiceMap != null) {
            for (Map.Entry<String, List<CloudMonthServiceNumDTO>> entry : monthServiceMap.entrySet()) {
                if (StringUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                CloudMonthNumDTO cloudMonthNumDTO = new CloudMonthNumDTO();
                // Key "2024-03" splits to "03", which gives month 3 and date "3月". A key with no
                // dash throws ArrayIndexOutOfBoundsException.
                cloudMonthNumDTO.setMonth(Integer.parseInt(entry.getKey().split("-")[1]));
                cloudMonthNumDTO.setDate(cloudMonthNumDTO.getMonth() + "月");
                // A null list leaves num at 0, so that month still appears.
                if (entry.getValue() != null) {
                    cloudMonthNumDTO.setNum(entry.getValue().stream().mapToInt(CloudMonthServiceNumDTO::getNum).sum());
                }
                result.add(cloudMonthNumDTO);
            }
        }
        // The map's iteration order is not relied on; this sort fixes the final order.
        result = result.stream().sorted(Comparator.comparing(CloudMonthNumDTO::getMonth)).collect(Collectors.toList());
        return result;
    }
}
