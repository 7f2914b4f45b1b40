/*
 * Fills one house-details screen and drives its favourite toggle. onCreateView decides between
 * rent and sale from the class of the hosting activity. If the matching id extra is present and no
 * house is held yet, it fetches the house on a worker thread. Otherwise it takes the serialized
 * house from the intent and shows it at once. showHouse writes the views and invalidates the
 * options menu, and onPrepareOptionsMenu then titles the favourite item from mHouse. Network calls
 * run on new threads and hand their results back through runOnUiThread, with failures going to
 * showError as toasts.
 */
package com.ralvario.axljzgdistribution.ui.fragment.secondHandHouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.adapter.SecondHandListAdapter;
import com.ralvario.axljzgdistribution.api.ApiClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.secondHandHouse.SecondHandHouse;
import com.ralvario.axljzgdistribution.ui.RentHouseDetailsActivity;
import com.ralvario.axljzgdistribution.util.UrlUtils;

import java.util.HashMap;

/**
 * The content of SecondHandHouseDetailsActivity and RentHouseDetailsActivity. With the house id
 * extra (logged in, or from the favourites) it loads the house from the server; otherwise it shows
 * the serialized house the list passed. The 收藏 item of the activity's menu toggles the favourite.
 */
public class HouseDetailsFragment extends Fragment {
    private static final String TAG = "HouseDetailsFragment";
    /**
     * Intent extra keys for the house id; mIsRent decides which one is read.
     */
    private static final String SECOND_HAND_HOUSE_ID = "com.ralvario.second_hand_house_id";
    private static final String RENT_HOUSE_ID = "com.ralvario.rent_house_id";

