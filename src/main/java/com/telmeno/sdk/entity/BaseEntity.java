/*
 * Untyped response with paging totals, used for the order list and cancel replies.
 */
package com.telmeno.sdk.entity;

import com.telmeno.sdk.bean.BaseResponse;

public class BaseEntity extends BaseResponse<Object> {

    public Integer total;
    public Integer offset;
}
