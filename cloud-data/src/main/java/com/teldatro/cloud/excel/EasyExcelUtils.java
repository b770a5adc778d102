/*
 * Reads an uploaded Excel sheet into objects of a given class and passes them to the matching
 * strategy in batches of 1000. Also formats a date offset from today.
 */
package com.teldatro.cloud.excel;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.EasyExcelFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

public class EasyExcelUtils extends EasyExcelFactory {
    private static final Logger log = LoggerFactory.getLogger(EasyExcelUtils.class);

    private static final String UTF_8 = "UTF-8";
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 导入Excel，每 1000 条交给对应策略处理一次
     */
    public static <T> void doImportProcess(MultipartFile excel, Integer sheetNo, String sheetName, Class<T> clazz, Map<String, Object> params) {
        // 这里 指定文件 读入excel,一个个文件数据，然后在invoke操作单元格
        InputStream inputStream = null;
        // Parsing happens inside doRead, where the listener calls the strategy for each full batch
        // and once more for the remainder.
        try {
            inputStream = excel.getInputStream();
            EasyExcelListener<T> easyExcelListener = new EasyExcelListener<>(true, 1000, params);
            EasyExcel.read(inputStream, clazz, easyExcelListener).sheet(sheetNo, sheetName).doRead();
            log.info("导入完成");
            return;
        } catch (IOException e) {
            log.error("导入失败", e);
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Synchronized because the shared SimpleDateFormat is not thread-safe. An amount of -1 gives
     * yesterday's date as yyyy-MM-dd.
     */
    public static synchronized String getBefore(int amount){
        Calendar nowDate = Calendar.getInstance();
        nowDate.setTime(new Date());
        nowDate.add(Calendar.DATE, amount);
        return dateFormat.format(nowDate.getTime());
    }
}
