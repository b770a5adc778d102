/*
 * A CoCoException subtype that marks validation failures, paired with codes in the 1003xx block of
 * ErrorCode. Each of its seven constructors forwards code, message and cause unchanged to the
 * matching CoCoException constructor and adds no state.
 */
package com.teldatro.cloud.core.exception.ext;

import com.teldatro.cloud.core.exception.CoCoException;

/**
 * 
 * @Descrip 验证异常
 */
public class ValidateException extends CoCoException {

	/**
	 * Serialization version; leave it unchanged while serialized instances must stay readable.
	 */
	private static final long serialVersionUID = -6272478478296013492L;
	
	public ValidateException() {
		super();
	}
	
	public ValidateException(int error_code) {
		super(error_code);
	}
	
	public ValidateException(Throwable cause) {
		super(cause);
	}
	  
    public ValidateException(int error_code,String message) {
		super(error_code,message);
	}
    
    public ValidateException(int error_code, Throwable cause) {
		super(error_code,cause);
	}

	public ValidateException(String message, Throwable cause) {
		super(message,cause);
	}
	
	public ValidateException(int error_code, String message, Throwable cause) {
		super(error_code,message,cause);
	}
	

}
