/*
 * Bound from the search.top prefix; topN, 10 by default, sizes each local group stream.
 */
package com.teldatro.cloud.search.stream;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@ConfigurationProperties("search.top")
@Data
@Configuration
public class TopNProperties {

    private boolean enabled = true;

    private int topN = 10;

}
