/*
 * Order data for pay: the buying role and its server, the amount as text, the product name and
 * description, and a free attach string, all public string fields.
 */
package com.w58.sdk.listener;

public class PayParam {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverid;
    public String serverName;
    public String money;
    public String productName;
    public String productDesc;
    public String attach;
}
