/*
 * Splits the raw payment result into key={value} items and keeps only resultStatus and result;
 * each stays an empty string when absent.
 */
package com.torlenor.wyk88.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析支付宝 PayTask.pay 的返回：resultStatus={9000};memo={...};result={...}
 * resultStatus 为 "9000" 表示支付成功。
 */
public class PayResult {

    /**
     * A value ends only at a closing brace followed by the next ";key={" or by the end of input,
     * so braces inside a value are kept; resultStatus={9000};memo={} yields 9000.
     */
    private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        Matcher m = ITEM.matcher(rawResult);
        while (m.find()) {
            String key = m.group(1);
            if ("resultStatus".equals(key)) {
                resultStatus = m.group(2);
            } else if ("result".equals(key)) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
