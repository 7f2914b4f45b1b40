/*
 * Shows one new estate's details and lets the user favourite it. mEstate is filled in one of two
 * ways: when logged out, onActivityCreated reads it from the intent and shows it; when logged in,
 * onResume fetches it once per fragment instance. showEstate renders mEstate into the view and
 * then updates the menu title. updateFavoriteItem is also called from onCreateOptionsMenu, because
 * the menu and the data can arrive in either order. Worker threads post results through runOnUi,
 * which drops them once the fragment is detached.
 */
package com.ralvario.axljzgdistribution.ui.fragment.newEstate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.adapter.NewEstateListAdapter;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.NewEstate;
import com.ralvario.axljzgdistribution.bean.PhotoAlbum;
import com.ralvario.axljzgdistribution.bean.RoomLayout;
import com.ralvario.axljzgdistribution.ui.GalleryActivity;
import com.ralvario.axljzgdistribution.ui.LoginActivity;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.HashMap;

/**
 * The content of NewEstateDetailsActivity. Logged out, it shows the serialized ESTATE_DETAILS. On
 * the first resume while logged in, also on coming back logged in from LoginActivity, it loads the
 * estate named by ESTATE_ID or shown (GET v2/new_estate/{id}, MyFavorite for this agent). The 收藏
 * item of the activity's menu toggles the favourite (POST v2/me/favorite).
 */
public class NewEstateDetailsFragment extends Fragment {
    private static final String TAG = "New_Estate_Details";
    /** Same string as NewEstateListAdapter and NewEstateFavoriteListAdapter put the id under. */
    public static final String ESTATE_ID = "com.ralvario.estate_details_id";
    /** The estates' pictures are served from the same host the list takes them from. */
    private static final String IMAGE_SERVER = "http://www.estate-portal.example";

