/*
 * A CoCoException subtype that marks failures in the kit helpers. Each of its seven constructors
 * hands its code, message and cause unchanged to the CoCoException constructor with the same
 * parameters; it holds no state of its own.
 */
package com.teldatro.cloud.core.exception.ext;

import com.teldatro.cloud.core.exception.CoCoException;

/**
 * 
 * @Descrip kit 异常
 */
public class KitException extends CoCoException {

	/**
	 * Serialization version; changing it breaks reading instances that were serialized before the
	 * change.
	 */
	private static final long serialVersionUID = 9140372381559365348L;

	public KitException() {
		super();
	}
	
	public KitException(int error_code) {
		super(error_code);
	}
	
	public KitException(Throwable cause) {
		super(cause);
	}
	  
    public KitException(int error_code,String message) {
		super(error_code,message);
	}
    
    public KitException(int error_code, Throwable cause) {
		super(error_code,cause);
	}

	public KitException(String message, Throwable cause) {
		super(message,cause);
	}
	
	public KitException(int error_code, String message, Throwable cause) {
		super(error_code,message,cause);
	}

}
