package com.sg.melvono.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

// Checks a pay result: memo={...};result={<signed part>&sign_type="RSA"&sign="<Base64 SHA1withRSA>"}
public class ResultChecker {
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	// The pay service's public key (Base64 X.509). The shipped value is a placeholder, so every
	// check fails; only test code assigns its own key here.
	static String publicKey = "YOUR_ALIPAY_PUBLIC_KEY";

	private static final String SIGN = "&sign_type=\"RSA\"&sign=\"";
	private final String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	public int checkSign() {
		try {
			int r = content.indexOf(";result=");
			String result = content.substring(r + ";result=".length());
			int s = result.indexOf(SIGN);
			String signed = result.substring(0, s);
			String sign = result.substring(s + SIGN.length(), result.indexOf('"', s + SIGN.length()));
			if (signed.startsWith("{")) {
				signed = signed.substring(1);
			}
			Signature verifier = Signature.getInstance("SHA1WithRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			verifier.update(signed.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(sign, Base64.DEFAULT)) ? RESULT_CHECK_SIGN_SUCCEED : RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			return RESULT_CHECK_SIGN_FAILED;
		}
	}
}
