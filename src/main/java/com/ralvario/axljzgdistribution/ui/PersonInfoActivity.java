/*
 * Personal-centre screen that shows the logged-in user's nickname, phone, administrator,
 * bank-account verification status and avatar. From here the user can edit these through dialogs
 * or other screens, log out, or replace the avatar. In onCreate the account data is read from the
 * application-wide AppContext into mAccountInfo, and updateDisplay paints it. The avatar change
 * runs as a chain: onActivityResult passes a camera or gallery result to beginCrop and the crop
 * result to handleCrop. handleCrop shows the image and calls updateAvatar to upload it on a worker
 * thread, followed by a server refresh through updateUserInfo. Worker-thread failures reach the UI
 * either through runOnUiThread toasts or as message codes posted to HandlerCustom.
 */
package com.ralvario.axljzgdistribution.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.api.AgentClient;
import com.ralvario.axljzgdistribution.api.exceptions.ApiLogicException;
import com.ralvario.axljzgdistribution.bean.AccountInfo;
import com.ralvario.axljzgdistribution.ui.fragment.AuthBankAccountDialog;
import com.ralvario.axljzgdistribution.ui.fragment.ChangeNickDialogFragment;
import com.ralvario.axljzgdistribution.ui.fragment.ChangePasswordDialogFragment;
import com.ralvario.axljzgdistribution.ui.fragment.ChooseAvatarFromDialogFragment;
import com.ralvario.axljzgdistribution.util.StringUtils;
import com.ralvario.axljzgdistribution.util.UrlUtils;
import com.ralvario.axljzgdistribution.view.MyProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class PersonInfoActivity extends BaseActivity {

    private CircleImageView mAvatarView; //个人头像
    private TextView mNickNameTextView; //个人昵称
    /**
     * Built once in onCreate before the first updateDisplay call and passed to every avatar load,
     * so it must exist before updateDisplay runs.
     */
    DisplayImageOptions options; //ImageLoader选项

    /**
     * The same object AppContext held at onCreate. updateAvatar changes its avatar URL in place,
     * while updateUserInfo stores a freshly fetched object in AppContext and leaves this field as
     * it was.
     */
    private AccountInfo mAccountInfo; //用户信息
    /**
     * Created in onCreate only on the logged-in path; worker threads post error codes to it so the
     * resulting toasts appear on the main thread.
     */
    private Handler mHandler; //用于处理异常
    /**
     * Created lazily on first display and then reused, so every show and dismiss acts on one
     * dialog instance.
     */
    private Dialog mProgressDialog;  //进度条
    private static final String TAG = "PersonInfo";

    /**
     * Only opens the login screen; this screen is closed separately by onResume, which finishes it
     * while the user is not logged in.
     */
    private void redirectToLogin() {
        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
        startActivity(intent);
    }

    private void displayProgressDialog () {
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(this, R.style.progress_dialog);
        }
        mProgressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    private void hideProgressDialog () {
        if (mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
    }

    /**
     * Every view lookup, listener and field set-up happens only when AppContext reports a login;
     * otherwise mAccountInfo, mHandler, options and mAvatarView stay null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);

        //没有登录，跳转到登录界面
        if (!((AppContext)getApplicationContext()).getHasLogined()) {
            redirectToLogin();
        }
        else {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("个人中心");
            getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    NBSEventTrace.onClickEvent(v);
                    finish();
                }
            });

            //初始化用户信息
            mAccountInfo = ((AppContext)getApplicationContext()).getAccountInfo();
            // Captured for the avatar listener, because inside the anonymous class "this" refers
            // to the listener, not the activity.
            final PersonInfoActivity activity = this;
            //修改头像监听器
            findViewById(R.id.avatar_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    DialogFragment dialog = ChooseAvatarFromDialogFragment
                            .newInstance(activity);
                    dialog.show (getSupportFragmentManager(), "ChooseAvatarFromDialogFragment");
                }
            });

            // The nickname text view; its text is set later by updateDisplay, not here.
            mNickNameTextView = (TextView)findViewById(R.id.textView3);
            //初始化手机号信息
            if (StringUtils.isEmpty(mAccountInfo.getTelephone()))
                ((TextView)findViewById(R.id.telephoneTextView)).setText("尚未设置");
            else
                ((TextView)findViewById(R.id.telephoneTextView)).setText(mAccountInfo.getTelephone());

            //昵称行监听器
            findViewById(R.id.nameLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    DialogFragment dialogFragment = new ChangeNickDialogFragment();
                    dialogFragment.show(getSupportFragmentManager(), "ChangeNickNameDialogFragment");
                }
            });

            //点击修改密码所在行
            findViewById(R.id.changePasswordLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    DialogFragment dialogFragment = new ChangePasswordDialogFragment();
                    dialogFragment.show(getSupportFragmentManager(), "ChangePasswordDialogFragment");
                }
            });

            //手机号所在行监听器
            findViewById(R.id.telephoneLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    Intent intent = new Intent(v.getContext(), ResetTelephoneActivity.class);
                    v.getContext().startActivity(intent);
                }
            });

            //点击管理员时，显示详细信息
            findViewById(R.id.administratorLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Reads AppContext at click time rather than mAccountInfo, so an administrator
                    // stored by a later updateUserInfo refresh is seen.
                    AccountInfo accountInfo =
                            ((AppContext)getApplicationContext()).getAccountInfo();
                    if (accountInfo.getAdministrator() != null) {
                        Intent intent = new Intent(v.getContext(),
                                AdministratorInfoActivity.class);
                        v.getContext().startActivity(intent);
                    }
                    //否则提示管理员还未分配
                    else {
                        Toast.makeText(getApplicationContext(),
                                "暂时没有管理员分配给您，请耐心等待", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            //注销按钮监听器
            ((Button)findViewById(R.id.logoutBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    //清空账户信息
                    ((AppContext)getApplicationContext()).cleanAccountInfo();
                    // Clearing then finishing returns to the previous screen; no login redirect is
                    // made here.
                    finish();
                }
            });


            //初始化管理员信息
            if (((AppContext) getApplicationContext()).getAccountInfo().getAdministrator() != null) {
                ((TextView)findViewById(R.id.administratorTextView))
                        .setText(mAccountInfo.getAdministrator().getNickName());
            }
            else {  //没有管理员，提示用户
                ((TextView)findViewById(R.id.administratorTextView)).setText("暂时没有管理员");
            }

            //初始化银行账户认证
            findViewById(R.id.bankStatusLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // NO_PASS and NO_UPLOAD open the upload dialog, WAITTING_EXAMING and PASS only
                    // show a toast, and UNKNOWN matches no branch, so the click does nothing.
                    if (mAccountInfo.getBankAccountStatus() == AccountInfo.BankAccountStatus.NO_PASS
                            || mAccountInfo.getBankAccountStatus() ==
                            AccountInfo.BankAccountStatus.NO_UPLOAD) {
                        DialogFragment newFragment = new AuthBankAccountDialog();
                        newFragment.show(getSupportFragmentManager(), "missiles");
                    }
                    else if (mAccountInfo.getBankAccountStatus() ==
                            AccountInfo.BankAccountStatus.WAITTING_EXAMING) {
                        Toast.makeText(getBaseContext(), "正在等待审核", Toast.LENGTH_SHORT).show();
                    }
                    else if (mAccountInfo.getBankAccountStatus() ==
                            AccountInfo.BankAccountStatus.PASS) {
                        Toast.makeText(getBaseContext(), "审核成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            //初始化头像控件

            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.loadding) // resource or drawable
                    .cacheInMemory(true) // default is false
                    .cacheOnDisk(true) // default is false
                    .considerExifParams(
                            true) // default is false
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // The same view updateDisplay loads into by id; handleCrop also sets the cropped image
            // on it directly.
            mAvatarView = (CircleImageView)findViewById(R.id.avatar_view);

            //异常处理器
            mHandler = new HandlerCustom(this);

            //更新头像
            updateDisplay();
        }
    }

    /**
     * Repaints nickname, avatar and bank status from mAccountInfo; it runs at the end of onCreate
     * and after a successful avatar upload, and needs options and the views prepared in onCreate.
     * A null nickname shows 尚未设置, while an empty one is shown as is.
     */
    public void updateDisplay () {
        //更新昵称
        mNickNameTextView
                .setText(mAccountInfo.getNickName() == null ? "尚未设置" : mAccountInfo.getNickName());

        //更新头像
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The stored avatar path is combined with the picture host by UrlUtils.NewUrlStr before
        // loading.
        String avatarUrl = UrlUtils.NewUrlStr(UrlUtils.getImageServer("http://www.distribution.example"),
                                                        mAccountInfo.getAvatarUrl());
        // Loading is asynchronous: the listener puts in the loading image at start, and on failure
        // logs the URL and puts in the default thumbnail. Success leaves the bitmap the library
        // displayed.
        imageLoader.displayImage(avatarUrl,
                                        (ImageView)findViewById(R.id.avatar_view),
                                        options,
                                        new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                ((ImageView)view).setImageResource(R.mipmap.loadding);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Log.d(TAG, s);
                ((ImageView)view).setImageResource(R.mipmap.default_thumb);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        //更新银行账号认证
        if (mAccountInfo.getBankAccountStatus() == AccountInfo.BankAccountStatus.PASS)
            ((ImageView)findViewById(R.id.bankAccountStatusImageView))
                    .setImageResource(R.mipmap.ic_done_grey600_24dp);
        else {
            ((ImageView)findViewById(R.id.bankAccountStatusImageView))
                    .setImageResource(R.mipmap.ic_info_outline_grey600_24dp);
        }
        // Example: WAITTING_EXAMING gets the info icon above and the text 等待审核 here; only PASS
        // gets the done icon.
        switch (mAccountInfo.getBankAccountStatus()) {
            case PASS:  //审核通过
                ((TextView) findViewById(R.id.bankAccountStatusTextView)).setText("已认证");
                break;
            case NO_PASS:
                ((TextView) findViewById(R.id.bankAccountStatusTextView)).setText("认证没有通过");
                break;
            case NO_UPLOAD:
                ((TextView) findViewById(R.id.bankAccountStatusTextView)).setText("没有上传");
                break;
            case WAITTING_EXAMING:
                ((TextView) findViewById(R.id.bankAccountStatusTextView)).setText("等待审核");
                break;
            case UNKNOWN:
                ((TextView) findViewById(R.id.bankAccountStatusTextView)).setText("未知");
                break;
        }
    }

    /**
     * Does nothing when logged out. Otherwise it fetches the account on a worker thread using the
     * stored access token and stores the result in AppContext. Showing and hiding the progress
     * dialog are posted to the UI thread because the worker cannot touch views.
     */
    private void updateUserInfo() { //从服务器重新下载用户信息
        if (((AppContext)getApplicationContext()).getHasLogined()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayProgressDialog();
                        }
                    });
                    try {
                        AppContext appContext = (AppContext)getApplication();
                        AccountInfo accountInfo = AgentClient.getAccountInfo(getBaseContext(),
                                appContext.getAccessToken());
                        appContext.setAccountInfo(accountInfo);
                    }catch (IOException e) {
                        // Any I/O failure is reported as code 15, which HandlerCustom shows as a
                        // timeout toast.
                        Message msg = Message.obtain();
                        msg.what = 15;
                        mHandler.sendMessage(msg);
                    }
                    catch (ApiLogicException e) {
                        Message msg = Message.obtain();
                        // Server error codes are forwarded unchanged; HandlerCustom toasts only
                        // 2911, 15 and 244 and drops any other code silently.
                        msg.what = e.getErrorCode();
                        mHandler.sendMessage(msg);
                    }
                    catch (Exception e) {
                        Log.e(TAG, e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getBaseContext(), getString(R.string.system_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                    }finally {
                        // Runs after success or any caught failure, so the dialog is hidden either
                        // way.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                            }
                        });
                    }
                }
            }).start();

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_person_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens settings but still falls through to super, so the item is not reported as handled
        // here.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Chains the avatar flow: camera (768) or gallery (769) results start a crop, and the crop's
     * own result, under Crop.REQUEST_CROP, goes to handleCrop. A camera or gallery result that is
     * not RESULT_OK falls through and does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK)
            Log.d(TAG, "result code is ok; request code is " + requestCode);

        //从摄像头获取图片
        if (requestCode == 768
                && resultCode == RESULT_OK) {
            //获取图片uri
            File mediaStorageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            // The camera result is read from this fixed file in the public Pictures directory, not
            // from the returned intent, so the capture must have been written there.
            String path = mediaStorageDir.getPath() + File.separator +
                    "IMG_AVATAR.jpg";

            //开始裁剪图片
            beginCrop(Uri.parse("file:" + path));
        }

        //从相册中获取图片的结果界面跳转
        else if (requestCode == 769
                && resultCode == RESULT_OK) {
            //获取图片uri
            Uri uri = data.getData();
            //开始裁剪
            beginCrop(uri);
        }

        //处理裁剪返回的结果
        else if (requestCode == Crop.REQUEST_CROP) {
            // Called for every crop result code, including cancel; handleCrop decides what to do.
            handleCrop(resultCode, data);
        }
    }

    //开始裁剪图片
    private void beginCrop(Uri source) {
        Log.d(TAG, "begin crop image");
        // The crop always writes to the same cache file, so each new crop replaces the previous
        // one.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // asSquare fixes a 1:1 aspect ratio; start launches the crop screen for a result that
        // returns to onActivityResult.
        new Crop(source).output(outputUri).asSquare().start(this);
    }

    //处理裁剪图片的结果
    private void handleCrop(int resultCode, Intent result) {
        // A cancelled crop matches neither branch and leaves the avatar unchanged.
        if (resultCode == RESULT_OK) {
            Log.d(TAG, "result uri is " + Crop.getOutput(result));
            // Shows the local crop at once, before the upload finishes; if the upload fails, this
            // local image stays in place.
            mAvatarView.setImageURI(Crop.getOutput(result));
            updateAvatar(Crop.getOutput(result));

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called on the UI thread, so the dialog is shown directly here, while the upload itself runs
     * on a new thread.
     */
    private void updateAvatar(final Uri path) {
        displayProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String newAvatarUrl = AgentClient.updateAvatar(
                            mAccountInfo.getId(),
                            path,
                            getBaseContext(),
                            ((AppContext)getApplication()).getAccessToken());
                    // Posted to the UI thread because updateDisplay touches views; the server
                    // refresh starts only after the upload returned its new URL.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAccountInfo.setAvatarUrl(newAvatarUrl);
                            updateDisplay();
                            //从服务器更新用户信息（上传完成后才读，才能读到新头像）
                            updateUserInfo();
                        }
                    });

                }catch (IOException e) {
                    // As in updateUserInfo, an I/O failure becomes code 15, the timeout toast.
                    Message msg = Message.obtain();
                    msg.what = 15;
                    mHandler.sendMessage(msg);
                }
                catch (ApiLogicException e) {
                    Message msg = Message.obtain();
                    msg.what = e.getErrorCode();
                    mHandler.sendMessage(msg);
                }
                catch (Exception e) {
                    // Any other failure is logged and shown as the generic system-error string.
                    Log.e(TAG, e.fillInStackTrace().toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), getString(R.string.system_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

                }finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a closed screen in
     * memory. It is created on the main thread in onCreate, so handleMessage runs there.
     */
    private static class HandlerCustom extends Handler {
        WeakReference<BaseActivity> mActivityReference;

        HandlerCustom (BaseActivity activity) {
            mActivityReference = new WeakReference<BaseActivity>(activity);
        }
        @Override
        public void handleMessage (Message msg) {
            BaseActivity activity = mActivityReference.get();
            //界面已被回收时不再提示
            if (activity == null) {
                return;
            }
            // Only these three codes show a toast; any other what value is ignored.
            switch (msg.what) {
                case 2911:  //认证过期
                    Toast.makeText(activity.getBaseContext(), "认证过期", Toast.LENGTH_SHORT).show();
                    break;
                case 15:  //超时
                    Toast.makeText(activity.getBaseContext(), "超时", Toast.LENGTH_SHORT).show();
                    break;
                case 244:  //系统出错
                    Toast.makeText(activity.getBaseContext(), "系统出错", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Also runs right after onCreate, so a logged-out user sent to the login screen does not stay
     * on this one. Returning here once the login state has been cleared closes it too.
     */
    @Override
    protected void onResume () {
        super.onResume ();
        //判断用户是否登录
        if (!((AppContext)getApplicationContext()).getHasLogined()) {
            finish();
        }
    }

}
