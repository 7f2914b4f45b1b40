/*
 * Checks for a newer build off the main thread and, when the server reports a higher version code
 * than the installed one, shows a dialog offering the download. CheckUpdate starts a worker thread
 * that calls getVersionInfo, compares the codes and posts the dialog back to the main looper. The
 * dialog uses the FragmentManager captured when the manager was created. The dialog fragment keeps
 * only the description and download address in its arguments, so the framework can rebuild it
 * without the VersionInfo object. Any failure along the way is logged and no dialog appears.
 */
package com.ralvario.axljzgdistribution;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.bean.VersionInfo;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.ralvario.axljzgdistribution.util.http.MyHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Asks the server for the newest version and, when it is newer than this app, offers its download.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    private FragmentManager mFragmentManager;

    private UpdateManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * Each call makes a fresh manager bound to the given FragmentManager; nothing is cached
     * between calls.
     */
    public static UpdateManager getUpdateManager(FragmentManager fragmentManager) {
        return new UpdateManager(fragmentManager);
    }

    public void CheckUpdate(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final VersionInfo versionInfo = getVersionInfo(context);
                    // The installed versionCode from the package manager. With the server
                    // reporting 12 and this build at 11 the dialog shows, while an equal or lower
                    // server code shows nothing.
                    int currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    if (versionInfo.getVersionCode() > currentVersion) {
                        // Dialog fragments must be shown from the main thread, so the worker hands
                        // the show call to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                UpdateDialogFragment.newInstance(versionInfo).show(mFragmentManager, TAG);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Network, json and package lookup errors all end here, so a failed check
                    // stays silent to the user.
                    Log.e(TAG, "check update failed", e);
                }
            }
        }).start();
    }

    /**
     * Blocking GET of v2/version with the shared timeouts. The reply must hold description,
     * version_code and download_address, and a missing key throws JSONException, which CheckUpdate
     * logs.
     */
    private static VersionInfo getVersionInfo(Context context) throws Exception {
        DefaultHttpClient client = new MyHttpClient(context);
        client.setParams(ApiClient.getHttpParams());
        HttpResponse response = client.execute(new HttpGet(UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/version")));
        JSONObject json = new JSONObject(ApiClient.convertInputStreamToString(response.getEntity().getContent()));
        return new VersionInfo(json.getString("description"), json.getInt("version_code"), json.getString("download_address"));
    }

    /**
     * The update prompt: the new version's description, and a button that opens its download address.
     */
    public static class UpdateDialogFragment extends DialogFragment {

        public static UpdateDialogFragment newInstance(VersionInfo versionInfo) {
            UpdateDialogFragment fragment = new UpdateDialogFragment();
            Bundle args = new Bundle();
            args.putString("description", versionInfo.getDescription());
            args.putString("download_address", versionInfo.getDownloadAddress());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle("发现新版本")
                    .setMessage(getArguments().getString("description"))
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Hands the download address to whatever app handles ACTION_VIEW for
                            // that uri.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getArguments().getString("download_address"))));
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .create();
        }
    }
}
