/*
 * Stand-in for the Yeepay merchant SDK (payment provider; its service classes are served by no registry).
 */
package com.yeepay.yop.sdk.service.sys;

/**
 * Makes {@link SysClient}s.
 */
public class SysClientBuilder {

    public static SysClientBuilder builder() {
        return new SysClientBuilder();
    }

    public SysClient build() {
        return new SysClient();
    }
}
