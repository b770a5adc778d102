package com.teldatro.cloud.core.db.plugin.cloud;

/**
 * <p>
 * Title:CloudDb
 * </p>
 */
public class CloudDb{
}
