/*
 * Shows the administrator of the signed-in account: nickname, telephone, department and email come
 * from AppContext's account info, and the avatar is loaded with Universal Image Loader into a
 * round image view. While the avatar loads, the view shows a loading picture, and if loading fails
 * it shows a default thumbnail. The navigation arrow on the toolbar closes the screen.
 */
package com.ralvario.axljzgdistribution.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.bean.Administrator;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的管理员信息界面
 */
public class AdministratorInfoActivity extends BaseActivity {
    private CircleImageView mAvatarView;

    /** 头像加载选项 */
    DisplayImageOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's setContentView installs the layout's toolbar as the support action bar,
        // so this call has to come before the action bar calls below.
        setContentView(R.layout.activity_administrator_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("我的管理员");
        // Each click is first reported to the NetworkBench click trace, then the activity
        // finishes, which returns to the previous screen.
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                AdministratorInfoActivity.this.finish();
            }
        });

        // Needs a signed-in account whose info includes an administrator, and the fields below are
        // read from it only once, in onCreate.
        Administrator administrator = ((AppContext)getApplicationContext()).getAccountInfo().getAdministrator();
        TextView nickNameTextView = (TextView)findViewById(R.id.textView3);
        nickNameTextView.setText(administrator.getNickName());

        TextView telephoneTextView = (TextView)findViewById(R.id.telephoneTextView);
        telephoneTextView.setText(administrator.getTelephone());

        TextView depatmentTextView = (TextView)findViewById(R.id.depatmentTextView);
        depatmentTextView.setText(administrator.getDepartment());

        TextView emailTextView = (TextView)findViewById(R.id.emailTextView);
        emailTextView.setText(administrator.getEmail());

        // An empty avatar path shows the loading picture. Caching in memory and on disk lets a
        // reopened screen reuse the image. RGB_565 uses 2 bytes per pixel instead of 4 and drops
        // alpha, and EXIF orientation is honoured.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.loadding)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mAvatarView = (CircleImageView)findViewById(R.id.avatar_view);
        ImageLoader imgLoader = ImageLoader.getInstance();
        // The account's avatar path is combined with the picture host (a setting) by UrlUtils.NewUrlStr.
        String avatarUrl = UrlUtils.NewUrlStr(UrlUtils.getImageServer("http://www.homeagency.example"), administrator.getAvatarUrl());
        // Only the start and failure callbacks act. On completion, the loader itself places the
        // bitmap into the view.
        ImageLoadingListener il = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View v) {
                // The loader hands back the view passed to displayImage, which is the
                // CircleImageView, so the cast to ImageView holds.
                ImageView imgView = (ImageView)v;
                imgView.setImageResource(R.mipmap.loadding);
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason reason) {
                ImageView imgView = (ImageView)v;
                imgView.setImageResource(R.mipmap.default_thumb);
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View v) {
            }
        };

        // Looks up avatar_view again, which is the same view already stored in mAvatarView.
        imgLoader.displayImage(avatarUrl, (ImageView)findViewById(R.id.avatar_view), options, il);
    }
}
