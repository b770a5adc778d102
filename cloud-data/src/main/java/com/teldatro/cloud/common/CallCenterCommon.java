/*
 * Empty Spring service bean with no fields or methods of its own.
 */
package com.teldatro.cloud.common;

import org.springframework.stereotype.Service;

@Service
public class CallCenterCommon {
}
