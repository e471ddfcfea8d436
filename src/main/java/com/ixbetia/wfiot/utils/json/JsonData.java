/*
 * Builds on fastjson's JSONObject with two constructors and a conversion to org.json.
 */
package com.ixbetia.wfiot.utils.json;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The JSON object that pages and bridges pass around; Serializable, so it travels in an Intent.
 */
public class JsonData extends JSONObject {
    public JsonData() {
    }

    public JsonData(Map<String, Object> map) {
        super(map);
    }

    /**
     * Converts by writing this object as text and parsing it with org.json; a parse failure gives
     * an empty object, so the result is never null.
     */
    public org.json.JSONObject toJSONObject() {
        try {
            return new org.json.JSONObject(toJSONString());
        } catch (org.json.JSONException e) {
            return new org.json.JSONObject();
        }
    }
}
