package com.teldatro.cloud;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.test.context.EmbeddedKafka;

import com.alibaba.fastjson.JSONObject;
import com.teldatro.cloud.DTO.ThreadUserDTO;
import com.teldatro.cloud.VO.TeldatroUserInfoEntity;
import com.teldatro.cloud.base.PageBaseQuery;
import com.teldatro.cloud.common.RequestContext;
import com.teldatro.cloud.common.Result;
import com.teldatro.stub.platform.PlatformStub;

/**
 * The one Spring context of cloud-service's tests: the whole cloud service on MariaDB (database teldatro_cloud_it, or the
 * system property cloud.test.db), Redis, an embedded Kafka broker and the platform stand-in started here on a free
 * port. Each test runs as user 1001 of enterprise 1 (super admin of stores 101-103) unless it logs in another.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.NONE, properties = "spring.datasource.url="
        + "jdbc:mysql://127.0.0.1:3306/${cloud.test.db:teldatro_cloud_it}?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=UTF-8")
@EmbeddedKafka(bootstrapServersProperty = "spring.kafka.bootstrap-servers")
public abstract class CloudServiceTest {

    public static final PlatformStub PLATFORM = PlatformStub.start(0);

    static {
        System.setProperty("platform.port", String.valueOf(PLATFORM.getPort()));
    }

    @Autowired
    protected JdbcTemplate jdbc;

    @BeforeEach
    void loginDefaultUser() {
        login(1001, 1, null);
    }

    /** Sets the current user in RequestContext as the platform's web layer does. */
    protected static ThreadUserDTO login(Integer userId, Integer groupId, String platform) {
        TeldatroUserInfoEntity user = new TeldatroUserInfoEntity();
        user.setId(userId);
        user.setUserName("user" + userId);
        user.setGroupId(groupId);
        ThreadUserDTO.UserData userData = new ThreadUserDTO.UserData();
        userData.setData(user);
        ThreadUserDTO threadUser = new ThreadUserDTO();
        threadUser.setToken("token-" + userId);
        threadUser.setPlatform(platform);
        threadUser.setUserData(userData);
        RequestContext.getCurrentContext().setValue("threadUserInfo", threadUser);
        return threadUser;
    }

    /** A page query of the filter: skip rows, limit a page, the total counted. */
    protected static <T> PageBaseQuery<T> page(T filter, long skip, long limit) {
        PageBaseQuery<T> query = new PageBaseQuery<>();
        query.setFilter(filter);
        query.setSkip(skip);
        query.setLimit(limit);
        query.setCount(true);
        return query;
    }

    /** The data of a successful result (code 200). */
    protected static <T> T ok(Result<T> result) {
        assertThat(result.getCode()).as(result.getMessage()).isEqualTo(200);
        return result.getData();
    }

    /** The stand-in's row of a table whose key has the value, or null. */
    protected static JSONObject row(String table, String key, int value) {
        synchronized (PLATFORM) {
            return PLATFORM.data(table).stream().map(o -> (JSONObject) o).filter(r -> r.getIntValue(key) == value).findFirst().orElse(null);
        }
    }

    /** The stand-in's department. */
    protected static JSONObject department(int id) {
        return row("departments", "id", id);
    }
}
