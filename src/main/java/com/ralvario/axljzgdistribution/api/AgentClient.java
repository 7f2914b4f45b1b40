/*
 * Wraps the agent-account endpoints of the API server as static calls, each taking a Context and
 * an access token. Every method builds its URL by joining the server base with a v2/me path and
 * appending the token as the access_token query parameter. Most of them leave the request, parsing
 * and error handling to helpers inherited from ApiClient. getCustomers and updateAvatar run the
 * HTTP exchange themselves and, on a non-200 status, parse the body as an ErrorWrapper and throw
 * ApiLogicException with its code and message.
 */
package com.ralvario.axljzgdistribution.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.AccountInfo;
import com.ralvario.axljzgdistribution.bean.Customer;
import com.ralvario.axljzgdistribution.bean.ScoreRecord;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.ralvario.axljzgdistribution.util.http.MyHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class is the client side to handle Agent APIs
 */
public class AgentClient extends ApiClient {

    private static final String TAG = "Agent_Client";

    // get agent's account info from server
    public static AccountInfo getAccountInfo(Context context, String token) throws Exception {

        String url;
        String destUrl;
        AccountInfo result = null;

        // The path is joined to the configured server base, and the token goes into the query
        // string rather than a header.
        destUrl = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me");
        url = UrlUtils.addParameter(destUrl, "access_token", token);
        // The inherited helper performs the GET and maps the response onto AccountInfo; any
        // failure reaches the caller as an Exception.
        result = getReturnObject(context, url, AccountInfo.class);

        return result;

    }

    // update agent's info from server side
    public static void updateAgentSex(int newSex, Context context, String token) throws JSONException, UnsupportedEncodingException, IOException, NullPointerException, ApiLogicException {

        String url;
        String destUrl;

        // set parameters
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        // The sex value is sent as an integer under the "sex" key; what each number means is left
        // to the server.
        parameters.put("sex", newSex);
        // build url
        destUrl = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/update_sex");
        url = UrlUtils.addParameter(destUrl, "access_token", token);

        // Nothing is returned; success is signalled only by the absence of an exception from the
        // helper.
        postWithArguments(context, url, parameters);

    }

    // update agent's bank account info on server
    public static void authBankAccount(String bankAccount, String fullName, Context context, String token) throws JSONException, UnsupportedEncodingException, IOException, NullPointerException, ApiLogicException {

        String url;
        String destUrl;

        // set parameters
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        // Both the holder's full name and the account number travel in the same request body.
        parameters.put("full_name", fullName);
        parameters.put("bank_account", bankAccount);
        // build url
        destUrl = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/update_bank_account");
        url = UrlUtils.addParameter(destUrl, "access_token", token);

        postWithArguments(context, url, parameters);
    }

    // get agent's customers from server
    public static List<Customer> getCustomers(Context context, String token) throws Exception {

        String url;
        String destUrl;
        String returnJson = "";

        // A new client is created per call, so no connection or cookie state carries over between
        // requests.
        DefaultHttpClient client = new MyHttpClient(context);

        // build up url
        destUrl = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/customers");
        url = UrlUtils.addParameter(destUrl, "access_token", token);

        HttpGet httpGet = new HttpGet(url);

        // Timeouts and other parameters must be applied before execute, or the client runs with
        // its defaults.
        HttpParams params = getHttpParams();
        client.setParams(params);

        // Runs synchronously, so this method must not be called on the main thread.
        HttpResponse response = NBSInstrumentation.execute(client, httpGet);
        Gson gson = getGson();

        Log.d(TAG, "result state code is  " + response.getStatusLine().getStatusCode());

        // Any status other than 200, including other 2xx codes, is handled as an error and the
        // body is read as an ErrorWrapper.
        if (response.getStatusLine().getStatusCode() != 200) {
            // parse result and return
            returnJson = convertInputStreamToString(response.getEntity().getContent());
            Type errorType = new TypeToken<ErrorWrapper>() {
            }.getType();

            ErrorWrapper errorMsg = NBSGsonInstrumentation.fromJson(gson, returnJson, errorType);
            // Turns the server's error code and message into a checked exception for the caller.
            throw new ApiLogicException(errorMsg.getCode(), errorMsg.getMessage());

        } else {

            // get response entity
            HttpEntity entity = response.getEntity();

            // get input stream setup
            InputStream inputStream;
            inputStream = entity.getContent();
            returnJson = convertInputStreamToString(inputStream);

            // The anonymous TypeToken subclass keeps the ArrayList<Customer> element type at
            // runtime, so Gson builds Customer objects and not generic maps.
            Type listType = new TypeToken<ArrayList<Customer>>() {
            }.getType();

            ArrayList<Customer> customers = NBSGsonInstrumentation.fromJson(gson, returnJson, listType);

            return customers;
        }
    }

