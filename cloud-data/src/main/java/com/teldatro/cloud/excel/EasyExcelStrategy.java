/*
 * Contract for a batch handler of parsed rows of one class.
 */
package com.teldatro.cloud.excel;

import java.util.List;
import java.util.Map;

public interface EasyExcelStrategy<T> {
    void deal(List<T> data, Map<String, Object> params);

    Class<T> getKey();
}
