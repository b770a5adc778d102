package com.teldatro.cloud.dao;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceTransactionManagerAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.JdbcTemplateAutoConfiguration;
import org.springframework.boot.autoconfigure.sql.init.SqlInitializationAutoConfiguration;
import org.springframework.boot.autoconfigure.transaction.TransactionAutoConfiguration;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.context.annotation.Import;

import com.baomidou.mybatisplus.autoconfigure.MybatisPlusAutoConfiguration;
import com.dtflys.forest.springboot.ForestAutoConfiguration;
import com.dtflys.forest.springboot.annotation.ForestScan;
import com.teldatro.cloud.common.CloudCommon;
import com.teldatro.cloud.excel.EasyExcelManager;
import com.teldatro.cloud.excel.SpringContextUtils;
import com.teldatro.cloud.excel.strategy.HeadOfficeBankStrategy;
import com.teldatro.cloud.listener.DepartmentsListener;
import com.teldatro.cloud.task.DeviceNoticeTask;
import com.teldatro.cloud.task.NoticeKafkaCollect;
import com.teldatro.cloud.task.StoreApprovedTask;
import com.teldatro.stub.platform.PlatformStub;

/**
 * Test-only boot configuration: the datasource with the schema applied, JdbcTemplate, MyBatis-Plus, the DAOs, the
 * organize and watch clients on the platform stand-in (started here on a free port), and the cloud-data beans under test.
 * No Kafka: the Kafka collector that DepartmentsListener holds but does not use is a mock.
 */
@SpringBootConfiguration
@ImportAutoConfiguration({DataSourceAutoConfiguration.class, DataSourceTransactionManagerAutoConfiguration.class,
        TransactionAutoConfiguration.class, JdbcTemplateAutoConfiguration.class, SqlInitializationAutoConfiguration.class, MybatisPlusAutoConfiguration.class, ForestAutoConfiguration.class})
@MapperScan("com.teldatro.cloud.dao")
@ForestScan({"com.teldatro.cloud.mater", "com.teldatro.cloud.watch"})
@Import({CloudCommon.class, EasyExcelManager.class, HeadOfficeBankStrategy.class, SpringContextUtils.class,
        StoreApprovedTask.class, DeviceNoticeTask.class, DepartmentsListener.class})
public class DaoTestApplication {

    @MockBean
    private NoticeKafkaCollect noticeKafkaCollect;

    public static final PlatformStub PLATFORM = PlatformStub.start(0);

    static {
        System.setProperty("platform.port", String.valueOf(PLATFORM.getPort()));
    }
}
