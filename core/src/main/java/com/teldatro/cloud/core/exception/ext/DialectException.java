/*
 * A CoCoException subtype that marks failures in choosing or using a database dialect. Every
 * constructor forwards its code, message and cause unchanged to the CoCoException constructor with
 * the same parameters, and adds no state or logic.
 */
package com.teldatro.cloud.core.exception.ext;

import com.teldatro.cloud.core.exception.CoCoException;

/**
 * 
 * @Descrip 数据库方言异常
 */
public class DialectException extends CoCoException {

	/**
	 * Serialization version; keep it as it is while serialized instances must stay compatible.
	 */
	private static final long serialVersionUID = 1400158800970742430L;

	public DialectException() {
		super();
	}
	
	public DialectException(int error_code) {
		super(error_code);
	}
	
	public DialectException(Throwable cause) {
		super(cause);
	}
	  
    public DialectException(int error_code,String message) {
		super(error_code,message);
	}
    
    public DialectException(int error_code, Throwable cause) {
		super(error_code,cause);
	}

	public DialectException(String message, Throwable cause) {
		super(message,cause);
	}
	
	public DialectException(int error_code, String message, Throwable cause) {
		super(error_code,message,cause);
	}
}
