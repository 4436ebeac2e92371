/*
 * Maps result code strings to six-digit codes, either alone through convertCode or together with a
 * message and vendor name packed into a TokenRet through convertErrorInfo. Both routes share the
 * private mapResultCode, so the code table lives in one switch. The class keeps no state, so calls
 * can come in any order. convertCode and convertErrorInfo catch any Throwable, pass it to
 * ErrorReporter and return null instead of throwing. getApiLevel reports the constant "1".
 */
package com.mobile.auth.gatewayauth.manager.compat;

import com.mobile.auth.gatewayauth.ErrorReporter;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class ResultCodeConverter implements ResultCodeProcessor {

    private String mapResultCode(String resultCode) {
        try {
            // A null code must not reach the String switch, which would throw
            // NullPointerException; it gets the fixed code "600011" instead.
            if (null == resultCode) {
                resultCode = "600011";
                return resultCode;
            }
            // Matching is exact String equality, so "-10001" becomes "600002", while an unlisted
            // value such as "1234", or "8000 " with a trailing space, falls to default and comes
            // back as given.
            switch (resultCode) {
                case "8000":
                    resultCode = "600000";
                    break;
                case "6000":
                    resultCode = "600001";
                    break;
                case "-10001":
                    resultCode = "600002";
                    break;
                case "-72931":
                    resultCode = "700000";
                    break;
                case "-10002":
                    resultCode = "600004";
                    break;
                case "-10003":
                    resultCode = "600005";
                    break;
                case "-10004":
                    resultCode = "600006";
                    break;
                case "-10005":
                    resultCode = "600007";
                    break;
                case "-10006":
                    resultCode = "600008";
                    break;
                case "-10007":
                    resultCode = "600009";
                    break;
                case "-10008":
                    resultCode = "600010";
                    break;
                case "-10009":
                    resultCode = "600013";
                    break;
                case "-10010":
                    resultCode = "600014";
                    break;
                case "-72932":
                    resultCode = "700001";
                    break;
                default:
                    // Unknown codes are passed through unchanged
                    break;
            }

            return resultCode;
        } catch (Throwable e) {
            // A failure here is reported and yields null, so callers can receive null even for
            // non-null input.
            ErrorReporter.report(e);
            return null;
        }
    }

    @Override
    public String convertCode(String resultCode) {
        try {
            return mapResultCode(resultCode);
        } catch (Throwable e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    @Override
    public String getApiLevel() {
        return "1";
    }

    @Override
    public TokenRet convertErrorInfo(String resultCode, String resultMsg, String vendorName) {
        try {
            TokenRet tokenRet = new TokenRet();
            // The code goes through the same table, so a null resultCode is stored as "600011";
            // message and vendor name are stored unchanged.
            tokenRet.setCode(mapResultCode(resultCode));
            tokenRet.setMsg(resultMsg);
            tokenRet.setVendorName(vendorName);
            return tokenRet;
        } catch (Throwable e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
