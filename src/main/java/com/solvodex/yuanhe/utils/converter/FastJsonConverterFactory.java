/*
 * Retrofit converter factory whose conversion comes entirely from fastjson's
 * Retrofit2ConverterFactory; create() only supplies a new instance for Retrofit.Builder.
 */
package com.solvodex.yuanhe.utils.converter;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

/**
 * Retrofit 的 fastjson 转换：响应体按接口的返回类型解析，@Body 请求体转为 JSON（application/json; charset=UTF-8）
 */
public class FastJsonConverterFactory extends Retrofit2ConverterFactory {

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }
}
