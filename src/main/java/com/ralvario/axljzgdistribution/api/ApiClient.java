/*
 * Wraps Apache HttpClient calls to the api with shared timeouts and a Gson reader set up for the
 * api's enums and dates. Callers pick getReturnObject for GETs or one of the post methods, which
 * build a JSON body from a map. Every path goes through execute, which makes a client, sends the
 * request, reads the whole body and either returns it or throws. Parsing into the caller's class
 * happens only after a 200, so callers get either a typed object or an ApiLogicException,
 * IOException or JSONException. The request methods block and belong on a worker thread.
 */
package com.ralvario.axljzgdistribution.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.AccountInfo;
import com.ralvario.axljzgdistribution.bean.CustomerDetails;
import com.ralvario.axljzgdistribution.bean.CustomerListItem;
import com.ralvario.axljzgdistribution.bean.NewEstate;
import com.ralvario.axljzgdistribution.util.gson.AgentLevelSerializer;
import com.ralvario.axljzgdistribution.util.gson.BankAccountStatusSerializer;
import com.ralvario.axljzgdistribution.util.gson.CustomerDetailsStatusSerializer;
import com.ralvario.axljzgdistribution.util.gson.CustomerStatusSerializer;
import com.ralvario.axljzgdistribution.util.gson.EstateTypeEnumSerializer;
import com.ralvario.axljzgdistribution.util.http.MyHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The shared part of the api clients: the http parameters, the json reader and the request calls.
 * Any status other than 200 carries an ErrorWrapper and is thrown as an ApiLogicException.
 */
public class ApiClient {

    private static final String TAG = "Api_Client";

    /**
     * The body of every reply whose status is not 200.
     */
    public static class ErrorWrapper {
        /**
         * Gson fills these fields from the error body's code and message keys; the code is the
         * api's own number carried in the body, not the HTTP status.
         */
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Allows 10 seconds to connect and 20 seconds of silence while reading. A new params object is
     * made on each call, so one client's settings never change another's.
     */
    public static HttpParams getHttpParams() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        return params;
    }

    /**
     * Reads the api's json: the enums travel as their codes, and dates are written as FileCache
     * writes them, so a cached list reads back with the same reader.
     */
    public static Gson getGson() {
        // A new Gson is built on every call, so each caller gets the same adapters and date
        // format. A date string that does not follow yyyy/MM/dd fails to parse.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(NewEstate.EstateType.class, new EstateTypeEnumSerializer());
        builder.registerTypeAdapter(AccountInfo.AgentLevel.class, new AgentLevelSerializer());
        builder.registerTypeAdapter(AccountInfo.BankAccountStatus.class, new BankAccountStatusSerializer());
        builder.registerTypeAdapter(CustomerListItem.CustomerStatus.class, new CustomerStatusSerializer());
        builder.registerTypeAdapter(CustomerDetails.CustomerStatus.class, new CustomerDetailsStatusSerializer());
        builder.setDateFormat("yyyy/MM/dd");
        return builder.create();
    }

    /**
     * Reads the stream as UTF-8 line by line and appends a newline after each line, so a body
     * "a\r\nb" comes back as "a\nb\n". The stream is closed once its end is reached.
     */
    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line).append('\n');
        }
        inputStream.close();
        return result.toString();
    }

    public static <T> T getReturnObject(Context context, String url, Class<T> clazz) throws Exception {
        String json = execute(context, new HttpGet(url));
        return getGson().fromJson(json, clazz);
    }

    public static void postWithArguments(Context context, String url, HashMap<String, Object> parameters)
            throws JSONException, IOException, ApiLogicException {
        execute(context, buildPost(url, parameters));
    }

    /**
     * Takes a raw Class, so the caller casts the result; LoginActivity uses this to read a
     * JsonObject.
     */
    public static Object postWithArgumentsReturnObject(Context context, String url, HashMap<String, Object> parameters, Class clazz)
            throws JSONException, IOException, ApiLogicException {
        String json = execute(context, buildPost(url, parameters));
        return getGson().fromJson(json, clazz);
    }

    /**
     * Each map entry becomes a top-level key of one JSON object, with values placed as
     * JSONObject.put takes them. The headers both ask for JSON and declare the body as JSON.
     */
    private static HttpPost buildPost(String url, HashMap<String, Object> parameters) throws JSONException, IOException {
        JSONObject jsonParams = new JSONObject();
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            jsonParams.put(entry.getKey(), entry.getValue());
        }
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(new StringEntity(jsonParams.toString(), "UTF-8"));
        httpPost.setHeader("Accept", "application/json");
        httpPost.setHeader("Content-type", "application/json");
        return httpPost;
    }

    /**
     * Runs the request and returns the body of a 200 reply.
     */
    private static String execute(Context context, HttpUriRequest request) throws IOException, ApiLogicException {
        // A new client is built for each request.
        DefaultHttpClient client = new MyHttpClient(context);
        client.setParams(getHttpParams());
        HttpResponse response = client.execute(request);
        int status = response.getStatusLine().getStatusCode();
        Log.d(TAG, request.getURI() + " result state code is " + status);
        // The body is read before the status is checked because an error reply also carries its
        // details in the body.
        String body = convertInputStreamToString(response.getEntity().getContent());
        // Only 200 counts as success; a 201 or 204 is also parsed as an ErrorWrapper and thrown.
        if (status != 200) {
            ErrorWrapper error = getGson().fromJson(body, ErrorWrapper.class);
            throw new ApiLogicException(error.getCode(), error.getMessage());
        }
        return body;
    }
}
