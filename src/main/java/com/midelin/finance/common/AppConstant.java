/*
 * Process-wide mutable static state: the token sent in request Authorization headers, plus two
 * bank lookup maps keyed in opposite directions.
 */
package com.midelin.finance.common;

import java.util.HashMap;
import java.util.Map;

public class AppConstant {
    public static String TOKEN = "";
    //银行名称 -> 银行编号
    public static Map<String, String> bankMap = new HashMap<String, String>();
    //银行编号 -> 银行名称
    public static Map<String, String> bankMap1 = new HashMap<String, String>();
}
