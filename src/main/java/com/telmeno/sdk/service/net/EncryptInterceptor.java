/*
 * Signs and encrypts outgoing JSON request bodies, and decrypts incoming ones. encrypt parses the
 * JSON into a key-sorted map and drops null or empty values. It joins the remaining key=value
 * pairs in key order, appends DeviceManager.appKey, lowercases the result and stores its MD5 under
 * "sign". It then re-serialises the map and passes the bytes to AESUtil. decrypt only delegates to
 * AESUtil.decrypt.
 */
package com.telmeno.sdk.service.net;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telmeno.sdk.DeviceManager;
import com.telmeno.sdk.util.AESUtil;
import com.telmeno.sdk.util.MD5Util;
import com.telmeno.sdk.util.MgLog;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EncryptInterceptor {

    String signKey = "sign";

    /**
     * Builds a new TreeMap, so keys stay sorted, and stores every kept value as its String form: 5
     * becomes "5", and a nested object becomes its toString text. Null input gives an empty map.
     */
    public static TreeMap<String, Object> removeNullOrEmptyValues(TreeMap<String, Object> input) {
        TreeMap<String, Object> filteredMap = new TreeMap<>();
        if (input != null) {
            for (Map.Entry<String, Object> entry : input.entrySet()) {
                Object value = entry.getValue();
                if (value != null) {
                    String valueString = value instanceof String ? (String) value : String.valueOf(value);
                    if (!valueString.isEmpty()) {
                        filteredMap.put(entry.getKey(), valueString);
                    }
                }
            }
        }
        return filteredMap;
    }

    public byte[] decrypt(byte[] responseJson) throws Exception {
        return AESUtil.decrypt(responseJson);
    }

    public byte[] encrypt(String requestJson) throws Exception {
        ObjectMapper objectMapper = new ObjectMapper();
        // Sorting by key makes the signature independent of field order: {"b":2,"a":1} signs
        // "a=1b=2" followed by the app key.
        TreeMap<String, Object> tMap = objectMapper.readValue(requestJson, TreeMap.class);

        tMap = removeNullOrEmptyValues(tMap);

        Set<Map.Entry<String, Object>> set = tMap.entrySet();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.delete(0, stringBuilder.length());
        MgLog.msg("string =" + stringBuilder.toString());

        // sorted key=value pairs followed by the app key form the string to sign
        for (Map.Entry<String, Object> entry : set) {
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
        }

        stringBuilder.append(DeviceManager.appKey);

        // Values and the app key are lowercased too, so the receiver must hash the same lowercased
        // string to match.
        String signData = MD5Util.MD5(stringBuilder.toString().toLowerCase());

        MgLog.msg("sign md5 value =" + signData);

        // The sign entry is added after hashing, so it is not part of its own input. The JSON that
        // is sent carries every value as a string.
        tMap.put(signKey, signData);

        byte[] signedJson = objectMapper.writeValueAsBytes(tMap);

        MgLog.msg("request :" + new String(signedJson));
        return AESUtil.encrypt(signedJson);
    }

    public byte[] encrypt(byte[] requestJson) throws Exception {
        // Bytes are decoded with the platform default charset.
        return encrypt(new String(requestJson));
    }
}
