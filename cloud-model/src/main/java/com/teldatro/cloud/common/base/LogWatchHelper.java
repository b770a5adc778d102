/*
 * Times a run of named steps on the current thread and logs a summary. initLog binds one helper
 * holding a Spring StopWatch to the thread. newTask closes any running step and starts the next,
 * while addTaskCount and appendTaskLog attach counts and notes to whichever step is running. print
 * stops the watch, logs everything and unbinds the helper, and every static call reads the
 * thread-bound instance, so initLog must come first on the same thread.
 */
package com.teldatro.cloud.common.base;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.util.StopWatch;

@Slf4j
public class LogWatchHelper {

    public static final ThreadLocal<LogWatchHelper> threadLocal = new ThreadLocal<>();

    private StopWatch stopWatch;
    private int logCount = 0;
    /**
     * Insertion-ordered, so the logged maps list tasks in the order they were first touched.
     */
    private final Map<String, Long> taskCountMap = new LinkedHashMap<>();
    private final Map<String, String> taskLogMap = new LinkedHashMap<>();

    public static LogWatchHelper getThreadLocalLog() {
        return threadLocal.get();
    }


    public static void setThreadLocalLog(LogWatchHelper logWatchHelper) {
        threadLocal.set(logWatchHelper);
    }

    public static void removeThreadLocalLog() {
        threadLocal.remove();
    }

    /**
     * When a helper is already bound it is returned as is and logName is ignored.
     */
    public static LogWatchHelper initLog(String logName) {
        LogWatchHelper logWatchHelper = getThreadLocalLog();
        if (logWatchHelper == null) {
            logWatchHelper = new LogWatchHelper();
            logWatchHelper.stopWatch = new StopWatch(logName);
            setThreadLocalLog(logWatchHelper);
        }
        return logWatchHelper;
    }

    public void start(String taskName) {
        LogWatchHelper.newTask(taskName);
    }

    public static void newTask(String taskName) {
        LogWatchHelper logWatchHelper = LogWatchHelper.getThreadLocalLog();
        StopWatch stopWatch = logWatchHelper.stopWatch;
        // StopWatch will not start while a task runs, so the previous step is closed first.
        if (stopWatch.isRunning()) {
            stopWatch.stop();
        }
        stopWatch.start(taskName);
    }


    public static void appendTaskLog(String appendData) {
        LogWatchHelper logWatchHelper = LogWatchHelper.getThreadLocalLog();
        StopWatch stopWatch = logWatchHelper.stopWatch;
        Map<String, String> logDataMap = logWatchHelper.taskLogMap;
        String logData = logDataMap.get(stopWatch.currentTaskName());
        if (logData == null){
            logData = appendData;
        }else {
            // Notes for one task are joined with a full-width semicolon, e.g. list size10 then map
            // size70 gives list size10；map size70.
            logData+="；"+appendData;
        }
        logDataMap.put(stopWatch.currentTaskName(), logData);
    }

    public static void addTaskCount() {
        LogWatchHelper logWatchHelper = LogWatchHelper.getThreadLocalLog();
        StopWatch stopWatch = logWatchHelper.stopWatch;
        Map<String, Long> logCountMap = logWatchHelper.taskCountMap;
        Long taskCount = logCountMap.get(stopWatch.currentTaskName());
        if (taskCount == null) {
            taskCount = 0L;
        }
        // In main, 任务1 ends at 2 and 任务2 at 1, while logCount reaches 3.
        logCountMap.put(stopWatch.currentTaskName(), ++taskCount);

        logWatchHelper.logCount++;
    }

    public static void print(String content) {
        try {
            LogWatchHelper logWatchHelper = LogWatchHelper.getThreadLocalLog();
            StopWatch stopWatch = logWatchHelper.stopWatch;
            if (stopWatch.isRunning()) {
                stopWatch.stop();
            }
            log.info(stopWatch.prettyPrint());
            // Nanoseconds to milliseconds with four decimals, e.g. 1,234,567 ns logs as 1.2346.
            log.info("totalTimeMillis：{} count：{}", BigDecimal.valueOf(stopWatch.getTotalTimeNanos()).divide(BigDecimal.valueOf(1000000), 4, RoundingMode.HALF_UP).doubleValue(), logWatchHelper.logCount);
            log.info("taskCountMap info {}", logWatchHelper.taskCountMap);
            log.info("taskLogMap info {}", logWatchHelper.taskLogMap);

            log.info("task info {}", content);
        } finally {
            // Runs even if logging throws, so the thread is always unbound and later calls need
            // initLog again.
            LogWatchHelper.removeThreadLocalLog();
        }
    }


    public static void main(String[] args) throws InterruptedException {
        LogWatchHelper.initLog("组织架构树");

        LogWatchHelper.newTask("任务1");
        LogWatchHelper.addTaskCount();
        LogWatchHelper.addTaskCount();

        LogWatchHelper.newTask("任务2");
        LogWatchHelper.addTaskCount();
        LogWatchHelper.appendTaskLog("list size"+10);
        LogWatchHelper.appendTaskLog("map size"+70);

        LogWatchHelper.newTask("任务3");
        print("");
    }


}
