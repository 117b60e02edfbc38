package com.telmeno.sdk.mvp.model;

public enum ScreenType {
    SCREEN_PORT, SCREEN_LAND
}
