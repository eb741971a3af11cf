/*
 * Turns a React Native map of string values into a URL query string: keys appear as given, values
 * are UTF-8 URL-encoded, and pairs are joined with '&' in the map's iteration order.
 */
package com.brateno.server.ctsluckbox.payment.query;

import com.facebook.react.bridge.ReadableMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class QueryStringBuilder {


    /**
     * Example: {a: "x y", b: "1"} yields "a=x+y&b=1". Each value must be a String or the cast
     * throws, and the map needs at least one entry, since cutting the trailing '&' from an empty
     * builder makes substring throw.
     */
    public static String toQueryString(ReadableMap params) {
        Iterator<Map.Entry<String,Object>> it=params.getEntryIterator();
        StringBuilder sb=new StringBuilder();
        while(it.hasNext()) {
            Map.Entry<String,Object> kv=it.next();
            sb.append(encodeParam(kv.getKey(),(String)kv.getValue(),true));
            sb.append("&");
        }
        String s=sb.toString();
        s=s.substring(0, s.length() - 1);
        return s;
    }
    private static String encodeParam(String key, String value, boolean encode) {
        StringBuilder paramString = new StringBuilder();
        paramString.append(key);
        paramString.append("=");
        if (encode) {
            try {
                paramString.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {

                paramString.append(value);
            }
        } else {
            paramString.append(value);
        }
        return paramString.toString();
    }

}
