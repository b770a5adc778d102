/*
 * Buffers the rows EasyExcel parses and hands them in batches to the strategy registered for the
 * row class, then clears the buffer. EasyExcel calls invoke once per row and doAfterAllAnalysed
 * once at the end, which passes on whatever rows are left.
 */
package com.teldatro.cloud.excel;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EasyExcelListener<T> extends AnalysisEventListener<T> {
    private static final Logger log = LoggerFactory.getLogger(EasyExcelListener.class);

    /**
     * 缓存读取的数据，达到 dealNum 条后交给策略处理，然后清理list ，方便内存回收
     */
    private List<T> dataList = new ArrayList<>();

    /**
     * 是否处理数据
     */
    private Boolean dealFlag;

    private Integer dealNum;

    /**
     * 处理时使用的参数
     */
    private Map<String, Object> params;

    /**
     * With this constructor dealFlag stays null, so rows are only collected and can be read back
     * through getDataList.
     */
    public EasyExcelListener() {
        params = null;
    }

    public EasyExcelListener(Boolean dealFlag, Integer dealNum, Map<String, Object> params) {
        this.dealFlag = dealFlag;
        this.dealNum = dealNum;
        this.params = params;
    }

    /**
     * With dealNum 1000, adding the 1000th row triggers a batch. dealNum must be non-null whenever
     * dealFlag is true, because it is unboxed here.
     */
    @Override
    public void invoke(T t, AnalysisContext analysisContext) {
        // 数据处理
        dataList.add(t);
        if (canDealData() && dataList.size() >= dealNum) {
            dealData(dataList, params);
        }
    }

    /**
     * Passes on the remainder, so 2500 rows give batches of 1000, 1000, then 500 here.
     */
    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
        if (canDealData()) {
            dealData(dataList, params);
        }
    }

    private boolean canDealData() {
        return Objects.nonNull(dealFlag) && dealFlag && CollectionUtils.isNotEmpty(dataList);
    }

    /**
     * The strategy is picked by the runtime class of the first row. If no strategy is registered
     * for it, the list is left uncleared.
     */
    public void dealData(List<T> dataList, Map<String, Object> params) {
        if (CollectionUtils.isNotEmpty(dataList)) {
            EasyExcelStrategy strategy = EasyExcelManager.getStrategy(dataList.get(0).getClass());
            if (strategy != null) {
                strategy.deal(dataList, params);
                // 存储完成清理 list
                dataList.clear();
            }
        }
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

}
