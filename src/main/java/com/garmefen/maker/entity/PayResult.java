/*
 * Parses a result into resultStatus, result and memo, either from a key-value map or from a
 * semicolon-separated string. The map constructor also splits result on '&' and pulls out user_id,
 * auth_code and result_code, optionally stripping surrounding quotes. The string constructor does
 * not, so those three stay null there. Fields are set only by the constructors and are exposed
 * through getters.
 */
package com.garmefen.maker.entity;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult, boolean isStr) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        if (result == null) {
            return;
        }
        // For example, result "auth_code=\"A1\"&result_code=\"200\"" with isStr true yields
        // auth_code A1 and result_code 200. Segments with other prefixes are ignored.
        String[] split = result.split("&");
        for (String str : split) {
            if (str.startsWith("user_id")) {
                String id = getValue("user_id=", str);
                user_id = removeBrackets(id, isStr);
            } else if (str.startsWith("auth_code")) {
                String code = getValue("auth_code=", str);
                auth_code = removeBrackets(code, isStr);
            } else if (str.startsWith("result_code")) {
                String code = getValue("result_code=", str);
                result_code = removeBrackets(code, isStr);
            }
        }
    }

    private String auth_code;
    private String result_code;
    private String user_id;

    //去掉多余的引号
    private String removeBrackets(String value, boolean isStr) {
        // Strips at most one leading and one trailing quote, and only when isStr is true and the
        // value is non-empty. A lone "\"" becomes an empty string.
        if (isStr && !TextUtils.isEmpty(value)) {
            if (value.startsWith("\"")) {
                value = value.replaceFirst("\"", "");
            }
            if (value.endsWith("\"")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    /**
     * Precondition: str starts with key, which includes the '='; the value returned is everything
     * after it.
     */
    private String getValue(String key, String str) {
        return str.substring(key.length(), str.length());
    }

    public PayResult(String rawResult) {

        if (TextUtils.isEmpty(rawResult))
            return;

        // Each segment is expected to look like key={value}. Segments not starting with one of the
        // three keys are skipped.
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    @Override
    public String toString() {
        // Writes the same key={value} segments joined by ';' that the String constructor splits,
        // printing any null field as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("resultStatus").append("={").append(resultStatus).append("};memo={").append(memo)
                .append("};result={").append(result).append("}");
        return sb.toString();
    }

    // text between "key={" and the last "}"
    private String gatValue(String content, String key) {
        // For "memo={ok}", the value starts after the 6-character prefix and ends before the last
        // '}', giving "ok". Braces nested inside the value are kept.
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    public String getAuth_code() {
        return auth_code;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

}
