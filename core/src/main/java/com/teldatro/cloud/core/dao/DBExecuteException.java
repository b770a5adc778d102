/*
 * Checked exception for failures while executing database work, built from a message, a cause, or
 * both.
 */
package com.teldatro.cloud.core.dao;

public class DBExecuteException extends Exception {

	private static final long serialVersionUID = 1L;

	public DBExecuteException(String message) {
        super(message);
    }

    public DBExecuteException(Throwable cause) {
        super(cause);
    }

    public DBExecuteException(String message, Throwable cause) {
        super(message, cause);
    }
}
