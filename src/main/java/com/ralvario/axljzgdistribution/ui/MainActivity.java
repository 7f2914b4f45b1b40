/*
 * Hosts the app's five-tab home screen and relays taps from the second-hand and rental search
 * panels to the fragment shown in the third tab. onCreate installs the toolbar, starts the
 * NBSAppAgent agent and builds the tabs from three parallel arrays, while onStart triggers an
 * update check at most once per app context. Each select handler finds the tab's fragment by its
 * tag and asks it for its sale or rental search interface. It then passes the clicked view's text
 * together with the filter values chosen by that view's id, and searchSell or searchRent runs the
 * search.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.UpdateManager;
import com.ralvario.axljzgdistribution.ui.fragment.IndexFragment;
import com.ralvario.axljzgdistribution.ui.fragment.MeFragment;
import com.ralvario.axljzgdistribution.ui.fragment.newEstate.NewEstateFragment;
import com.ralvario.axljzgdistribution.ui.fragment.report.SecondHandHouseReport;
import com.ralvario.axljzgdistribution.ui.fragment.secondHandHouse.SecondHandSearchFragment;
import com.networkbench.agent.impl.NBSAppAgent;

/**
 * Relies on BaseActivity for getGlobalAppContext, used in onStart to remember whether the update
 * check already ran.
 */
public class MainActivity extends BaseActivity{
    /**
     * Created in initView; it owns the tab indicators and swaps each tab's fragment into
     * R.id.fragment_container.
     */
    private FragmentTabHost mTabHost;
    /**
     * Tab icons; the length of this array alone sets how many tabs are built, and index i here
     * must match index i in the label and fragment arrays.
     */
    private int[] mImageViewArray = {R.drawable.tab_index_btn,R.drawable.tab_new_estate_btn,R.drawable.tab_second_hand_house_btn,R.drawable.tab_report_customer_btn,R.drawable.tab_me_btn};
    /**
     * Tab labels, also used as each tab's tag, so the index-2 fragment is found later with
     * findFragmentByTag("二手房源"); renaming this label breaks every search handler below.
     */
    private String[] mTextViewArray = {"首页","一手房源","二手房源","推荐客户","我"};
    /**
     * Fragment classes per tab; FragmentTabHost instantiates them itself by class name, so each
     * needs a public no-argument constructor.
     */
    private Class[] mFragments = {IndexFragment.class,NewEstateFragment.class,SecondHandSearchFragment.class,SecondHandHouseReport.class,MeFragment.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar and the tab host are looked up inside it.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);//getting the action bar
        setSupportActionBar(toolbar);

