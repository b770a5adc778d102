/*
 * Supplies a generic id to entity subclasses, which the database's auto-increment column fills on
 * insert under IdType.AUTO.
 */
package com.teldatro.cloud.base;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

import java.io.Serializable;

/**
 * 数字自增主键实体基类
 */
@Data
public class IdNumEntity<T> implements Serializable {

    @TableId(type = IdType.AUTO)
    private T id;
}