    // update avatar
    public static String updateAvatar(int uid, Uri path, Context context, String token) throws Exception {

        Log.d(TAG, "start update avatar");

        // read image from uri
        Bitmap avatar = NBSBitmapFactoryInstrumentation.decodeFile(path.getPath());

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 30 out of 100 keeps the upload small at the cost of image detail.
        avatar.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into long output; JSON encoding escapes them inside
        // the string value.
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

        DefaultHttpClient client = new MyHttpClient(context);
        HttpPost httpPost;
        String url = "";

        HttpParams params = getHttpParams();

        client.setParams(params);

        // build up url
        String destUrl = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/update_avatar");
        url = UrlUtils.addParameter(destUrl, "access_token", token);
        httpPost = new HttpPost(url);

        // put upload info into json
        JSONObject jsonObject = new JSONObject();
        // On a new object, accumulate behaves like put and stores the encoded image as a single
        // string under "avatar".
        jsonObject.accumulate("avatar", encodedImage);

        StringEntity se = new StringEntity(NBSJSONObjectInstrumentation.toString(jsonObject));

        httpPost.setEntity(se);
        // Sends the body as JSON and asks for a JSON reply, which the success branch parses.
        httpPost.setHeader("Accept", "application/json");
        httpPost.setHeader("Content-type", "application/json");

        HttpResponse response = NBSInstrumentation.execute(client, httpPost);

        // get input stream setup
        InputStream inputStream = response.getEntity().getContent();

        if (response.getStatusLine().getStatusCode() == 200) {

            // FROM String TO JSon
            String returnJson = convertInputStreamToString(inputStream);
            JSONObject jsonObj = NBSJSONObjectInstrumentation.init(returnJson);
            // On success the server reports the stored image name in the "message" field;
            // getString throws JSONException if that field is absent.
            String imageName = jsonObj.getString("message");

            return imageName;

        } else {
            // parse result and return
            String returnJson = convertInputStreamToString(inputStream);

            Gson gson = getGson();
            Type errorType = new TypeToken<ErrorWrapper>() {
            }.getType();

            ErrorWrapper errorMsg = NBSGsonInstrumentation.fromJson(gson, returnJson, errorType);
            throw new ApiLogicException(errorMsg.getCode(), errorMsg.getMessage());
        }
    }

    // get agent's score record with target year and month
    public static ScoreRecord getScoreRecordWithDate(int year, int Month, Context context, String token) throws JSONException, UnsupportedEncodingException, IOException, NullPointerException, ApiLogicException {

        String url;
        String destUrl;

        // set parameters
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("year", year);
        // Year and month go in the POST body, not the query string.
        parameters.put("month", Month);
        // build url
        destUrl = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/score");
        url = UrlUtils.addParameter(destUrl, "access_token", token);

        // The helper returns an untyped object, so the cast depends on it parsing into the
        // ScoreRecord class passed in.
        return (ScoreRecord) postWithArgumentsReturnObject(context, url, parameters, ScoreRecord.class);
    }

    public static Customer getCustomer(int cid, Context context, String token) throws Exception {

        String url;
        String destUrl;
        // build url
        destUrl = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/customer");
        // The customer ID becomes a path segment before the token is added: cid 42 gives
        // ".../v2/me/customer/42" followed by the access_token parameter.
        url = UrlUtils.addParameter(destUrl + "/" + cid, "access_token", token);

        return getReturnObject(context, url, Customer.class);
    }

    // update agent's info from server side
    public static void updateNickName(String newNickName, Context context, String token) throws JsonSyntaxException, JSONException, UnsupportedEncodingException, IOException, ApiLogicException {

        String url;
        String destUrl;

        // set parameters
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        // The new nickname is sent as-is; no length or empty check happens here.
        parameters.put("nick_name", newNickName);
        // build url
        destUrl = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/update_nick_name");
        url = UrlUtils.addParameter(destUrl, "access_token", token);

        postWithArguments(context, url, parameters);

    }

    // update agent's info from server side
    public static void updateAccountPassword(String originalPwd, String newPwd, Context context, String token) throws IOException, JSONException, ApiLogicException {

        String url;
        String destUrl;

        // set parameters
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("original_password", originalPwd);
        // Both passwords go in the body, so the server can verify the old one before it stores the
        // new one.
        parameters.put("new_password", newPwd);
        // build url
        destUrl = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/update_password");
        url = UrlUtils.addParameter(destUrl, "access_token", token);

        postWithArguments(context, url, parameters);
    }
}
