/*
 * Checks the RSA signature embedded in a payment result string. checkSign returns 2 when it
 * verifies, 1 when it fails or the sign type is not RSA, and 0 when parsing throws.
 */
package com.jalberio.ddt.recharge;

import org.json.JSONObject;

public final class PayResultVerifier {
	private String result;
	
	public PayResultVerifier(String result)
	{
		this.result = result;
	}
	int checkSign(){
		try {
			JSONObject e = PayUtils.parseParams(result,";");
			String resultParam = e.getString("result");
			// The first and last characters of the value are dropped before it is split on '&'.
			resultParam = resultParam.substring(1, resultParam.length() - 1);
			
			// The signed text is everything before "&sign_type=".
			String signParam = resultParam.substring(0,resultParam.indexOf("&sign_type="));
			JSONObject objParam = PayUtils.parseParams(resultParam,"&");
			String signType = objParam.getString("sign_type").replace("\"", "");
			String sign = objParam.getString("sign").replace("\"", "");
			
			if(signType.equalsIgnoreCase("RSA")){
				if ( !RsaUtil.verify(signParam, sign, PayConfig.publicKey) ) {
					return 1;
				}
			} else {
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return 2;

	}
}
