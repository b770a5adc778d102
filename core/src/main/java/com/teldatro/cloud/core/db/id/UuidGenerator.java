/*
 * Supplies ids through IdGenerator, and getId returns null on every call.
 */
package com.teldatro.cloud.core.db.id;

/**
 * <p>Title:UuidGenerator</p>
 * <p>Description: uuid生成器</p>
 */
public class UuidGenerator implements IdGenerator{

    
    @Override
    public Object getId(){
        
        return null;
    }
}
