/*
 * Adds no fields: ServiceApi2.verifyInfo sends just the inherited token.
 */
package com.telmeno.sdk.service.net.req;

public class ReqIsVerified extends ReqToken {
}
