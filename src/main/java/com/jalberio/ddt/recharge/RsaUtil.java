/*
 * Signs and verifies UTF-8 text with SHA1withRSA, taking keys and signatures as Base64 text. sign
 * reads a PKCS#8 private key and returns a Base64 signature, or null if any step throws. verify
 * reads an X.509 public key and returns false if any step throws.
 */
package com.jalberio.ddt.recharge;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public final class RsaUtil {
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			Signature signature = Signature
					.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("utf-8"));
			byte[] signed = signature.sign();
			return Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean verify(String content, String sign, String publicKey){
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64.decode(publicKey);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
			Signature signature = Signature
					.getInstance("SHA1WithRSA");
			signature.initVerify(pubKey);
			signature.update(content.getBytes("utf-8"));
			// The signature is Base64-decoded here, so callers pass it in the same form that sign
			// returns.
			return signature.verify(Base64.decode(sign));
		} catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
