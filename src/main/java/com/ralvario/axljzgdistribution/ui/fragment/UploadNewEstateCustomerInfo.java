/*
 * newInstance stores an optional preselected estate in the arguments, and onCreate copies it into
 * mSelectedItems before any view exists. onCreateView builds the form and a list fed by an endless
 * scroll listener. Each page request runs load on a new thread; back on the UI thread, load wraps
 * every estate in a NewEstateSelectItem, marked selected when its id is already in mSelectedItems.
 * submit checks the name, the phone and the adapter's selection, then sends them with the estate
 * ids as a JSON array on a worker thread. Results go through runOnUi, which drops UI work once the
 * fragment is detached.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.adapter.NewEstateSelectListAdapter;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.NewEstate;
import com.ralvario.axljzgdistribution.bean.NewEstateSelectItem;
import com.ralvario.axljzgdistribution.ui.EndlessRecyclerOnScrollListener;
import com.ralvario.axljzgdistribution.util.StringUtils;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.ralvario.axljzgdistribution.view.MyProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import org.json.JSONArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The form of UploadNewEstateCustomerActivity: name, phone, remarks and up to three estates picked
 * from GET v2/new_estate with NewEstateSelectListAdapter; submitted with POST v2/me/customer.
 */
public class UploadNewEstateCustomerInfo extends Fragment {
    private static final String TAG = "Upload_Customer_Info";
    /**
     * This is the key for the preselected estate. The estate goes into the Bundle as a
     * Serializable.
     */
    private static final String PRE_SELECTED_ITEM_ARG = "PRE_SELECTED_ITEM_ARG";

    private EditText mNameEditText;
    private EditText mTelephoneEditText;
    private EditText mRemarksEditText;
    private NewEstateSelectListAdapter mAdapter;
    /**
     * These are the rows shown in the list, one per fetched estate. The list is cleared each time
     * the view is built, so a rebuilt view does not show the old rows twice.
     */
    private ArrayList<NewEstateSelectItem> mSelectItems = new ArrayList<>();
    /**
     * These are the picked estates. The list is not cleared when the view is rebuilt, because
     * onCreate fills it only once per fragment instance.
     */
    private ArrayList<NewEstateSelectListAdapter.NewEstateSelectInfoItem> mSelectedItems = new ArrayList<>();
    private Dialog mProgressDialog;

