/*
 * Serializable pair of a record URL and a device id; the fixed serialVersionUID pins
 * serialized-form compatibility.
 */
package com.teldatro.cloud.VO;

import java.io.Serializable;

import lombok.Data;

@Data
public class PosRecordDeviceVO implements Serializable {

    private static final long serialVersionUID = 7016155182213121960L;

    private String recordUrl;

    private Integer deviceId;
}
