package com.teldatro.cloud.core.db.dialect;

/**
 * <p>Title:Dialect</p>
 */
public abstract class Dialect { 
    /**默认分页*/
    public final static int defaultPageSize = 20;
    
    /**
     * <p>Title:paginate</p>
     * <p>Description: 分页 </p>
     * @param sql
     * @param pageNumber
     * @param pageSize
     * @return      
     */
    public abstract String paginate(String sql, int pageNumber, int pageSize); 
}
