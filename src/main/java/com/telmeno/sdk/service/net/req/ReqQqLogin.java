/*
 * Body of ServiceApi2.qqLogin, carrying openid and access_token under those JSON keys.
 */
package com.telmeno.sdk.service.net.req;

import com.telmeno.sdk.entity.BaseRequset;

public class ReqQqLogin extends BaseRequset {

    public String openid;
    public String access_token;
}
