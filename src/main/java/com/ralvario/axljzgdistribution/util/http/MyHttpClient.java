package com.ralvario.axljzgdistribution.util.http;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The http client of the api calls; the callers set its parameters.
 */
public class MyHttpClient extends DefaultHttpClient {

    public MyHttpClient(Context context) {
        super();
    }
}
