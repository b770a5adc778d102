/*
 * Picks and caches a SQL paging dialect by database product name. It builds an Oracle or SQL
 * Server dialect when the name equals that DialectType value, and a MySQL dialect for any other
 * name.
 */
package com.teldatro.cloud.core.db.dialect;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title:DialectKit</p>
 */
public class DialectKit {
	  private static Map<String, Dialect> DialectMap = new HashMap<String, Dialect>();
	 
	  /**
	   * Get Dialect
	   * @param dialectName
	   * @return Dialect
	   */
	  public static synchronized Dialect getDialect(String dialectName) {
	    Dialect dialect = null;
	    try {
	        dialect = DialectMap.get(dialectName);
	        if(dialect == null) {
	           if(DialectType.ORACLE.getValue().equals(dialectName)) {
	                dialect = OracleDialect.class.newInstance();
	            } else if(DialectType.SQLSERVER.getValue().equals(dialectName)) {
	            	dialect= SqlServerDialect.class.newInstance();
	            }else{
	            	// Any other name, including null, falls through to MysqlDialect, and that
	            	// instance is then cached under the given name.
	            	dialect= MysqlDialect.class.newInstance();
	            }
	           DialectMap.put(dialectName, dialect);
	        }
	    } catch (InstantiationException e) {
	        e.printStackTrace();
	    } catch (IllegalAccessException e) {
	        e.printStackTrace();
	    }
	    // This is null only when reflective construction threw; such failures are printed and
	    // never stored in the map.
	    return dialect;
	  }
}
