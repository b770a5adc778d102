/*
 * A CoCoException subtype that marks failures while building paged SQL, such as the
 * PAGING_SQL_UNKNOWN_DB_TYPE case in ErrorCode. Each of its seven constructors forwards its
 * arguments unchanged to the matching CoCoException constructor and adds no state.
 */
package com.teldatro.cloud.core.exception.ext;

import com.teldatro.cloud.core.exception.CoCoException;

/**
 * 
 * @Descrip 分页SQL异常
 */
public class PagingSqlException extends CoCoException {

	/**
	 * Serialization version; keep it fixed so serialized instances stay readable.
	 */
	private static final long serialVersionUID = -4322962236217987642L;
	
	public PagingSqlException() {
		super();
	}
	
	public PagingSqlException(int error_code) {
		super(error_code);
	}

	public PagingSqlException(Throwable cause) {
		super(cause);
	}
	  
    public PagingSqlException(int error_code,String message) {
		super(error_code,message);
	}
    
    public PagingSqlException(int error_code, Throwable cause) {
		super(error_code,cause);
	}

	public PagingSqlException(String message, Throwable cause) {
		super(message,cause);
	}
	
	public PagingSqlException(int error_code, String message, Throwable cause) {
		super(error_code,message,cause);
	}

}
