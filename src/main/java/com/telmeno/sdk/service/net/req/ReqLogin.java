/*
 * Sent unchanged to ServiceApi2.login or register; only the endpoint differs.
 */
package com.telmeno.sdk.service.net.req;

import com.telmeno.sdk.entity.BaseRequset;

/**
 * User-name login and registration.
 */
public class ReqLogin extends BaseRequset {

    public String username;
    public String password;
}
