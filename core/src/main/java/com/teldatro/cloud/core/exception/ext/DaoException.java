/*
 * A CoCoException subtype whose own type marks database-access failures, so callers can catch them
 * apart from other framework errors. Each of its seven constructors passes its arguments unchanged
 * to the CoCoException constructor with the same parameters.
 */
package com.teldatro.cloud.core.exception.ext;

import com.teldatro.cloud.core.exception.CoCoException;

/**
 * 
 * @Descrip 数据库后台传递数据异常
 */
public class DaoException extends CoCoException {

	/**
	 * Fixed serialization version; changing it makes earlier serialized forms of this exception
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	public DaoException() {
		super();
	}
	
	public DaoException(int error_code) {
		super(error_code);
	}
	
	public DaoException(Throwable cause) {
		super(cause);
	}
	  
    public DaoException(int error_code,String message) {
		super(error_code,message);
	}
    
    public DaoException(int error_code, Throwable cause) {
		super(error_code,cause);
	}

	public DaoException(String message, Throwable cause) {
		super(message,cause);
	}
	
	public DaoException(int error_code, String message, Throwable cause) {
		super(error_code,message,cause);
	}

}
