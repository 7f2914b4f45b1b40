/*
 * Handles the tap for the first step of changing the telephone number by posting the password
 * typed into the fragment to the check_password endpoint through AppContext's Volley queue. The
 * access token is appended to the URL query. The answer goes to PasswordCheckSuccessListener or
 * PasswordCheckErrorListener, each of which holds this listener to reach the fragment.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordCheckClickListener implements View.OnClickListener {
    final ChangeTelephoneStepOneFragment fragment;

    PasswordCheckClickListener(ChangeTelephoneStepOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        JSONObject jsonObject = new JSONObject();

        try {
            // If this throws, the error is only printed and the request is sent without the
            // password field.
            jsonObject.accumulate("password", fragment.mPasswordEditText.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String destUrl = UrlUtils.NewUrlStr(UrlUtils.getApiServer(),
                "v2/me/check_password");
        // getActivity() is dereferenced here, so the fragment must be attached when the tap
        // arrives.
        destUrl += "?access_token=" + ((AppContext) fragment.getActivity().getApplicationContext()).getAccessToken();

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST,
                        destUrl,
                        jsonObject,
                        new PasswordCheckSuccessListener(this),
                        new PasswordCheckErrorListener(this));

        ((AppContext) fragment.getActivity().getApplicationContext())
                .addToRequestQueue(jsonObjectRequest);
    }
}
