/*
 * Response of a verified-identity query: code, message and time at the top level, plus a DataBean
 * of personal details. All fields are private and use bean-style getters and setters. The
 * underscore in is_verified carries through to getIs_verified and setIs_verified.
 */
package com.w58.sdk.listener;

public class VerifiedInfoResult {

    private int code;
    private String msg;
    /**
     * time is kept as text and never parsed here.
     */
    private String time;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer VerifiedInfoResult.
     */
    public static class DataBean {

        /**
         * age and is_verified are ints, so an unset value reads as 0 rather than null, unlike the
         * string fields.
         */
        private int age;
        private String birthday;
        private String idcard;
        private String sex;
        private int is_verified;
        private String realname;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getIs_verified() {
            return is_verified;
        }

        public void setIs_verified(int is_verified) {
            this.is_verified = is_verified;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }
}
