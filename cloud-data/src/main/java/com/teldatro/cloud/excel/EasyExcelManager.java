/*
 * Maps each row class to the strategy bean class that handles it. The map is filled once at
 * startup from every EasyExcelStrategy bean Spring injects. It is static so the listener can look
 * strategies up without injection, and getStrategy finds nothing until init has run.
 */
package com.teldatro.cloud.excel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EasyExcelManager {
    private static final Logger log = LoggerFactory.getLogger(EasyExcelManager.class);

    private static final Map<Class<?>, Class<? extends EasyExcelStrategy>> STRATEGY_CLASS_MAP = new HashMap<>();

    @Autowired
    List<EasyExcelStrategy> strategyList;

    @PostConstruct
    public void init() {
        if (CollectionUtils.isNotEmpty(strategyList)) {
            for (EasyExcelStrategy strategy : strategyList) {
                Class<?> key = strategy.getKey();
                // A duplicate key is only logged, and the later strategy replaces the earlier one.
                if (STRATEGY_CLASS_MAP.containsKey(key)) {
                    log.error("策略key重复");
                }
                STRATEGY_CLASS_MAP.put(key, strategy.getClass());
            }
        }
    }

    /**
     * Matches the exact class, not its supertypes, and returns null when no strategy is registered
     * for it.
     */
    public static EasyExcelStrategy getStrategy(Class<?> clazz) {
        if (STRATEGY_CLASS_MAP.containsKey(clazz)) {
            return SpringContextUtils.getBean(STRATEGY_CLASS_MAP.get(clazz));
        } else {
            log.error("此实体类无对应处理策略");
        }
        return null;
    }

}
