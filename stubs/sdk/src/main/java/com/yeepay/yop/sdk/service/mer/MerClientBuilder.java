/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.mer;

/**
 * Makes {@link MerClient}s.
 */
public class MerClientBuilder {

    public static MerClientBuilder builder() {
        return new MerClientBuilder();
    }

    public MerClient build() {
        return new MerClient();
    }
}
