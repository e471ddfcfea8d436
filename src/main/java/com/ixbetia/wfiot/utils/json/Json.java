/*
 * Static front for fastjson: parsed text comes back as JsonData, and any object is written out as
 * a JSON string.
 */
package com.ixbetia.wfiot.utils.json;

import com.alibaba.fastjson.JSON;

public class Json {
    public static JsonData parseObject(String text) {
        return new JsonData(JSON.parseObject(text));
    }

    public static String toJSONString(Object bean) {
        return JSON.toJSONString(bean);
    }
}
