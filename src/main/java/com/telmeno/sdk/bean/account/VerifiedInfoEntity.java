package com.telmeno.sdk.bean.account;

/**
 * Real-name details of an account; IsPayRealPopPresenter treats is_verified 1 as verified.
 */
public class VerifiedInfoEntity {

    public int age;
    public String birthday;
    public String idcard;
    public String sex;
    public int is_verified;
    public String realname;
}
