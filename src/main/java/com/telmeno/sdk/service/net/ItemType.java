/*
 * Method annotation read at runtime: WlJacksonConverterFactory swaps a method's declared response
 * type for the class given here.
 */
package com.telmeno.sdk.service.net;

import com.telmeno.sdk.entity.BaseEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The type the Jackson converter reads (list elements) for a method declared to return BaseEntity.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ItemType {
    /**
     * Must name a BaseEntity subclass, such as OrderItem.
     */
    Class<? extends BaseEntity> value();
}
