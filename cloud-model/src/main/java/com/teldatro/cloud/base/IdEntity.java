/*
 * Supplies a generic id to entity subclasses; the shown ones use String. ASSIGN_ID generates
 * values for Long or String id types.
 */
package com.teldatro.cloud.base;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

import java.io.Serializable;

/**
 * 字符串主键实体基类: 调用方自行赋值, 未赋值时由 MyBatis-Plus 生成
 */
@Data
public class IdEntity<T> implements Serializable {

    @TableId(type = IdType.ASSIGN_ID)
    private T id;
}
