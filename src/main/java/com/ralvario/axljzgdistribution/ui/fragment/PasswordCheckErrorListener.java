package com.ralvario.axljzgdistribution.ui.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PasswordCheckErrorListener implements Response.ErrorListener {
    final PasswordCheckClickListener clickListener;

    PasswordCheckErrorListener(PasswordCheckClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // the screen was rotated or left while the check ran
        if (clickListener.fragment.getActivity() == null) {
            return;
        }
        // no network response on connection failures or time outs
        if (volleyError.networkResponse != null) {
            switch (volleyError.networkResponse.statusCode) {
                case 401:
                    clickListener.fragment.mPasswordEditText.setError("密码错误");
                    break;
            }
        }
        clickListener.fragment.hideProgressDialog();
    }
}
