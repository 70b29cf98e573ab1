/*
 * Stand-in for the QQ sign-in SDK's open API (OpenId and user info of an access token), which is
 * outside code that is not in this project. It asks no server: the OpenId is made from the token
 * and the nickname from the OpenId, and both are handed to the callback at once.
 */
package com.tencent.tauth;

import com.tencent.tauth.b.a;
import com.tencent.tauth.b.b;

public final class a_2 {

	public static void a(String accessToken, com.tencent.tauth.a.a_2 callback) {
		if (accessToken == null || accessToken.length() == 0) {
			callback.a("access_token is empty");
			return;
		}
		String openId = String.format("%032X", accessToken.hashCode() & 0xffffffffL);
		callback.a((Object) new b(openId, accessToken));
	}

	public static void a(String accessToken, String appId, String openId, com.tencent.tauth.a.a_2 callback) {
		if (openId == null || openId.length() == 0) {
			callback.a("openid is empty");
			return;
		}
		callback.a((Object) new a("QQ" + openId.substring(openId.length() - 6), null, null, null));
	}
}
