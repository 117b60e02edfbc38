/*
 * Body of ServiceApi2.operationRole; is_create_role is primitive, so it is always sent, false when
 * unset, unlike null strings.
 */
package com.telmeno.sdk.service.net.req;

public class ReqRole extends ReqToken {

    public String server_id;
    public String server_name;
    public String role_id;
    public String role_name;
    public String role_level;
    public String vip_level;
    public String role_balance;
    public String party_name;
    public String role_create_time;
    public boolean is_create_role;
    public String role_power;
}