    /**
     * @param preSelected the estate the form starts with, or null for none.
     */
    public static UploadNewEstateCustomerInfo newInstance(NewEstateSelectListAdapter.NewEstateSelectInfoItem preSelected) {
        UploadNewEstateCustomerInfo fragment = new UploadNewEstateCustomerInfo();
        Bundle args = new Bundle();
        // A null preSelected is stored as it is and read back as null in onCreate.
        args.putSerializable(PRE_SELECTED_ITEM_ARG, preSelected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preselection is read in onCreate, not in onCreateView, so it is added once per
        // fragment instance even when the view is built again.
        NewEstateSelectListAdapter.NewEstateSelectInfoItem preSelected =
                (NewEstateSelectListAdapter.NewEstateSelectInfoItem) getArguments().getSerializable(PRE_SELECTED_ITEM_ARG);
        if (preSelected != null) {
            mSelectedItems.add(preSelected);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_new_estate_customer_info, container, false);
        mNameEditText = (EditText) view.findViewById(R.id.customer_name);
        mTelephoneEditText = (EditText) view.findViewById(R.id.customer_telephone);
        mRemarksEditText = (EditText) view.findViewById(R.id.customer_remarks);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.select_new_estate_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mSelectItems.clear();
        // Both lists are handed over by reference, so rows that load appends appear after
        // notifyDataSetChanged without a new adapter.
        mAdapter = new NewEstateSelectListAdapter(mSelectItems, mSelectedItems, getFragmentManager(), getActivity());
        recyclerView.setAdapter(mAdapter);
        EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page) {
                // The context is taken on the main thread, since getActivity() may be null by the
                // time the worker runs. The application context outlives the screen.
                final Context context = getActivity().getApplicationContext();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        load(context, page);
                    }
                }).start();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // The list does not report a scroll while it is empty: ask once here for the first page.
        scrollListener.onScrolled(recyclerView, 0, 0);

        view.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                submit();
            }
        });
        return view;
    }

    /**
     * This runs on a worker thread. Any failure is only logged: the list then lacks that page, and
     * no message is shown.
     */
    private void load(Context context, int page) {
        final NewEstate[] estates;
        try {
            // No access token is sent for this list, unlike the submit request.
            String url = UrlUtils.addParameter(UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/new_estate"), "page", page);
            estates = ApiClient.getReturnObject(context, url, NewEstate[].class);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                for (NewEstate estate : estates) {
                    NewEstateSelectItem item = new NewEstateSelectItem();
                    item.setNewEstate(estate);
                    // The adapter's tap toggle reads this flag; keep it equal to the picked list,
                    // which already holds the preselected estate.
                    for (NewEstateSelectListAdapter.NewEstateSelectInfoItem selected : mSelectedItems) {
                        // For example, if the preselected estate has id 12 and this page contains
                        // estate 12, that row starts ticked and every other row starts unticked.
                        if (selected.getId() == estate.getId()) {
                            item.setSelected(true);
                        }
                    }
                    mSelectItems.add(item);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void submit() {
        // The fields are trimmed, so input of only spaces counts as empty in the checks below.
        final String name = mNameEditText.getText().toString().trim();
        final String telephone = mTelephoneEditText.getText().toString().trim();
        final String remarks = mRemarksEditText.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), R.string.customer_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(telephone)) {
            Toast.makeText(getActivity(), R.string.customer_telephone_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The checks run in order: name, then phone, then estates. The first failure shows its
        // toast and returns before any dialog or thread is started.
        ArrayList<NewEstateSelectListAdapter.NewEstateSelectInfoItem> selected = mAdapter.getSelectItems();
        if (selected.isEmpty()) {
            Toast.makeText(getActivity(), R.string.new_estate_not_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // The array has one element per picked estate, in the order the adapter returns them. It
        // is sent as the estate_ids parameter.
        final JSONArray estateIds = new JSONArray();
        for (NewEstateSelectListAdapter.NewEstateSelectInfoItem item : selected) {
            estateIds.put(item.getId());
        }
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(getActivity(), R.style.progress_dialog);
        }
        mProgressDialog.show();
        // The application context is captured on the main thread for the worker's request and its
        // token.
        final AppContext appContext = (AppContext) getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("user_name", name);
                parameters.put("telephone", telephone);
                parameters.put("remarks", remarks);
                parameters.put("estate_ids", estateIds);
                // This holds a string resource id, not text, so the UI step can both show it and
                // test it for success.
                int message;
                try {
                    String url = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/customer");
                    ApiClient.postWithArguments(appContext,
                            UrlUtils.addParameter(url, "access_token", appContext.getAccessToken()), parameters);
                    message = R.string.upload_customer_succeed;
                } catch (IOException e) {
                    message = R.string.time_out;
                } catch (ApiLogicException e) {
                    // Only error code 2911 gets its own text, token_expired. Every other server
                    // error shows system_error.
                    message = e.getErrorCode() == 2911 ? R.string.token_expired : R.string.system_error;
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    message = R.string.system_error;
                }
                final int shown = message;
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // This is reached only through runOnUi while the fragment is added, so
                        // getActivity() is not null here and the dialog created in submit exists.
                        mProgressDialog.dismiss();
                        Toast.makeText(getActivity(), shown, Toast.LENGTH_SHORT).show();
                        // Success is recognised by the resource id itself, and the form then
                        // closes with its activity. On failure the entered data stays so the user
                        // can try again.
                        if (shown == R.string.upload_customer_succeed) {
                            getActivity().finish();
                        }
                    }
                });
            }
        }).start();
    }

    /** Runs on the UI thread while the fragment still has its activity; dropped otherwise. */
    private void runOnUi(final Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is checked again on the UI thread, because the fragment can be detached
                    // between posting and running.
                    if (isAdded()) {
                        runnable.run();
                    }
                }
            });
        }
    }
}
