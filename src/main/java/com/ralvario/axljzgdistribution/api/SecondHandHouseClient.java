/*
 * Wraps the server's house search calls: each method posts a JSON body of search fields to an
 * endpoint under the API server, reads the reply as JSON with Gson, and turns any non-200 reply
 * into an ApiLogicException built from the error body. The house and rent searches share one flow:
 * unless refresh is true, they first return the list stored in the file cache under their own
 * fixed key. After a successful network fetch, that cached list is replaced. The estate prefix
 * search never touches the cache.
 */
package com.ralvario.axljzgdistribution.api;

import android.content.Context;
import android.util.Log;

import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.secondHandHouse.Estate;
import com.ralvario.axljzgdistribution.bean.secondHandHouse.SecondHandHouse;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.ralvario.axljzgdistribution.util.cache.file.FileCache;
import com.ralvario.axljzgdistribution.util.http.MyHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class SecondHandHouseClient extends ApiClient
{

	/**
	 * The sale and rent results go under two separate keys, so refreshing one list leaves the
	 * other's cached copy untouched.
	 */
	private static final String SECOND_HAND_HOUSE_CACHE_KEY = "com_ralvario_cache_key_second_hand_house_cache_key";
	private static final String RENT_HOUSE_CACHE_KEY = "com_ralvario_cache_key_rent_house_cache_key";
	private static final String TAG = "SecondHandHouseClient";

	/**
	 * Sends only the typed prefix, for lookup of estate names, and returns the parsed list
	 * straight from the reply with no caching.
	 */
	public static ArrayList<Estate> searchEstate(String prefix, Context context)
			throws Exception
	{
		DefaultHttpClient httpclient = new MyHttpClient(context);
		String apiServer = UrlUtils.getApiServer();
		String actionUrl = "v2/second_hand_house/search";
		String destUrl = UrlUtils.NewUrlStr(apiServer, actionUrl);
		HttpPost httpPost = new HttpPost(destUrl);
		JSONObject jsonParams = new JSONObject();
		jsonParams.accumulate("prefix", prefix);

		StringEntity se = new StringEntity(jsonParams.toString(), "UTF-8");
		httpPost.setEntity(se);
		httpPost.setHeader("Accept", "application/json");
		httpPost.setHeader("Content-type", "application/json");

		HttpParams params = getHttpParams();
		httpclient.setParams(params);

		HttpResponse response = httpclient.execute(httpPost);
		String rtn = "";
		Gson gson = getGson();
		Log.d(TAG, "result state code is  " + response.getStatusLine().getStatusCode());
		if (response.getStatusLine().getStatusCode() == 200)
		{
			rtn = convertInputStreamToString(response.getEntity().getContent());
			// The empty anonymous subclass keeps the generic element type at runtime, which Gson
			// needs to build Estate objects rather than untyped maps.
			Type type = new TypeToken<ArrayList<Estate>>()
			{
			}.getType();
			ArrayList<Estate> estates = gson.fromJson(rtn, type);
			return estates;
		}
		else
		{
			// the error details come in the response body
			rtn = convertInputStreamToString(response.getEntity().getContent());
			// A non-200 reply is expected to carry a code and message in its body; both are copied
			// into the thrown exception for the caller to inspect.
			Type type = new TypeToken<ErrorWrapper>()
			{
			}.getType();
			ErrorWrapper error = gson.fromJson(rtn, type);
			throw new ApiLogicException(error.getCode(), error.getMessage());
		}
	}

	public static ArrayList<SecondHandHouse> search(int areaId, String estateName,
			int startPrice, int endPrice, int startArea, int endArea,
			int bedroomCount, int face, int startAge, int endAge, int startStory,
			int endStory, int page, Boolean refresh, Context context) throws Exception
	{
		ArrayList<SecondHandHouse> estates;
		// refresh is unboxed here, so a null Boolean throws a NullPointerException. The cache
		// holds a single list under one key, so a cache hit ignores every filter and the page
		// number and returns whatever the last successful fetch stored.
		if(!refresh &&  FileCache.cacheExisted(context, SECOND_HAND_HOUSE_CACHE_KEY)){
			Log.d(TAG, "get estates from disk cache");
			String jstr = FileCache.getFromCache(context, SECOND_HAND_HOUSE_CACHE_KEY);
			Gson gson = getGson();
			Type type = new TypeToken<ArrayList<SecondHandHouse>>(){}.getType();
			estates = gson.fromJson(jstr, type);
		} else {
			DefaultHttpClient httpclient = new MyHttpClient(context);

			String apiServer = UrlUtils.getApiServer();
			String actionUrl = "v2/second_hand_house/search";
			String destUrl = UrlUtils.NewUrlStr(apiServer, actionUrl);
			// The page goes in the query string while the filters go in the body; for page 2 the
			// request URL is the endpoint followed by "?page=2".
			HttpPost httpPost = new HttpPost(destUrl + "?page=" + page);

			JSONObject jsonParams = new JSONObject();
			// accumulate on a fresh JSONObject just sets each key once here, so every filter is
			// sent even when its value is zero.
			jsonParams.accumulate("area_id", areaId);
			jsonParams.accumulate("estate_name", estateName);
			jsonParams.accumulate("start_price", startPrice);
			jsonParams.accumulate("end_price", endPrice);
			jsonParams.accumulate("start_area", startArea);
			jsonParams.accumulate("end_area", endArea);
			jsonParams.accumulate("room_num", bedroomCount);
			jsonParams.accumulate("toward", face);
			jsonParams.accumulate("year_start", startAge);
			jsonParams.accumulate("year_end", endAge);
			jsonParams.accumulate("floor_start", startStory);
			jsonParams.accumulate("flooar_end", endStory);
			
			Log.d(TAG, "request params is:" + jsonParams.toString());

			StringEntity se = new StringEntity(jsonParams.toString(), "UTF-8");
			httpPost.setEntity(se);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");

			HttpParams params = getHttpParams();
			httpclient.setParams(params);

			HttpResponse response = httpclient.execute(httpPost);
			String rtn = "";
			Gson gson = getGson();
			Log.d(TAG, "result state code is  " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200)
			{
				rtn = convertInputStreamToString(response.getEntity().getContent());
				// Logs the whole response body at debug level before parsing.
				Log.d(TAG, rtn);
				Type type = new TypeToken<ArrayList<SecondHandHouse>>()
				{
				}.getType();
				estates = gson.fromJson(rtn, type);
				try {
					// The old entry is cleared before the new list is written, so a successful
					// fetch always leaves only the newest page of results on disk.
					FileCache.cleanCache(context, SECOND_HAND_HOUSE_CACHE_KEY);
					FileCache.cacheJson(context, estates, SECOND_HAND_HOUSE_CACHE_KEY);
				}catch(IOException e) {
					Log.e(TAG, e.fillInStackTrace().toString());
				}
			}
			else
			{
				// the error details come in the response body
				rtn = convertInputStreamToString(response.getEntity().getContent());
				Type type = new TypeToken<ErrorWrapper>()
				{
				}.getType();
				ErrorWrapper error = gson.fromJson(rtn, type);
				throw new ApiLogicException(error.getCode(), error.getMessage());
			}
		}
		return estates;
	}
	
	
	/**
	 * Mirrors search but queries the rent endpoint and reads and writes the rent cache key; the
	 * filter field names in the body are identical.
	 */
	public static ArrayList<SecondHandHouse> searchRent(int areaId, String estateName,
			int startPrice, int endPrice, int startArea, int endArea,
			int bedroomCount, int face, int startAge, int endAge, int startStory,
			int endStory, int page, Boolean refresh, Context context) throws Exception
	{
		ArrayList<SecondHandHouse> estates;
		// As in search, a cached rent list is returned whatever filters or page are passed, and a
		// null refresh fails on unboxing.
		if(!refresh &&  FileCache.cacheExisted(context, RENT_HOUSE_CACHE_KEY)){
			Log.d(TAG, "get estates from disk cache");
			String jstr = FileCache.getFromCache(context, RENT_HOUSE_CACHE_KEY);
			Gson gson = getGson();
			Type type = new TypeToken<ArrayList<SecondHandHouse>>(){}.getType();
			estates = gson.fromJson(jstr, type);
		} else {
			DefaultHttpClient httpclient = new MyHttpClient(context);

			String apiServer = UrlUtils.getApiServer();
			String actionUrl = "v2/rent_house/search";
			String destUrl = UrlUtils.NewUrlStr(apiServer, actionUrl);
			HttpPost httpPost = new HttpPost(destUrl + "?page=" + page);
			
			Log.d(TAG, destUrl + "?page=" + page);

			JSONObject jsonParams = new JSONObject();
			jsonParams.accumulate("area_id", areaId);
			jsonParams.accumulate("estate_name", estateName);
			jsonParams.accumulate("start_price", startPrice);
			jsonParams.accumulate("end_price", endPrice);
			jsonParams.accumulate("start_area", startArea);
			jsonParams.accumulate("end_area", endArea);
			jsonParams.accumulate("room_num", bedroomCount);
			jsonParams.accumulate("toward", face);
			jsonParams.accumulate("year_start", startAge);
			jsonParams.accumulate("year_end", endAge);
			jsonParams.accumulate("floor_start", startStory);
			jsonParams.accumulate("flooar_end", endStory);
			
			Log.d(TAG, "request params is:" + jsonParams.toString());

			StringEntity se = new StringEntity(jsonParams.toString(), "UTF-8");
			httpPost.setEntity(se);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");

			HttpParams params = getHttpParams();
			httpclient.setParams(params);

			HttpResponse response = httpclient.execute(httpPost);
			String rtn = "";
			Gson gson = getGson();
			Log.d(TAG, "result state code is  " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200)
			{
				rtn = convertInputStreamToString(response.getEntity().getContent());
				Type type = new TypeToken<ArrayList<SecondHandHouse>>()
				{
				}.getType();
				estates = gson.fromJson(rtn, type);
				// Clearing then rewriting keeps the rent cache at the latest fetched page; an
				// IOException here does not stop the list being returned.
				try {
					FileCache.cleanCache(context, RENT_HOUSE_CACHE_KEY);
					FileCache.cacheJson(context, estates, RENT_HOUSE_CACHE_KEY);
				}catch(IOException e) {
					Log.e(TAG, e.fillInStackTrace().toString());
				}
			}
			else
			{
				// the error details come in the response body
				rtn = convertInputStreamToString(response.getEntity().getContent());
				Type type = new TypeToken<ErrorWrapper>()
				{
				}.getType();
				ErrorWrapper error = gson.fromJson(rtn, type);
				throw new ApiLogicException(error.getCode(), error.getMessage());
			}
		}
		return estates;
	}
}
