/*
 * The two list items start the camera or the gallery through the activity passed to newInstance,
 * not through the dialog's host. The result therefore arrives in that activity's onActivityResult.
 * The dialog itself keeps no result and returns nothing.
 */
package com.ralvario.axljzgdistribution.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;

import java.io.File;

/**
 * 选择头像来源：拍照（请求码768，照片存到Pictures/IMG_AVATAR.jpg）或从相册选择（请求码769）。
 * 结果交给传入的界面的onActivityResult。
 */
public class ChooseAvatarFromDialogFragment extends DialogFragment {
    private static final String TAG = "ChooseAvatarFromDialogFragment";

    /**
     * This field is set only by newInstance, so the dialog has to be created through that method.
     */
    private Activity mActivity;

    public static ChooseAvatarFromDialogFragment newInstance(Activity activity) {
        ChooseAvatarFromDialogFragment fragment = new ChooseAvatarFromDialogFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("修改头像");
        builder.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first item, 拍照. Every other index opens the gallery.
                if (which == 0) {
                    // PersonInfoActivity reads the photo back from this fixed path
                    File mediaStorageDir = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES);
                    // Creates the Pictures directory when it is missing, so the camera app has a
                    // place to write the photo.
                    mediaStorageDir.mkdirs();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT asks the camera app to write the full-size photo to this file.
                    // Each capture overwrites the same file.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(mediaStorageDir, "IMG_AVATAR.jpg")));
                    mActivity.startActivityForResult(intent, 768);
                } else {
                    // ACTION_PICK over the external image collection returns the chosen picture's
                    // content URI as the result's data.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    mActivity.startActivityForResult(intent, 769);
                }
            }
        });
        return builder.create();
    }
}
