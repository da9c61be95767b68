/*
 * Splits an Alipay answer made of key={value} parts joined by ';' into a map. It then returns
 * those parts, plus the merchant serial, as JSON for the page.
 */
package com.jallara.guahao.platform;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 支付宝返回结果: resultStatus={…};memo={…};result={…}
 */
public class Result {
    /**
     * The lookahead ends a value only at ';key={' or at the end of the string, so a value may hold
     * '}'. For example, result={a}b} gives a}b.
     */
    private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)");

    private final Map<String, String> parts = new HashMap<String, String>();

    // A null result parses as an empty one.
    public Result(String raw) {
        if (raw != null) {
            Matcher m = PART.matcher(raw);
            while (m.find()) {
                parts.put(m.group(1), m.group(2));
            }
        }
    }

    /**
     * 返回前台的结果：业务方交易号及支付宝的resultStatus、memo和result
     */
    public JSONObject getResult(String jallaraSerial) {
        // Copying keeps parts free of jallaraSerial across calls. An Alipay key of the same name
        // is overwritten.
        Map<String, String> map = new HashMap<String, String>(parts);
        map.put("jallaraSerial", jallaraSerial);
        return new JSONObject(map);
    }
}