        // Configures NBSAppAgent with a license key and location service enabled, then starts it
        // with this activity as context, before the tabs are built.
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this);

        initView();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // 更新提示只弹出一次
        if(getGlobalAppContext().hasNotifyAppUpdateInfo == false){
            // getFragmentManager() here is the platform fragment manager, not the support manager
            // that the tabs use.
            UpdateManager.getUpdateManager(getFragmentManager()).CheckUpdate(this);
            getGlobalAppContext().hasNotifyAppUpdateInfo = true;
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so returning true only lets an options menu appear, and it has no
        // items.
        return true;
    }

    /**
     * Builds one tab per entry of the parallel arrays; for i = 1 the tab gets the new-estate icon,
     * the label "一手房源" and NewEstateFragment.
     */
    private void initView(){

        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup must run before addTab; it binds the host to the support fragment manager and to
        // the container that receives each tab's fragment.
        mTabHost.setup(this,getSupportFragmentManager(),R.id.fragment_container);

        // The count comes from the icon array only, so the label and fragment arrays must be at
        // least as long or indexing throws ArrayIndexOutOfBoundsException.
        int count = mImageViewArray.length;

        for (int i = 0; i < count; i++){
            // 给每个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextViewArray[i]).setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, mFragments[i], null);
            // The indicator view for tab i exists only after addTab, so the background selector is
            // applied after adding, replacing the indicator's existing background.
            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.selector_tab_background);
        }

    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index){
        // Inflated with a null parent, so layout parameters declared on the root of tab_item_view
        // are not applied to the returned view.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        // index comes from the initView loop and must be valid for both the icon and label arrays.
        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextViewArray[index]);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action taken; any other item falls through to the
        // base class.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 在二手房源搜索中选择区县
     * @param v
     */
    public void selectSellDistrict(View v) {
        // The cast requires the clicked view to be a TextView or a subclass such as Button; its
        // label is passed along with the chosen value.
        String text = ((TextView)v).getText().toString();
        // The tag is the tab label from mTextViewArray, so this finds the fragment only once the
        // tab host has created that tab; every search handler below uses the same lookup.
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        // The sale search interface is fetched again on each click rather than cached, so it
        // always comes from the fragment currently attached under that tag.
        SecondHandSearchFragment.ISecondHandHouseSearch secondHandSearch = fragment.getSecondHandSearch();

        // District codes are passed exactly as listed and do not follow view order: district0
        // sends 0, district3 sends 28 and district4 sends 27.
        switch (v.getId()) {
            case R.id.district0:
                secondHandSearch.setDistrict(0,text);
                break;
            case R.id.district1:
                secondHandSearch.setDistrict(25,text);
                break;
            case R.id.district2:
                secondHandSearch.setDistrict(26,text);
                break;
            case R.id.district3:
                secondHandSearch.setDistrict(28,text);
                break;
            case R.id.district4:
                secondHandSearch.setDistrict(27,text);
                break;
            case R.id.district5:
                secondHandSearch.setDistrict(32,text);
                break;
            case R.id.district6:
                secondHandSearch.setDistrict(33,text);
                break;
            case R.id.district7:
                secondHandSearch.setDistrict(29,text);
                break;
            case R.id.district8:
                secondHandSearch.setDistrict(30,text);
                break;
        }
    }

    /**
     * 在二手房源搜索中选择价格
     * @param v
     */
    public void selectPrice(View v) {
        String text = ((TextView)v).getText().toString();
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.ISecondHandHouseSearch secondHandSearch = fragment.getSecondHandSearch();

        // Each price view sends a lower and an upper bound; tapping R.id.price3 calls setPrice(80,
        // 100, text). price0 sends 0 for both, and price6 sends 0 as its upper bound, leaving the
        // setter to decide what a 0 bound means.
        switch (v.getId()) {
            case R.id.price0:
                secondHandSearch.setPrice(0,0,text);
                break;
            case R.id.price1:
                secondHandSearch.setPrice(0,50,text);
                break;
            case R.id.price2:
                secondHandSearch.setPrice(50,80,text);
                break;
            case R.id.price3:
                secondHandSearch.setPrice(80,100,text);
                break;
            case R.id.price4:
                secondHandSearch.setPrice(100,150,text);
                break;
            case R.id.price5:
                secondHandSearch.setPrice(150,200,text);
                break;
            case R.id.price6:
                secondHandSearch.setPrice(300,0,text);
                break;
        }
    }

    /**
     * 在二手房源搜索中选择面积
     * @param v
     */
    public void selectArea(View v){
        String text = ((TextView)v).getText().toString();
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.ISecondHandHouseSearch secondHandSearch = fragment.getSecondHandSearch();

        // Area views follow the same pattern: area4 gives setArea(90, 110, text), area0 sends 0
        // and 0, and area8 sends 200 with an upper bound of 0.
        switch (v.getId()){
            case R.id.area0:
                secondHandSearch.setArea(0,0,text);
                break;
            case R.id.area1:
                secondHandSearch.setArea(0,50,text);
                break;
            case R.id.area2:
                secondHandSearch.setArea(50,70,text);
                break;
            case R.id.area3:
                secondHandSearch.setArea(70,90,text);
                break;
            case R.id.area4:
                secondHandSearch.setArea(90,110,text);
                break;
            case R.id.area5:
                secondHandSearch.setArea(110,130,text);
                break;
            case R.id.area6:
                secondHandSearch.setArea(130,150,text);
                break;
            case R.id.area7:
                secondHandSearch.setArea(150,200,text);
                break;
            case R.id.area8:
                secondHandSearch.setArea(200,0,text);
                break;
        }
    }

    /**
     * 在二手房源搜索中选择户型
     * @param v
     */
    public void selectBedroomCount(View v){
        String text = ((TextView)v).getText().toString();
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.ISecondHandHouseSearch secondHandSearch = fragment.getSecondHandSearch();

        // type1 to type6 pass their own number as the bedroom count; type0 passes -1 instead.
        switch (v.getId()){
            case R.id.type0:
                secondHandSearch.setBedroomCount(-1, text);
                break;
            case R.id.type1:
                secondHandSearch.setBedroomCount(1,text);
                break;
            case R.id.type2:
                secondHandSearch.setBedroomCount(2,text);
                break;
            case R.id.type3:
                secondHandSearch.setBedroomCount(3,text);
                break;
            case R.id.type4:
                secondHandSearch.setBedroomCount(4,text);
                break;
            case R.id.type5:
                secondHandSearch.setBedroomCount(5,text);
                break;
            case R.id.type6:
                secondHandSearch.setBedroomCount(6,text);
                break;
        }
    }

    /**
     * 在二手房源搜索中选择朝向
     * @param v
     */
    public void selectFace(View v){
        String text = ((TextView)v).getText().toString();
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.ISecondHandHouseSearch secondHandSearch = fragment.getSecondHandSearch();

        // face1 to face5 pass 1 to 5; face0 passes -1, the same value type0 uses for bedroom
        // count.
        switch (v.getId()) {
            case R.id.face0:
                secondHandSearch.setFace(-1, text);
                break;
            case R.id.face1:
                secondHandSearch.setFace(1, text);
                break;
            case R.id.face2:
                secondHandSearch.setFace(2, text);
                break;
            case R.id.face3:
                secondHandSearch.setFace(3, text);
                break;
            case R.id.face4:
                secondHandSearch.setFace(4, text);
                break;
            case R.id.face5:
                secondHandSearch.setFace(5, text);
                break;
        }
    }


    /**
     * 在二手房源搜索中选择楼龄
     * @param v
     */
    public void selectAge(View v){
        String text = ((TextView)v).getText().toString();
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.ISecondHandHouseSearch secondHandSearch = fragment.getSecondHandSearch();

        // Age bounds: age2 calls setAge(0, 10, text) and age3 calls setAge(10, 20, text); age0
        // sends 0 and 0, and age4 sends 21 with 0 as its upper bound.
        switch (v.getId()) {
            case R.id.age0:
                secondHandSearch.setAge(0, 0, text);
                break;
            case R.id.age1:
                secondHandSearch.setAge(0, 5, text);
                break;
            case R.id.age2:
                secondHandSearch.setAge(0, 10, text);
                break;
            case R.id.age3:
                secondHandSearch.setAge(10, 20, text);
                break;
            case R.id.age4:
                secondHandSearch.setAge(21, 0, text);
                break;
        }
    }


    /**
     * 在二手房源搜索中选择楼层
     * @param v
     */
    public void selectStory(View v){
        String text = ((TextView)v).getText().toString();
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.ISecondHandHouseSearch secondHandSearch = fragment.getSecondHandSearch();

        switch (v.getId()) {
            case R.id.story0:
                secondHandSearch.setStory(0, 0, text);
                break;
            case R.id.story1:
                secondHandSearch.setStory(0, 0, text);
                break;
            case R.id.story2:
                secondHandSearch.setStory(0, 0, text);
                break;
            case R.id.story3:
                secondHandSearch.setStory(0, 0, text);
                break;
        }
    }


    /**
     * Takes no filter values itself; it runs search on the same sale search object that the select
     * handlers above configure.
     */
    public void searchSell(View v){
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.ISecondHandHouseSearch secondHandSearch = fragment.getSecondHandSearch();

        secondHandSearch.search();
    }

    /**
     * The rental counterpart of selectSellDistrict reuses the same district view ids but sends the
     * values to the fragment's rental search object. Which interface is updated therefore depends
     * on the handler a view is wired to, not on the view's id.
     */
    public void selectRentDistrict(View v) {
        String text = ((TextView)v).getText().toString();
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.IRentHouseSearch rentHouseSearch = fragment.getRentHouseSearch();

        // Codes are passed as listed; as in the sale handler, district3 sends 28 and district4
        // sends 27.
        switch (v.getId()) {
            case R.id.district0:
                rentHouseSearch.setDistrict(0,text);
                break;
            case R.id.district1:
                rentHouseSearch.setDistrict(25,text);
                break;
            case R.id.district2:
                rentHouseSearch.setDistrict(26,text);
                break;
            case R.id.district3:
                rentHouseSearch.setDistrict(28,text);
                break;
            case R.id.district4:
                rentHouseSearch.setDistrict(27,text);
                break;
            case R.id.district5:
                rentHouseSearch.setDistrict(32,text);
                break;
            case R.id.district6:
                rentHouseSearch.setDistrict(31,text);
                break;
            case R.id.district7:
                rentHouseSearch.setDistrict(29,text);
                break;
            case R.id.district8:
                rentHouseSearch.setDistrict(30,text);
                break;
        }
    }

    /**
     * 在出租房源搜索中选择价格
     * @param v
     */
    public void selectRentPrice(View v) {
        String text = ((TextView)v).getText().toString();
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.IRentHouseSearch rentHouseSearch = fragment.getRentHouseSearch();

        // Rental prices use their own rentPrice ids; rentPrice2 calls setPrice(1000, 1500, text)
        // on the rental search, rentPrice0 sends 0 and 0, and rentPrice6 sends 0 as its upper
        // bound.
        switch (v.getId()) {
            case R.id.rentPrice0:
                rentHouseSearch.setPrice(0,0,text);
                break;
            case R.id.rentPrice1:
                rentHouseSearch.setPrice(0,1000,text);
                break;
            case R.id.rentPrice2:
                rentHouseSearch.setPrice(1000,1500,text);
                break;
            case R.id.rentPrice3:
                rentHouseSearch.setPrice(1500,2000,text);
                break;
            case R.id.rentPrice4:
                rentHouseSearch.setPrice(2000,3000,text);
                break;
            case R.id.rentPrice5:
                rentHouseSearch.setPrice(3000,4000,text);
                break;
            case R.id.rentPrice6:
                rentHouseSearch.setPrice(5000,0,text);
                break;
        }
    }

    /**
     * 在出租房源搜索中选择面积
     * @param v
     */
    public void selectRentArea(View v){
        String text = ((TextView)v).getText().toString();
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.IRentHouseSearch rentHouseSearch = fragment.getRentHouseSearch();

        // Same area ids and bounds as selectArea, sent to the rental search instead; area2 gives
        // setArea(50, 70, text).
        switch (v.getId()){
            case R.id.area0:
                rentHouseSearch.setArea(0,0,text);
                break;
            case R.id.area1:
                rentHouseSearch.setArea(0,50,text);
                break;
            case R.id.area2:
                rentHouseSearch.setArea(50,70,text);
                break;
            case R.id.area3:
                rentHouseSearch.setArea(70,90,text);
                break;
            case R.id.area4:
                rentHouseSearch.setArea(90,110,text);
                break;
            case R.id.area5:
                rentHouseSearch.setArea(110,130,text);
                break;
            case R.id.area6:
                rentHouseSearch.setArea(130,150,text);
                break;
            case R.id.area7:
                rentHouseSearch.setArea(150,200,text);
                break;
            case R.id.area8:
                rentHouseSearch.setArea(200,0,text);
                break;
        }
    }

    /**
     * 在出租房源搜索中选择户型
     * @param v
     */
    public void selectRentBedroomCount(View v){
        String text = ((TextView)v).getText().toString();
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.IRentHouseSearch rentHouseSearch = fragment.getRentHouseSearch();

        // As in selectBedroomCount, type0 sends -1 and type1 to type6 send their own number, here
        // to the rental search.
        switch (v.getId()){
            case R.id.type0:
                rentHouseSearch.setBedroomCount(-1, text);
                break;
            case R.id.type1:
                rentHouseSearch.setBedroomCount(1,text);
                break;
            case R.id.type2:
                rentHouseSearch.setBedroomCount(2,text);
                break;
            case R.id.type3:
                rentHouseSearch.setBedroomCount(3,text);
                break;
            case R.id.type4:
                rentHouseSearch.setBedroomCount(4,text);
                break;
            case R.id.type5:
                rentHouseSearch.setBedroomCount(5,text);
                break;
            case R.id.type6:
                rentHouseSearch.setBedroomCount(6,text);
                break;
        }
    }

    /**
     * 在出租房源搜索中选择朝向
     * @param v
     */
    public void selectRentFace(View v){
        String text = ((TextView)v).getText().toString();
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.IRentHouseSearch rentHouseSearch = fragment.getRentHouseSearch();

        // face0 sends -1 and face1 to face5 send 1 to 5, to the rental search.
        switch (v.getId()) {
            case R.id.face0:
                rentHouseSearch.setFace(-1, text);
                break;
            case R.id.face1:
                rentHouseSearch.setFace(1, text);
                break;
            case R.id.face2:
                rentHouseSearch.setFace(2, text);
                break;
            case R.id.face3:
                rentHouseSearch.setFace(3, text);
                break;
            case R.id.face4:
                rentHouseSearch.setFace(4, text);
                break;
            case R.id.face5:
                rentHouseSearch.setFace(5, text);
                break;
        }
    }


    /**
     * 在出租房源搜索中选择楼龄
     * @param v
     */
    public void selectRentAge(View v){
        String text = ((TextView)v).getText().toString();
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.IRentHouseSearch rentHouseSearch = fragment.getRentHouseSearch();

        // Same age bounds as selectAge; age3 gives setAge(10, 20, text) on the rental search.
        switch (v.getId()) {
            case R.id.age0:
                rentHouseSearch.setAge(0, 0, text);
                break;
            case R.id.age1:
                rentHouseSearch.setAge(0, 5, text);
                break;
            case R.id.age2:
                rentHouseSearch.setAge(0, 10, text);
                break;
            case R.id.age3:
                rentHouseSearch.setAge(10, 20, text);
                break;
            case R.id.age4:
                rentHouseSearch.setAge(21, 0, text);
                break;
        }
    }


    /**
     * 在出租房源搜索中选择楼层
     * @param v
     */
    public void selectRentStory(View v){
        String text = ((TextView)v).getText().toString();
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.IRentHouseSearch rentHouseSearch = fragment.getRentHouseSearch();

        switch (v.getId()) {
            case R.id.story0:
                rentHouseSearch.setStory(0, 0, text);
                break;
            case R.id.story1:
                rentHouseSearch.setStory(0, 0, text);
                break;
            case R.id.story2:
                rentHouseSearch.setStory(0, 0, text);
                break;
            case R.id.story3:
                rentHouseSearch.setStory(0, 0, text);
                break;
        }
    }

    /**
     * Runs search on the rental search object configured by the selectRent handlers; the sale
     * filters take no part.
     */
    public void searchRent(View v){
        SecondHandSearchFragment fragment = (SecondHandSearchFragment)getSupportFragmentManager().findFragmentByTag("二手房源");
        SecondHandSearchFragment.IRentHouseSearch rentHouseSearch = fragment.getRentHouseSearch();

        rentHouseSearch.search();
    }

}
