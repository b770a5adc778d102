/*
 * Lists four SQL statement kinds: insert, delete, update and select.
 */
package com.teldatro.cloud.core.plugin.cocosql;

/**
 * SQL类型
 */
public enum SqlType {

	INSERT,DELETE,UPDATE,SELECT;
}
