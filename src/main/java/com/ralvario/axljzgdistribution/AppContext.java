package com.ralvario.axljzgdistribution;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralvario.axljzgdistribution.bean.AccountInfo;

/**
 * The application: holds the logged-in agent's token and account info, the one Volley queue, and
 * starts the image loader that every list and avatar uses.
 */
public class AppContext extends Application {

    private String mAccessToken;
    private AccountInfo mAccountInfo;
    private RequestQueue mRequestQueue;
    /** Set by MainActivity once the update check has run in this process. */
    public boolean hasNotifyAppUpdateInfo = false;

    @Override
    public void onCreate() {
        super.onCreate();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public boolean getHasLogined() {
        return mAccessToken != null;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        mAccountInfo = accountInfo;
    }

    /** Logs out: forgets the token and the account. */
    public void cleanAccountInfo() {
        mAccessToken = null;
        mAccountInfo = null;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        mRequestQueue.add(request);
    }
}
