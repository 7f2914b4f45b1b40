/*
 * Displays one News passed in the launching Intent. Its HTML content is wrapped in a styled div
 * and shown in a WebView, and its title becomes the action bar title. The toolbar's up arrow
 * closes the screen.
 */
package com.ralvario.axljzgdistribution.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.News;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class NewsDetailsActivity extends  BaseActivity {


    public static final String NEWS_OBJ = "news_obj";
    private News mNews;
    private WebView mNewsContentWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);



        // The launching Intent must carry a News under NEWS_OBJ, because mNews is dereferenced
        // below for both content and title.
        mNews  = (News) getIntent().getSerializableExtra(NEWS_OBJ);
        mNewsContentWebView = (WebView) findViewById(R.id.newsContent);

        mNewsContentWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        String htmlHead = "<link rel=\"stylesheet\" type=\"text/css\" href=\"typo.css\" /><div class=\"news_content\">";
        // The asset base URL lets the relative href typo.css resolve to the stylesheet bundled in
        // the app's assets.
        mNewsContentWebView.loadDataWithBaseURL
                ("file:///android_asset/", htmlHead+mNews.getContent()+"</div>",
                        "text/html", "UTF-8", null);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                NewsDetailsActivity.this.finish();
            }
        });
        getSupportActionBar().setTitle(mNews.getTitle());


    }
}
