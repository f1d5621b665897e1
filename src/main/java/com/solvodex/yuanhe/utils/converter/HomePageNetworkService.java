/*
 * Declares home-page endpoints as a Retrofit interface. A proxy obtained from
 * DataEngine.getServiceApiByClass turns each call into a request against the shared base URL and
 * decodes the reply into the declared result type.
 */
package com.solvodex.yuanhe.utils.converter;

import com.solvodex.yuanhe.model.home.HomeSearchResult;
import com.solvodex.yuanhe.model.home.WeatherResult;
import com.solvodex.yuanhe.model.news.CityResult;
import com.solvodex.yuanhe.model.news.HotSearchResult;
import com.solvodex.yuanhe.model.news.ReadNewsPageResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The {path} segment in searchNews picks the controller, so "News" requests
 * api/News/GetSearchList, with the options map sent as query parameters. getWeather carries its
 * whole query in the annotation and takes no arguments.
 */
public interface HomePageNetworkService {

    /**
     * 获取热搜医生医院的方法
     *
     * @param path
     * @return
     */
    @GET("api/Home/getHotSearch/{path}")
    Call<HotSearchResult> getHotSearchs(@Path("path") String path);

    /**
     * 获取热搜新闻医生医院的方法
     *
     * @param path
     * @return
     */
     @GET("api/{path}/GetSearchList")
     Call<HomeSearchResult> searchNews(@Path("path") String path, @QueryMap Map<String, Object> options);

    /**
     * 今天的报
     * @return
     */
    @GET("api/News/ReadingNews")
    Call<ReadNewsPageResult> getNewsPages(@Query("PaperDate") String date);

    /**
     * 获取天气预报
     * @return
     */
    @GET("api/Weather/GetWeatherSugestion?cityName=河源")
    Call<WeatherResult> getWeather();

    /**
     * 获取城市
     * @return
     */
    @GET("api/News/GetDistrict")
    Call<CityResult> getNewsCity();
}
