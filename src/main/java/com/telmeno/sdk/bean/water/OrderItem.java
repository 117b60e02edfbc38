/*
 * One order row as the server sends it, with the common response and paging fields inherited from
 * BaseEntity.
 */
package com.telmeno.sdk.bean.water;

import com.telmeno.sdk.entity.BaseEntity;

public class OrderItem extends BaseEntity {

    public String orderId;
    public String gameName;
    public String logo;
    public String amount;
    public String payTypeStr;
    // 0 unpaid, 1 paid, 2 cancelled
    public int status;
    public String statusStr;
    public String createTime;
}
