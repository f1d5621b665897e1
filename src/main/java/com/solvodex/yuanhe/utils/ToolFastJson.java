/*
 * Thin wrappers around fastjson's JSON class that turn JSON text into lists, beans or HashMaps and
 * back. Each returns null without calling the parser or serializer when its input is null or, for
 * strings, empty.
 */
package com.solvodex.yuanhe.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ToolFastJson {

    //将json格式转换成list对象
    public static <T> List<T> stringToList(String json, Class<T> beanClass) {
        List<T> mList = null;
        // "".equals is false for null, so the null check still blocks parsing; the new ArrayList
        // is immediately replaced by whatever parseArray returns.
        if (!"".equals(json) && json != null) {
            mList = new ArrayList<>();
            mList = JSON.parseArray(json, beanClass);
        }
        return mList;
    }

    //将list转换成String
    public static <T> String listToString(List<T> list) {
        if (list != null) {
            return JSON.toJSONString(list);
        }
        return null;
    }

    //将obj转换成String
    public static String objectToString(Object obj) {
        if (obj != null) {
            return JSON.toJSONString(obj);
        }
        return null;
    }

    //将json格式转换成entityBean对象
    public static <T> T stringToObject(String json, Class<T> beanClass) {

        if (!"".equals(json) && json != null) {
            return JSON.parseObject(json, beanClass);
        }
        return null;

    }

    /**
     * 将HashMap转换成String
     *
     * @param map
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K, V> String mapToString(HashMap<K, V> map) {

        if (map != null) {
            return JSON.toJSONString(map);
        }
        return null;
    }

    /**
     * 将String转换成HashMap对象
     *
     * @param s
     * @param <K>
     * @param <V>
     * @return
     */
    public static <K, V> HashMap<K, V> stringToMap(String s, HashMap<K, V> m) {
        HashMap<K, V> obj = null;

        if (s != null && !"".equals(s)) {
            // The text is parsed as a raw HashMap, so keys and values keep the types fastjson
            // creates and are not converted to K and V; the cast is unchecked.
            obj = (HashMap<K, V>) JSON.parseObject(s, HashMap.class);
        }

        return obj;
    }
}
