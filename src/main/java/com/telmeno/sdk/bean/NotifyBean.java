/*
 * Title and text of a notice, held as plain public fields.
 */
package com.telmeno.sdk.bean;

public class NotifyBean {

    public String title;
    public String content;
}
