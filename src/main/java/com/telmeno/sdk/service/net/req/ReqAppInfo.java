/*
 * Body of ServiceApi2.submitAppInfo: app and device details, keyed by these field names.
 */
package com.telmeno.sdk.service.net.req;

import com.telmeno.sdk.entity.BaseRequset;

public class ReqAppInfo extends BaseRequset {

    public String app_name;
    public String package_name;
    public String version_name;
    public String model;
    public String os_version;
}
