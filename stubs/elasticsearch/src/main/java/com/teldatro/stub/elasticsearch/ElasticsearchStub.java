package com.teldatro.stub.elasticsearch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.http.HttpServerTransport;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.node.NodeValidationException;
import org.elasticsearch.transport.Netty4Plugin;

/**
 * Stand-in for the Elasticsearch host of the search service: an Elasticsearch 7.17 node started in
 * this JVM from Maven Central's jars, single-node discovery, HTTP over the Netty4 transport plug-in.
 * Run with -Des.port=9200 (HTTP port, 0 = a free one) and -Des.data=DIR (data path, default a new
 * temporary directory).
 */
public class ElasticsearchStub {

    private final Node node;

    private ElasticsearchStub(Node node) {
        this.node = node;
    }

    /**
     * Starts a node whose HTTP port is {@code port} (0 = a free port); {@code dataPath} null = a new
     * temporary directory.
     */
    public static ElasticsearchStub start(int port, String dataPath) throws IOException, NodeValidationException {
        // The node casts log4j's context to log4j-core's, so log4j-core must serve the log4j API even
        // where a Spring Boot classpath also has log4j-to-slf4j.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.core.impl.Log4jContextFactory");
        Path home = Files.createTempDirectory("es-stub");
        Settings settings = Settings.builder()
                .put("path.home", home.toString())
                .put("path.data", dataPath == null ? home.resolve("data").toString() : dataPath)
                .put("cluster.name", "es-stub")
                .put("node.name", "es-stub")
                .put("discovery.type", "single-node")
                .put("network.host", "127.0.0.1")
                .put("http.port", port)
                .put("transport.port", 0)
                .build();
        Node node = new Node(InternalSettingsPreparer.prepareEnvironment(settings, Collections.emptyMap(), null,
                () -> "es-stub"), Collections.singletonList(Netty4Plugin.class), true) {
        };
        node.start();
        return new ElasticsearchStub(node);
    }

    public int getPort() {
        return node.injector().getInstance(HttpServerTransport.class).boundAddress().publishAddress().getPort();
    }

    public void stop() throws IOException {
        node.close();
    }

    public static void main(String[] args) throws Exception {
        String dataPath = System.getProperty("es.data");
        ElasticsearchStub stub = start(Integer.getInteger("es.port", 9200),
                dataPath == null ? null : Paths.get(dataPath).toAbsolutePath().toString());
        System.out.println("Elasticsearch stand-in listening on http://127.0.0.1:" + stub.getPort());
        // The node's threads are daemons: keep the main thread alive until the JVM is stopped.
        new CountDownLatch(1).await();
    }
}