    /**
     * Null until the intent copy or the API answer arrives; load replaces it as a whole, while
     * toggleFavorite changes only its MyFavorite flag.
     */
    NewEstate mEstate;
    private View mView;
    /**
     * Null until onCreateOptionsMenu runs.
     */
    private MenuItem mFavoriteItem;
    /**
     * Set before the request starts, so another resume while it runs starts no second request; it
     * stays set after a failure, so resuming does not retry.
     */
    private boolean mLoadedForAgent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called on this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_new_estate_details, container, false);
        mView.findViewById(R.id.map_btn).setOnClickListener(new NewEstateDetailsMapClickListener(this));
        mView.findViewById(R.id.additional_info_btn).setOnClickListener(new NewEstateDetailsAdditionalInfoClickListener(this));
        mView.findViewById(R.id.upload_customer_btn).setOnClickListener(new NewEstateDetailsUploadCustomerClickListener(this));
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppContext appContext = (AppContext) getActivity().getApplicationContext();
        Intent intent = getActivity().getIntent();
        // When logged in nothing is shown here; onResume, which comes after this, starts the load
        // instead.
        if (!appContext.getHasLogined()) {
            // showEstate reads mEstate with no null check, so this path needs the intent to carry
            // ESTATE_DETAILS.
            mEstate = (NewEstate) intent.getSerializableExtra(NewEstateListAdapter.ESTATE_DETAILS);
            showEstate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppContext appContext = (AppContext) getActivity().getApplicationContext();
        if (appContext.getHasLogined() && !mLoadedForAgent) {
            // For example, the page is opened logged out with estate 42 shown, then the user logs
            // in and comes back: mEstate is set, so id 42 is fetched with the token. Opened logged
            // in, mEstate is null and ESTATE_ID is read instead, 0 if it is absent.
            mLoadedForAgent = true;
            // Opened logged out, the intent has no ESTATE_ID, only the estate shown.
            load(appContext, mEstate != null ? mEstate.getId() : getActivity().getIntent().getIntExtra(ESTATE_ID, 0));
        }
    }

    private void load(final AppContext appContext, final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Exactly one catch branch assigns this; the success path returns before
                // showMessage.
                int error;
                try {
                    String url = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/new_estate/" + id);
                    // The answer is parsed straight into a NewEstate, which then replaces the copy
                    // shown from the intent.
                    final NewEstate estate = ApiClient.getReturnObject(appContext,
                            UrlUtils.addParameter(url, "access_token", appContext.getAccessToken()), NewEstate.class);
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            mEstate = estate;
                            showEstate();
                        }
                    });
                    return;
                } catch (IOException e) {
                    // Mapping: IOException gives time_out, an ApiLogicException with code 2911
                    // gives token_expired, and any other ApiLogicException or exception gives
                    // system_error.
                    error = R.string.time_out;
                } catch (ApiLogicException e) {
                    error = e.getErrorCode() == 2911 ? R.string.token_expired : R.string.system_error;
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    error = R.string.system_error;
                }
                showMessage(error);
            }
        }).start();
    }

    /**
     * Needs mEstate, its type, its publisher and its room-layout list to be non-null; only the
     * text fields passed through nonNull and the album list may be null.
     */
    private void showEstate() {
        Activity activity = getActivity();
        ((TextView) mView.findViewById(R.id.estate_title)).setText(mEstate.getTitle());
        // The relative title-image path is joined to the image server that UrlUtils picks, with
        // IMAGE_SERVER passed in.
        ImageLoader.getInstance().displayImage(UrlUtils.NewUrlStr(UrlUtils.getImageServer(IMAGE_SERVER), mEstate.getTitleImageUrl()),
                (ImageView) mView.findViewById(R.id.title_img));
        // A 0 average price is shown as 待定; 12000, for example, is shown as 12000元/㎡.
        String avgPrice = mEstate.getAvgPrice() != 0 ? mEstate.getAvgPrice() + "元/㎡" : "待定";
        ((TextView) mView.findViewById(R.id.estate_info)).setText(
                "均价：" + avgPrice + "\n积分：" + mEstate.getScore()
                        + "\n类型：" + mEstate.getType().name()
                        + "\n面积：" + mEstate.getMinArea() + "-" + mEstate.getMaxArea() + "㎡"
                        + "\n位置：" + nonNull(mEstate.getDistrictName()) + " " + nonNull(mEstate.getLocation())
                        + "\n交通：" + nonNull(mEstate.getTraffic())
                        + "\n教育：" + nonNull(mEstate.getEducation())
                        + "\n医疗：" + nonNull(mEstate.getHospital())
                        + "\n餐饮：" + nonNull(mEstate.getDining())
                        + "\n置业顾问：" + mEstate.getPublisher().getNickName() + " " + mEstate.getPublisher().getTelephone());

        LinearLayout layouts = (LinearLayout) mView.findViewById(R.id.room_layouts);
        // showEstate can run twice, once from the intent and again after the load, so old rows are
        // removed first rather than duplicated.
        layouts.removeAllViews();
        for (RoomLayout roomLayout : mEstate.getRoomLayouts()) {
            View item = LayoutInflater.from(activity).inflate(R.layout.new_estate_room_layout_item, layouts, false);
            ((TextView) item.findViewById(R.id.room_layout_text)).setText(roomLayout.getDescription() + " "
                    + roomLayout.getArea() + "㎡");
            ImageLoader.getInstance().displayImage(UrlUtils.NewUrlStr(UrlUtils.getImageServer(IMAGE_SERVER), roomLayout.getImageUrl()),
                    (ImageView) item.findViewById(R.id.room_layout_img));
            layouts.addView(item);
        }

        LinearLayout albums = (LinearLayout) mView.findViewById(R.id.photo_albums);
        // Cleared for the same reason as the room layouts.
        albums.removeAllViews();
        // Albums are absent (null) from estates read back from the cache.
        if (mEstate.getAlbums() != null) {
            for (final PhotoAlbum album : mEstate.getAlbums()) {
                Button button = new Button(activity);
                // For example, an album named A with 8 photos gets the label A（8张）.
                button.setText(album.getName() + "（" + album.getPhotos().size() + "张）");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the click to the tracing agent before the gallery opens.
                        NBSEventTrace.onClickEvent(v);
                        Intent intent = new Intent(getActivity(), GalleryActivity.class);
                        // The whole album object goes into the intent under this key, so it must
                        // be Serializable or Parcelable to compile.
                        intent.putExtra("com.ralvario.serializ.key.photo_album_key", album);
                        startActivity(intent);
                    }
                });
                albums.addView(button);
            }
        }
        // Covers the case where the menu was created before the data arrived.
        updateFavoriteItem();
    }

    /**
     * Lets missing text fields print as nothing instead of the word null.
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity has inflated menu_new_estate_details already.
        mFavoriteItem = menu.findItem(R.id.action_favorite);
        // Covers the case where the data arrived before the menu.
        updateFavoriteItem();
    }

    private void updateFavoriteItem() {
        if (mFavoriteItem != null && mEstate != null) {
            // The title names the action the tap will take: cancel if the estate is already a
            // favourite, favourite otherwise.
            mFavoriteItem.setTitle(mEstate.isMyFavorite() ? R.string.cancel_favorite : R.string.favorite);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items go to the superclass, which leaves them unconsumed for other handlers.
        if (item.getItemId() != R.id.action_favorite) {
            return super.onOptionsItemSelected(item);
        }
        final AppContext appContext = (AppContext) getActivity().getApplicationContext();
        if (!appContext.getHasLogined()) {
            // When logged out, a tap opens LoginActivity; coming back logged in, onResume loads
            // the agent's copy, and a later tap then toggles.
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else if (mEstate != null) {
            toggleFavorite(appContext, mEstate);
        }
        return true;
    }

    /**
     * Posts type new_estate and the estate's id. The flag is taken from the server's MyFavorite
     * answer rather than flipped locally, so a failed toggle leaves the title as it was.
     */
    private void toggleFavorite(final AppContext appContext, final NewEstate estate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("type", "new_estate");
                parameters.put("id", estate.getId());
                int error;
                try {
                    String url = UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/favorite");
                    final JsonObject result = (JsonObject) ApiClient.postWithArgumentsReturnObject(appContext,
                            UrlUtils.addParameter(url, "access_token", appContext.getAccessToken()), parameters, JsonObject.class);
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            estate.setMyFavorite(result.get("MyFavorite").getAsBoolean());
                            updateFavoriteItem();
                        }
                    });
                    return;
                } catch (IOException e) {
                    error = R.string.time_out;
                } catch (ApiLogicException e) {
                    error = e.getErrorCode() == 2911 ? R.string.token_expired : R.string.system_error;
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    error = R.string.system_error;
                }
                // Uses the same error mapping as load.
                showMessage(error);
            }
        }).start();
    }

    private void showMessage(final int message) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // getActivity is read inside the UI runnable, after runOnUi's isAdded check, so it
                // is non-null here.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Runs on the UI thread while the fragment still has its activity; dropped otherwise. */
    private void runOnUi(final Runnable runnable) {
        // Checked here on the worker thread and again with isAdded on the UI thread, since the
        // fragment can detach between the post and the run.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        runnable.run();
                    }
                }
            });
        }
    }
}
