package com.teldatro.cloud.dao;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceTransactionManagerAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.JdbcTemplateAutoConfiguration;
import org.springframework.boot.autoconfigure.sql.init.SqlInitializationAutoConfiguration;
import org.springframework.boot.autoconfigure.transaction.TransactionAutoConfiguration;
import org.springframework.context.annotation.Import;

import com.baomidou.mybatisplus.autoconfigure.MybatisPlusAutoConfiguration;
import com.teldatro.cloud.common.CloudCommon;
import com.teldatro.cloud.excel.EasyExcelManager;
import com.teldatro.cloud.excel.SpringContextUtils;
import com.teldatro.cloud.excel.strategy.HeadOfficeBankStrategy;

/**
 * Test-only boot configuration: the datasource with the schema applied, JdbcTemplate, MyBatis-Plus, the DAOs, CloudCommon and the
 * excel import's beans, nothing else.
 */
@SpringBootConfiguration
@ImportAutoConfiguration({DataSourceAutoConfiguration.class, DataSourceTransactionManagerAutoConfiguration.class,
        TransactionAutoConfiguration.class, JdbcTemplateAutoConfiguration.class, SqlInitializationAutoConfiguration.class, MybatisPlusAutoConfiguration.class})
@MapperScan("com.teldatro.cloud.dao")
@Import({CloudCommon.class, EasyExcelManager.class, HeadOfficeBankStrategy.class, SpringContextUtils.class})
public class DaoTestApplication {
}
