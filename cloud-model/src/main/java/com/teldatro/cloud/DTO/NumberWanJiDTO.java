/*
 * Wraps a single primitive double, which defaults to 0.0 when unset.
 */
package com.teldatro.cloud.DTO;

import lombok.Data;

@Data
public class NumberWanJiDTO {
    private double num;
}
