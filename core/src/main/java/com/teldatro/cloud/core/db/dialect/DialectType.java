/*
 * Holds the database product name strings that DialectKit compares a dialect name against.
 */
package com.teldatro.cloud.core.db.dialect;

/**
 * <p>Title:DialectType</p>
 */
public enum DialectType {
	MYSQL("MySQL"),
	ORACLE("Oracle"),
	SQLSERVER("Microsoft SQL Server");
	
	private final String value;
	
	private DialectType(String value) {
		this.value = value;	
	}
	
	public String getValue() {
		return value;
	}
}
