/*
 * Copies the "resultStatus" and "result" entries out of an Alipay result map and ignores every
 * other key. A null map, or a missing key, leaves the matching field null.
 */
package com.obtara.easylive.golden.pay;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
	private String resultText;
	private String resultStatus;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}

		// Scanning the keys gives the same values as direct lookups. An absent key leaves its
		// field null rather than empty.
		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if (TextUtils.equals(key, "result")) {
				resultText = rawResult.get(key);
			}
		}
	}

	@Override
	public String toString() {
		// For example, status "9000" with no result entry gives resultStatus={9000};result={null}.
		return "resultStatus={" + resultStatus + "};result={" + resultText + "}";
	}

	/**
	 * @return the resultText
	 */
	public String getResult() {
		return resultText;
	}

	/**
	 * @return the resultStatus
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
