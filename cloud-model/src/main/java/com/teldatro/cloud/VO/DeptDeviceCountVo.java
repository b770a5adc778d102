/*
 * Counts a department's devices as online, offline and unbound, splitting unbound ones by type;
 * every counter starts at zero.
 */
package com.teldatro.cloud.VO;

import lombok.Data;

@Data
public class DeptDeviceCountVo {

	private Integer onlineCount = 0;
	
	private Integer offlineCount = 0;
	
	private Integer unbindCount = 0;
	
	private Integer unbindNvrCount = 0;
	
	private Integer unbindPosCount = 0;
	
	private Integer unbindIpcCount = 0;
}
