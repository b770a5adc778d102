/*
 * Static wrappers that hand each id request straight to UUidUtils or GUIDUtils and return their
 * string unchanged.
 */
package com.teldatro.cloud.core.kit;

import com.teldatro.cloud.core.utils.GUIDUtils;
import com.teldatro.cloud.core.utils.UUidUtils;

/**
 *
 * @Descrip 获取UUID GUID等
 */
public class IdKit {

    /**
     * 获取32的uuid
     */
	public static String getEasyUUID() {
		return UUidUtils.getEasyUUID();
	}
	/**
	 * 获取以指定字符串位开始的uuid
	 */
	public static String getIntricateUUID(String body) {
		return UUidUtils.getIntricateUUID(body);
	}
	/**
	 * 组装id生成主要组合为machine code,sequence,timestamp
	 */
	public static String getGuuid() {
		// A new GUIDUtils is built on every call, so no GUIDUtils instance is kept between calls.
		return new GUIDUtils().getGuuid();
	}
	
}
