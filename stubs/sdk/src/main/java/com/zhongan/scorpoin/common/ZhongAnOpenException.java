/*
 * Stand-in for the Zhongan open-platform SDK's exception (insurer; served by no registry).
 */
package com.zhongan.scorpoin.common;

/**
 * A notification that cannot be read or answered.
 */
public class ZhongAnOpenException extends Exception {

    public ZhongAnOpenException(String message) {
        super(message);
    }
}
