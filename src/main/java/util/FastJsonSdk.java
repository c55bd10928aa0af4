/*
 * Static JSON helpers. The parse and serialize methods hand off directly to fastjson.
 * getClickJsonListString merges stored SaveBean payloads into one org.json array. toJsonString
 * serializes with a filter that strips zero Integers, nulls and a property named saved.
 */
package util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.PropertyFilter;

import java.util.List;
import java.util.Map;

import javabean.SaveBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastJsonSdk {

    /**
     * 解析string集合
     */
    public static List<String> getStringList(String str) {
        return JSON.parseArray(str, String.class);
    }

    /**
     * 解析Object
     */
    public static <T> T getJsonBean(String jsonstring, Class<T> clazz) {
        return JSON.parseObject(jsonstring, clazz);
    }

    /**
     * 实体转Json
     */
    public static String getJsonBeanString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * 解析Object集合
     */
    public static <T> List<T> getJsonBeanList(String str, Class<T> t) {
        return JSON.parseArray(str, t);
    }

    /**
     * 解析MapList
     */
    public static List<Map<String, Object>> getBeanMapList(String targetJson) throws Exception {
        // The anonymous TypeReference subclass keeps the full List<Map<String, Object>> type at
        // runtime, which a plain Class argument cannot express.
        return JSON.parseObject(targetJson,
                new TypeReference<List<Map<String, Object>>>() {
                });
    }

    /**
     * 将点击事件数据转成json 集合 string
     */
    public static String getClickJsonListString(List<SaveBean> clickStatisticsInfos) {
        Common.Log('i', "保存的数据" + clickStatisticsInfos);
        JSONArray jsonArray = new JSONArray();
        // Each saveValue must be a JSON object string; one that fails to parse is printed and
        // skipped, so the result can hold fewer entries than the list, and an empty list yields
        // [].
        for (SaveBean info : clickStatisticsInfos) {
            try {
                String saveValue = info.getSaveValue();
                JSONObject jsonObject = new JSONObject(saveValue);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * 转成json时去掉值为0的Integer字段、值为null的字段以及saved字段
     */
    public static String toJsonString(Object object) {
        PropertyFilter profilter = new PropertyFilter() {
            @Override
            public boolean apply(Object obj, String key, Object value) {
                // && binds tighter than ||, so a property is dropped when it is an Integer equal
                // to 0, is null, or is named saved; e.g. key "a", an Integer count of 0, a null p
                // and saved true serialize as {"key":"a"}. A Long or String zero is kept.
                return !(value instanceof Integer && (Integer) value == 0
                        || value == null
                        || "saved".equals(key));
            }
        };

        return JSON.toJSONString(object, profilter);
    }
}
