package com.teldatro.cloud.core.db.id;

/**
 * id生成器 <p>Title:IdGenerator</p>
 */
public interface IdGenerator{

    /**
     * <p>Title:getId</p>
     * <p>Description:获取下一个id</p>
     * @return       
     */
    public Object getId();
}
