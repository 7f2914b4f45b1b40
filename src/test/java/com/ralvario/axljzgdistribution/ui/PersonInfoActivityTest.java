/*
 * Drives the personal-info screen and the screens it opens through Robolectric, against a stub
 * server that is started and logged into as one agent before each test and stopped after it. Each
 * test taps rows and fills the dialog fragments it finds by tag. It then polls with waitFor until
 * the reply has changed the view, the app's account info or the stub's stored agent record, and
 * checks all three where it can. Several tests hold the stub's monitor while tapping and
 * recreating the activity, so the reply can only reach the rebuilt screen. The avatar test writes
 * real JPEG files for the camera and crop steps and checks the colour of the picture that gets
 * loaded.
 */
package com.ralvario.axljzgdistribution.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvario.axljzgdistribution.AppContext;
import com.ralvario.axljzgdistribution.R;
import com.ralvario.axljzgdistribution.TestSupport;
import com.ralvario.axljzgdistribution.TestSupport.Condition;
import com.soundcloud.android.crop.Crop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import stub.StubServer;

import static com.ralvario.axljzgdistribution.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {
    /**
     * Started in setUp and stopped in tearDown around every test.
     */
    private StubServer mServer;
    /**
     * Application object returned by the login; tests read its account info and login flag to see
     * what the screens saved after a reply.
     */
    private AppContext mApp;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startStub();
        mApp = TestSupport.login("zhangwei", "123456");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static PersonInfoActivity open() {
        // setup() runs the whole create, start and resume sequence, so the rows and their click
        // listeners exist before a test taps them.
        return Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Builds the screen from the intent that the first activity started, so any extras that
        // intent carries reach the new screen just as they would on a device.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static Dialog click(PersonInfoActivity activity, int row, String tag) {
        activity.findViewById(row).performClick();
        // The click only schedules the DialogFragment transaction; idling the main looper commits
        // it, so the fragment can be found by tag on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static EditText type(View view, String text) {
        ((EditText) view).setText(text);
        return (EditText) view;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls until any error is set on the field and then compares its text, so a reply that
     * arrives late still passes and a different message fails.
     */
    private static void waitError(final TextView view, String error) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return view.getError() != null;
            }
        });
        assertEquals(error, view.getError().toString());
    }

    private String agent(String key) {
        // Reads one property, as a string, from the stub's stored record for agent 1; this is the
        // server-side view that each test compares with the screen.
        return mServer.agent(1).get(key).getAsString();
    }

    /** Taps the button while the stub holds its answer back, and rotates the screen before it comes. */
    private void rotateWhileRequestRuns(ActivityController<?> controller, View button) {
        synchronized (mServer) {
            button.performClick();
            // The recreate runs inside the lock, so the reply is released only after the new
            // activity and its restored dialog fragment exist, and the code under test must
            // deliver it to them.
            controller.recreate();
        }
    }

    /**
     * Solid colour of the test JPEGs, checked again at the end of the avatar test to confirm the
     * picture that was loaded.
     */
    private static final int AVATAR_COLOR = Color.rgb(40, 160, 220);

    private static void jpeg(Uri file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(AVATAR_COLOR);
        // Writes a 40 by 40 image filled with AVATAR_COLOR as a JPEG at quality 90 to the Uri's
        // file path, standing in for the camera and the crop screen.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file.getPath()));
    }

    @Test
    public void changesNickThroughVolley() throws Exception {
        final PersonInfoActivity activity = open();
        assertEquals("张伟", text(activity, R.id.textView3));
        Dialog dialog = click(activity, R.id.nameLayout, "ChangeNickNameDialogFragment");
        type(dialog.findViewById(R.id.nick_name_edit_text), "小张");
        dialog.findViewById(R.id.ok_btn).performClick();
        // The name label changes only after the reply is handled, so the test polls for it before
        // checking the stub and the cached account.
        waitFor(new Condition() {
            public boolean holds() {
                return text(activity, R.id.textView3).equals("小张");
            }
        });
        assertEquals("小张", agent("nick_name"));
        assertEquals("小张", mApp.getAccountInfo().getNickName());
    }

    @Test
    public void passwordErrorsShowOnTheirFields() throws Exception {
        PersonInfoActivity activity = open();
        Dialog dialog = click(activity, R.id.changePasswordLayout, "ChangePasswordDialogFragment");
        EditText original = type(dialog.findViewById(R.id.original_password_edit_text), "000000");
        EditText newPwd = type(dialog.findViewById(R.id.new_password_edit_text), "abc");
        EditText confirm = type(dialog.findViewById(R.id.confirm_password_edit_text), "abc");
        // The first three submits check the rules in order: "abc" fails the length rule before any
        // request is made; once the new password is "abcdef", the mismatched confirm field fails
        // next.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("密码长度不能少于6位", newPwd.getError().toString());
        newPwd.setText("abcdef");
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("两次输入的密码不一致", confirm.getError().toString());

        confirm.setText("abcdef");
        dialog.findViewById(R.id.ok_btn).performClick();
        // With both new fields valid, the wrong original "000000" reaches the stub, which rejects
        // it and keeps its stored password at 123456.
        waitError(original, "原密码错误");
        assertEquals("123456", agent("_password"));

        // the dialog catches a short password before calling, so only a server answer gives 2503
        Object fragment = activity.getSupportFragmentManager().findFragmentByTag("ChangePasswordDialogFragment");
        // Reaches the fragment's private handler by reflection, so the reply for code 2503 can be
        // sent without a real server answer.
        Field field = fragment.getClass().getDeclaredField("mHandler");
        field.setAccessible(true);
        // Clearing the earlier length error first makes waitError wait for the error set by the
        // 2503 message rather than pass on the old one.
        newPwd.setError(null);
        ((Handler) field.get(fragment)).sendEmptyMessage(2503);
        waitError(newPwd, "密码长度不能少于6位");

        original.setText("123456");
        dialog.findViewById(R.id.ok_btn).performClick();
        // A successful password change logs the app out, so the test waits for the login flag to
        // drop and then checks that the stub stored "abcdef".
        waitFor(new Condition() {
            public boolean holds() {
                return !mApp.getHasLogined();
            }
        });
        assertEquals("abcdef", agent("_password"));
    }

    @Test
    public void changesPhoneInTwoSteps() throws Exception {
        PersonInfoActivity person = open();
        person.findViewById(R.id.telephoneLayout).performClick();
        final ResetTelephoneActivity activity = next(person, ResetTelephoneActivity.class);
        EditText password = type(activity.findViewById(R.id.password_edit_text), "000000");
        activity.findViewById(R.id.next_btn).performClick();
        // The wrong password keeps the activity on the first step and sets the error on the
        // password field.
        waitError(password, "密码错误");

        password.setText("123456");
        activity.findViewById(R.id.next_btn).performClick();
        // The second step's submit button appears only after the stub accepts the password, so the
        // test polls for it.
        waitFor(new Condition() {
            public boolean holds() {
                return activity.findViewById(R.id.submit_btn) != null;
            }
        });
        activity.findViewById(R.id.submit_btn).performClick();
        // An empty number is caught on the screen, with no request, before the number
        // "13811112222" is typed.
        assertEquals("请输入新的手机号码", ((TextView) activity.findViewById(R.id.telephone_edit_text)).getError());
        type(activity.findViewById(R.id.telephone_edit_text), "13811112222");
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(new Condition() {
            public boolean holds() {
                // The activity finishes only after the new number is saved, so both the cached
                // account and the stub record are checked after this point.
                return activity.isFinishing();
            }
        });
        assertEquals("13811112222", mApp.getAccountInfo().getTelephone());
        assertEquals("13811112222", agent("telephone"));
    }

    @Test
    public void accountDialogsFinishTheirRequestsWhenRotated() throws Exception {
        ActivityController<PersonInfoActivity> controller = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        Dialog dialog = click(controller.get(), R.id.nameLayout, "ChangeNickNameDialogFragment");
        type(dialog.findViewById(R.id.nick_name_edit_text), "小张");
        rotateWhileRequestRuns(controller, dialog.findViewById(R.id.ok_btn));
        waitFor(new Condition() {
            public boolean holds() {
                return "小张".equals(mApp.getAccountInfo().getNickName());
            }
        });

        // an expired login answers with a message for the rotated-away dialog, then a new login goes through
        synchronized (mServer) {
            mServer.state().getAsJsonObject("tokens").remove(mApp.getAccessToken());
        }
        // The bank dialog uses the fragment tag "missiles", and the same tag is used again below
        // to find it after recreation.
        dialog = click(controller.get(), R.id.bankStatusLayout, "missiles");
        type(dialog.findViewById(R.id.full_name_edit_text), "张伟");
        type(dialog.findViewById(R.id.bank_account_edit_text), "6222020000000001");
        rotateWhileRequestRuns(controller, dialog.findViewById(R.id.ok_btn));
        // Logs in again after the expired-token reply. The recreated activity holds a new dialog
        // instance, so it is looked up by tag again and filled again before the retry.
        TestSupport.login("zhangwei", "123456");
        dialog = ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("missiles")).getDialog();
        type(dialog.findViewById(R.id.full_name_edit_text), "张伟");
        type(dialog.findViewById(R.id.bank_account_edit_text), "6222020000000001");
        rotateWhileRequestRuns(controller, dialog.findViewById(R.id.ok_btn));
        waitFor(new Condition() {
            public boolean holds() {
                return "信息提交成功，请耐心等待审核！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("1", agent("bank_account_status"));

        // Running the password dialog through the same rotation checks that its reply also still
        // logs the app out and updates the stub.
        dialog = click(controller.get(), R.id.changePasswordLayout, "ChangePasswordDialogFragment");
        type(dialog.findViewById(R.id.original_password_edit_text), "123456");
        type(dialog.findViewById(R.id.new_password_edit_text), "abcdef");
        type(dialog.findViewById(R.id.confirm_password_edit_text), "abcdef");
        rotateWhileRequestRuns(controller, dialog.findViewById(R.id.ok_btn));
        waitFor(new Condition() {
            public boolean holds() {
                return !mApp.getHasLogined();
            }
        });
        assertEquals("abcdef", agent("_password"));
    }

    @Test
    public void phoneChangeKeepsItsStepWhenRotated() throws Exception {
        ActivityController<ResetTelephoneActivity> controller = Robolectric.buildActivity(ResetTelephoneActivity.class).setup();
        // Recreating before any input checks that restoring the screen does not add a second step
        // fragment; the container must hold exactly one child.
        controller.recreate();
        ViewGroup steps = (ViewGroup) controller.get().findViewById(R.id.fragmentContainer);
        assertEquals(1, steps.getChildCount());

        type(controller.get().findViewById(R.id.password_edit_text), "123456");
        rotateWhileRequestRuns(controller, controller.get().findViewById(R.id.next_btn));
        final Activity rotated = controller.get();
        // The rotated activity's fields are filled again and submitted without the lock, so this
        // request's reply moves it to the second step.
        type(rotated.findViewById(R.id.password_edit_text), "123456");
        rotated.findViewById(R.id.next_btn).performClick();
        waitFor(new Condition() {
            public boolean holds() {
                return rotated.findViewById(R.id.submit_btn) != null;
            }
        });

        // Recreating on the second step must restore that step only: one child and no password
        // field.
        controller.recreate();
        steps = (ViewGroup) controller.get().findViewById(R.id.fragmentContainer);
        assertEquals(1, steps.getChildCount());
        assertNull(steps.findViewById(R.id.password_edit_text));
        type(steps.findViewById(R.id.telephone_edit_text), "13811112222");
        // The number is submitted under rotation too; success is seen through the account info,
        // because the activity that sent the request has been replaced.
        rotateWhileRequestRuns(controller, steps.findViewById(R.id.submit_btn));
        waitFor(new Condition() {
            public boolean holds() {
                return "13811112222".equals(mApp.getAccountInfo().getTelephone());
            }
        });
        assertEquals("13811112222", agent("telephone"));
    }

    @Test
    public void showsAdministratorOrToastsWhenNone() throws Exception {
        PersonInfoActivity person = open();
        person.findViewById(R.id.administratorLayout).performClick();
        Activity activity = next(person, AdministratorInfoActivity.class);
        // Agent "zhangwei" has an administrator in the stub, so the tap opens the info screen
        // showing that person and department.
        assertEquals("李明", text(activity, R.id.textView3));
        assertEquals("城东分销部", text(activity, R.id.depatmentTextView));

        // Logging in as "wangfang", who has none, changes the row label; tapping it must start no
        // activity and only show a toast.
        TestSupport.login("wangfang", "654321");
        person = open();
        assertEquals("暂时没有管理员", text(person, R.id.administratorTextView));
        person.findViewById(R.id.administratorLayout).performClick();
        assertNull(shadowOf(person).getNextStartedActivity());
        assertEquals("暂时没有管理员分配给您，请耐心等待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bankAccountWaitsForReview() throws Exception {
        PersonInfoActivity activity = open();
        assertEquals("没有上传", text(activity, R.id.bankAccountStatusTextView));
        Dialog dialog = click(activity, R.id.bankStatusLayout, "missiles");
        type(dialog.findViewById(R.id.full_name_edit_text), "张伟");
        type(dialog.findViewById(R.id.bank_account_edit_text), "6222020000000001");
        dialog.findViewById(R.id.ok_btn).performClick();
        waitFor(new Condition() {
            public boolean holds() {
                return "信息提交成功，请耐心等待审核！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The stub stores a status of "1" after the submission; a fresh login reloads account
        // info, so a new screen shows the waiting state.
        assertEquals("1", agent("bank_account_status"));

        TestSupport.login("zhangwei", "123456");
        activity = open();
        assertEquals("等待审核", text(activity, R.id.bankAccountStatusTextView));
        activity.findViewById(R.id.bankStatusLayout).performClick();
        // While the review is pending, the row only shows a toast instead of opening the dialog
        // again.
        assertEquals("正在等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromGalleryOrCameraIsCroppedAndUploaded() throws Exception {
        final PersonInfoActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        // Item 1 of the chooser starts a gallery pick; the picked content Uri must then be passed
        // straight on to the next activity started for a result.
        shadowOf((AlertDialog) click(activity, R.id.avatar_view, "ChooseAvatarFromDialogFragment")).clickOnItem(1);
        IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(769, gallery.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadow.getNextStartedActivityForResult().intent.getData());

        // Item 0 starts the camera, which must be given a file output ending in
        // Pictures/IMG_AVATAR.jpg.
        shadowOf((AlertDialog) click(activity, R.id.avatar_view, "ChooseAvatarFromDialogFragment")).clickOnItem(0);
        IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(768, camera.requestCode);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(photo.getPath().endsWith("Pictures/IMG_AVATAR.jpg"));
        jpeg(photo); // the camera app saves there and returns no data
        // The camera result carries no intent, so the crop step has to read the photo from the
        // output path it supplied, as checked next.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(photo.getPath(), crop.intent.getData().getPath());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(cropped); // the crop screen writes its result to the output it was given
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        // The upload is complete when the stub's stored avatar path starts with "uploads/" and the
        // cached account holds the same path.
        waitFor(new Condition() {
            public boolean holds() {
                return agent("avatar_url").startsWith("uploads/")
                        && agent("avatar_url").equals(mApp.getAccountInfo().getAvatarUrl());
            }
        });
        // the avatar view shows the picture that the stub stored, loaded from it
        waitFor(new Condition() {
            public boolean holds() {
                Drawable shown = ((ImageView) activity.findViewById(R.id.avatar_view)).getDrawable();
                if (!(shown instanceof BitmapDrawable)) {
                    return false;
                }
                Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
                int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                // JPEG compression can shift colour values, so each channel of the centre pixel
                // only has to be within 16 of AVATAR_COLOR.
                return Math.abs(Color.red(pixel) - Color.red(AVATAR_COLOR)) < 16
                        && Math.abs(Color.green(pixel) - Color.green(AVATAR_COLOR)) < 16
                        && Math.abs(Color.blue(pixel) - Color.blue(AVATAR_COLOR)) < 16;
            }
        });
    }

    @Test
    public void menuOpensSettingWhoseEntryChecksForUpdate() throws Exception {
        // The stub reports version code 2 for the update check; the test passes once the setting
        // screen has added an "UpdateManager" fragment.
        mServer.setVersionCode(2);
        PersonInfoActivity person = open();
        shadowOf(person).clickMenuItem(R.id.action_settings);
        final SettingActivity activity = next(person, SettingActivity.class);
        activity.findViewById(R.id.checkUpdateLayout).performClick();
        waitFor(new Condition() {
            public boolean holds() {
                return activity.getFragmentManager().findFragmentByTag("UpdateManager") != null;
            }
        });
    }

    @Test
    public void logoutMakesGuardedScreensFinish() throws Exception {
        // The guarded screen is built while logged in and before the logout, so it is already
        // running when the login ends.
        ActivityController<InviteCodeShareActivity> invite = Robolectric.buildActivity(InviteCodeShareActivity.class).setup();
        PersonInfoActivity person = open();
        person.findViewById(R.id.logoutBtn).performClick();
        assertTrue(person.isFinishing());
        // Pausing and resuming makes the guarded screen run its resume step again, and after the
        // logout that step must finish it.
        invite.pause().resume();
        assertTrue(invite.get().isFinishing());
    }
}
