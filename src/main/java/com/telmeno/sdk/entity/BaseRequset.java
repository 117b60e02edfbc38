/*
 * Request base whose fields copy DeviceManager's static values when the object is built, so later
 * changes there do not reach an already built request.
 */
package com.telmeno.sdk.entity;

import com.telmeno.sdk.DeviceManager;

/**
 * The app and device fields every request carries (DeviceManager must be initialised first).
 */
public class BaseRequset {

    public String appid = DeviceManager.appid;
    public String gameid = DeviceManager.gameid;
    public String imei = DeviceManager.imeil;
    public int channel_id = DeviceManager.agentid;
}
