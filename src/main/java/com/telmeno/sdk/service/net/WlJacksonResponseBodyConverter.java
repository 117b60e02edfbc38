/*
 * Retrofit converter that decrypts the response body, logs it, reads it into a BaseEntity and then
 * reshapes its data field. A data array becomes a list of entities, one per object element. A
 * paged map {"total","data":[...],"offset"} becomes a list plus total and offset. A map holding
 * only a code becomes a one-element list. Any other non-empty map is converted through
 * convertEntity, and remaining cases are returned as read. Every failure is rethrown as
 * IOException, and the body is always closed.
 */
package com.telmeno.sdk.service.net;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.telmeno.sdk.entity.BaseEntity;
import com.telmeno.sdk.util.MgLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class WlJacksonResponseBodyConverter<T extends BaseEntity> implements Converter<ResponseBody, T> {

    private final ObjectReader adapter;
    private final ObjectMapper mapper;

    WlJacksonResponseBodyConverter(ObjectReader adapter, ObjectMapper mapper) {
        this.adapter = adapter;
        this.mapper = mapper;
    }

    /**
     * Re-serialises data and reads it through the adapter, so the map's fields fill the target
     * type's own fields. It then copies the envelope code, time and msg, plus the raw data, onto
     * that object.
     */
    private T convertEntity(BaseEntity entity) throws IOException {

        String body = mapper.writeValueAsString(entity.data);

        BaseEntity obj = adapter.readValue(body);
        obj.code = entity.code;
        obj.time = entity.time;
        obj.msg = entity.msg;
        obj.data = entity.data;
        return (T) obj;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        try {
            EncryptInterceptor interceptor = new EncryptInterceptor();

            byte[] bytes = interceptor.decrypt(value.bytes());
            MgLog.msg("response :" + new String(bytes));

            BaseEntity topResult = adapter.readValue(bytes);

            if (topResult.data != "") {
                // Untyped JSON is read as ArrayList and LinkedHashMap. Each object element is
                // re-read through the adapter, and non-object elements are skipped.
                if(topResult.data instanceof ArrayList){
                    BaseEntity entity = new BaseEntity();
                    ArrayList list = new ArrayList();
                    ArrayList dataList = (ArrayList) topResult.data;
                    for (int i=0;i<dataList.size();i++){
                        Object obj = dataList.get(i);
                        if (obj instanceof LinkedHashMap) {
                            String body = mapper.writeValueAsString(obj);

                            BaseEntity tmp_obj = adapter.readValue(body);

                            list.add(tmp_obj);
                        }
                    }
                    entity.code = topResult.code;
                    entity.msg = topResult.msg;
                    entity.time = topResult.time;
                    entity.data = list;

                    return (T) entity;
                }

                if (topResult.data instanceof LinkedHashMap && ((LinkedHashMap) topResult.data).size() > 0) {
                    LinkedHashMap dataMap = (LinkedHashMap) topResult.data;

                    BaseEntity entity = new BaseEntity();
                    // When total or data is missing, a map without code goes through
                    // convertEntity. A map with code becomes a list of that code, e.g.
                    // {"code":"X"} gives data ["X"]. A non-string code throws ClassCastException,
                    // which surfaces as IOException.
                    if (dataMap.get("total") == null || dataMap.get("data") == null) {
                        if(dataMap.get("code") == null){
                            return convertEntity(topResult);
                        }
                        ArrayList list = new ArrayList();
                        list.add((String) dataMap.get("code"));

                        entity.code = topResult.code;
                        entity.msg = topResult.msg;
                        entity.time = topResult.time;
                        entity.data = list;
                    } else {
                        ArrayList list = new ArrayList();

                        // A paged map whose data is not a list falls back to convertEntity.
                        if(!(dataMap.get("data") instanceof ArrayList)){
                            return convertEntity(topResult);
                        }
                        ArrayList tmpList = (ArrayList) dataMap.get("data");

                        for (int i=0;i<tmpList.size();i++){
                            Object obj = tmpList.get(i);
                            if (obj instanceof LinkedHashMap) {
                                String body = mapper.writeValueAsString(obj);

                                BaseEntity tmp_obj = adapter.readValue(body);

                                list.add(tmp_obj);
                            }
                        }

                        entity.code = topResult.code;
                        entity.msg = topResult.msg;
                        entity.time = topResult.time;
                        entity.data = list;
                        // Both values are cast to Integer, the type that untyped JSON binding uses
                        // for small whole numbers.
                        entity.total = (Integer) dataMap.get("total");
                        entity.offset = (Integer) dataMap.get("offset");
                    }

                    return (T) entity;
                } else {
                    return (T) topResult;
                }
            } else {
                return (T) topResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Decryption and mapping failures alike reach Retrofit as IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            // Closing here releases the body on every path, including early returns and throws.
            value.close();
        }
    }
}