    /**
     * Kept when the view is rebuilt, so a new view shows it again without another request.
     */
    private SecondHandHouse mHouse;
    /**
     * True when the host is RentHouseDetailsActivity. It selects the id key, the API path, the
     * favourite type and the price format.
     */
    private boolean mIsRent;
    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_house_details, container, false);
        mIsRent = getActivity() instanceof RentHouseDetailsActivity;
        Intent intent = getActivity().getIntent();
        String idKey = mIsRent ? RENT_HOUSE_ID : SECOND_HAND_HOUSE_ID;
        // An id extra leads to a fetch only while no house is held. A view rebuilt after the house
        // has loaded goes straight to showHouse.
        if (mHouse == null && intent.hasExtra(idKey)) {
            load(intent.getIntExtra(idKey, 0));
        } else {
            if (mHouse == null) {
                // Falls back to the house the list serialized. If that extra is absent too, mHouse
                // stays null and showHouse fills nothing.
                mHouse = (SecondHandHouse) intent.getSerializableExtra(SecondHandListAdapter.SECOND_HAND_HOUSE_DETAILS);
            }
            showHouse();
        }
        return mView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The item belongs to the activity's menu and may be absent, hence the null check.
        MenuItem item = menu.findItem(R.id.action_favorite);
        if (item != null) {
            // The done title is shown only when a house is loaded and marked as a favourite. While
            // loading, the item reads as not favourite.
            item.setTitle(mHouse != null && mHouse.isMyFavorite() ? R.string.favorite_done : R.string.favorite);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items, or a tap before the house has loaded, go to the default handling.
        if (item.getItemId() != R.id.action_favorite || mHouse == null) {
            return super.onOptionsItemSelected(item);
        }
        AppContext appContext = (AppContext) getActivity().getApplicationContext();
        if (!appContext.getHasLogined()) {
            Toast.makeText(getActivity(), R.string.login_first, Toast.LENGTH_SHORT).show();
        } else {
            toggleFavorite(appContext);
        }
        // Returning true consumes the tap even when not logged in, so no other handler acts on it.
        return true;
    }

    /** GET v2/second_hand_house/{id} or v2/rent_house/{id}; the token lets the server tell MyFavorite. */
    private void load(final int id) {
        // Captured on the UI thread, so the worker does not have to call getActivity itself.
        final FragmentActivity activity = getActivity();
        final AppContext appContext = (AppContext) activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For house 42, a rent activity requests v2/rent_house/42 and a sale activity
                // requests v2/second_hand_house/42.
                String url = UrlUtils.NewUrlStr(UrlUtils.getApiServer(),
                        (mIsRent ? "v2/rent_house/" : "v2/second_hand_house/") + id);
                // Without a login, the request is sent with no token.
                if (appContext.getHasLogined()) {
                    url = UrlUtils.addParameter(url, "access_token", appContext.getAccessToken());
                }
                try {
                    final SecondHandHouse house = ApiClient.getReturnObject(appContext, url, SecondHandHouse.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Assigned on the UI thread, where the menu callbacks also read
                            // mHouse.
                            mHouse = house;
                            showHouse();
                        }
                    });
                } catch (Exception e) {
                    showError(activity, e);
                }
            }
        }).start();
    }

    /** POST v2/me/favorite {type, id}; the answer's MyFavorite is the new state. */
    private void toggleFavorite(final AppContext appContext) {
        final FragmentActivity activity = getActivity();
        // The house is captured now, so the answer updates this object even if mHouse is replaced
        // in the meantime.
        final SecondHandHouse house = mHouse;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                // Tells the server which kind of house the id refers to.
                parameters.put("type", mIsRent ? "rent_house" : "second_hand_house");
                parameters.put("id", house.getId());
                String url = UrlUtils.addParameter(UrlUtils.NewUrlStr(UrlUtils.getApiServer(), "v2/me/favorite"),
                        "access_token", appContext.getAccessToken());
                try {
                    final JsonObject result = (JsonObject) ApiClient.postWithArgumentsReturnObject(appContext, url,
                            parameters, JsonObject.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The server's MyFavorite is stored rather than flipping the local
                            // flag. Invalidating the menu then makes onPrepareOptionsMenu retitle
                            // the item.
                            house.setIsMyFavorite(result.get("MyFavorite").getAsBoolean());
                            activity.supportInvalidateOptionsMenu();
                        }
                    });
                } catch (Exception e) {
                    showError(activity, e);
                }
            }
        }).start();
    }

    /**
     * Logic errors show their own message; every other exception shows the generic system error.
     */
    private void showError(final FragmentActivity activity, final Exception e) {
        Log.e(TAG, "house request failed", e);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, e instanceof ApiLogicException ? e.getMessage()
                        : activity.getString(R.string.system_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showHouse() {
        if (mHouse == null) {
            return;
        }
        ((TextView) mView.findViewById(R.id.houseTitleTextView)).setText(mHouse.getTitle());
        String price;
        if (mIsRent) {
            // A rent of 3000 shows as 3000元/月.
            price = mHouse.getPrice() + "元/月";
        } else {
            // A sale price of 0 shows the to-be-decided text; a price of 150 shows as 150万.
            price = mHouse.getPrice() != 0 ? mHouse.getPrice() + "万" : "售价待定";
        }
        ((TextView) mView.findViewById(R.id.housePriceTextView)).setText(price);
        ((TextView) mView.findViewById(R.id.houseEstateTextView)).setText(
                "[" + mHouse.getDistrict() + "]" + mHouse.getEstateName());
        ((TextView) mView.findViewById(R.id.houseInfoTextView)).setText(
                "面积：" + mHouse.getHouseArea() + "㎡\n户型：" + mHouse.getNumberOfBedroom() + "室"
                        + mHouse.getNumberOfLivingRoom() + "厅" + mHouse.getNumberOfToliet() + "卫\n楼层："
                        + mHouse.getStorey() + "/" + mHouse.getNumberOfStories() + "层\n朝向：" + mHouse.getToward()
                        + "\n建造年代：" + mHouse.getBuildYear() + "年");
        ((TextView) mView.findViewById(R.id.houseIntroduceTextView)).setText(mHouse.getIntroduce());

        LinearLayout thumbsLayout = (LinearLayout) mView.findViewById(R.id.thumbsLayout);
        // Cleared first, so that calling showHouse again does not add the thumbnails twice.
        thumbsLayout.removeAllViews();
        if (mHouse.getThumbs() != null) {
            Context context = getActivity();
            // 240 dp converted to pixels: at density 2.0 each thumbnail is 480 px wide.
            int width = (int) (240 * context.getResources().getDisplayMetrics().density);
            for (String thumb : mHouse.getThumbs()) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The placeholder stays until the image loader fills the view.
                imageView.setImageResource(R.mipmap.noimage);
                thumbsLayout.addView(imageView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
                ImageLoader.getInstance().displayImage(thumb, imageView);
            }
        }
        // Makes the favourite item's title match the house now shown.
        getActivity().supportInvalidateOptionsMenu();
    }
}
