/*
 * Robolectric tests that drive the account screens through taps and typing, using helpers and the
 * test backend inherited from JobTest. Login state is shared through AppState's static fields and
 * through the "userInfo" preferences under the keys USER_NAME and PASSWORD; save() seeds these
 * before a screen starts. Each toast check reads the latest toast, so it must come right after the
 * click that produced it. Results that depend on requests made at startup are read only after
 * settle(). Started activities are not run automatically: tests pop the started intent and build
 * the next screen from it.
 */
package com.pay.wst.aigo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;

import com.pay.wst.aigo.model.holder.AppState;
import com.pay.wst.aigo.ui.CheckVipInviteCodeActivity;
import com.pay.wst.aigo.ui.EditUserInfoActivity;
import com.pay.wst.aigo.ui.ForgetPwdActivity;
import com.pay.wst.aigo.ui.LoginActivity;
import com.pay.wst.aigo.ui.MainActivity;
import com.pay.wst.aigo.ui.RegisterVipActivity;
import com.pay.wst.aigo.ui.SettingActivity;
import com.pay.wst.aigo.ui.WebActivity;
import com.pay.wst.aigo.ui.dialog.AgreementDialog;
import com.pay.wst.aigo.ui.dialog.SignDialog;
import com.pay.wst.aigo.ui.dialog.TakePicDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Account jobs: log in, stay logged in, register, reset the password, agreement, log out, profile, upgrade check. */
public class AccountJobsTest extends JobTest {
    /**
     * A short fixed byte array that serves as picked or photographed image content. It is compared
     * byte for byte with the uploaded avatar.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    // ---------------------------------------------------------------- 1 log in

    @Test
    public void logsInWithPhoneAndPassword() {
        LoginActivity login = logIn();
        // Login must fill both the in-memory state and the saved credentials, which the start-up
        // login test later relies on.
        assertEquals(PHONE, AppState.loginName);
        assertEquals("1", AppState.userInfo.memberId);
        assertEquals(PHONE, saved().getString("USER_NAME", ""));
        assertEquals(PASSWORD, saved().getString("PASSWORD", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksAgreementFieldsPhoneAndServerAnswer() {
        // The checks run in a fixed order: agreement first, then empty fields, then phone format,
        // then the server answer. Each step fixes one more input so that the next check is
        // reached.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_id, PHONE);
        type(login, R.id.user_password, PASSWORD);
        click(login, R.id.login_btn);
        assertEquals("请阅读用户协议，并勾选", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.agree_checkbox)).setChecked(true);
        type(login, R.id.user_password, "");
        click(login, R.id.login_btn);
        assertEquals("账户名或者密码不能为空", ShadowToast.getTextOfLatestToast());
        // The empty-field failure also leaves the phone field empty, although PHONE was typed
        // before.
        assertEquals("", text(login, R.id.user_id));

        // This value is 11 characters long but contains a letter, so it fails the phone format
        // check, not the empty-field check.
        type(login, R.id.user_id, "1380000000a");
        type(login, R.id.user_password, PASSWORD);
        click(login, R.id.login_btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.user_id, PHONE);
        // A well-formed phone with the wrong password reaches the server. The rejection leaves
        // loginName empty and keeps the screen open.
        type(login, R.id.user_password, "000000");
        click(login, R.id.login_btn);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppState.loginName);
        assertFalse(login.isFinishing());
    }

    // ---------------------------------------------------------------- 2 stay logged in, 8 upgrade check

    @Test
    public void savedLoginLogsInAtStartAndOpensSignInDialog() {
        // Credentials are saved before MainActivity starts, so its start-up login uses them
        // without showing a screen.
        save(PHONE, PASSWORD);
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals("1", AppState.userInfo.memberId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A successful start-up login is followed by the sign-in dialog.
        assertTrue(dialog instanceof SignDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void startWithoutOrWithStaleSavedLogin() {
        // No saved login: no request, and the upgrade check (Bugly without an app id) opens no screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Drains every started intent. An intent with an explicit component would be a screen that
        // was opened, so each one must have a null component.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
        assertEquals("", AppState.loginName);

        // A saved password the server rejects sends the user to LoginActivity with the server's
        // message instead of logging in.
        save(PHONE, "000000");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppState.loginName);
    }

    // ---------------------------------------------------------------- 3 register

    @Test
    public void registersWithInviteCodeAndSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckVipInviteCodeActivity check = open(login, R.id.go_register, CheckVipInviteCodeActivity.class);
        type(check, R.id.invite_code_edit, "AG0001");
        click(check, R.id.next_btn);
        RegisterVipActivity register = started(check, RegisterVipActivity.class);
        // A valid invite code replaces the check screen with the register screen.
        assertTrue(check.isFinishing());

        // The register screen opens the agreement dialog itself, so agreeing comes first.
        agree();
        String tel = "13900000009";
        type(register, R.id.register_tel_text, tel);
        click(register, R.id.register_get_code);
        assertEquals(View.VISIBLE, register.findViewById(R.id.register_count_down).getVisibility());
        // backend.smsCode reads the code the test backend issued for this number after get_code
        // was tapped.
        type(register, R.id.register_code_text, backend.smsCode(tel));
        type(register, R.id.register_pwd_text, "abc123");
        type(register, R.id.register_nick_name_text, "新会员");
        click(register, R.id.register_btn);
        started(register, LoginActivity.class);

        // Logging in with the new phone and password, then reading back the nickname, proves the
        // registration stored all three.
        logIn(tel, "abc123");
        assertEquals(tel, AppState.loginName);
        assertEquals("新会员", AppState.userInfo.nickName);
    }

    @Test
    public void registerChecksCodesPhoneAgreementAndFields() {
        CheckVipInviteCodeActivity check = Robolectric.buildActivity(CheckVipInviteCodeActivity.class).setup().get();
        click(check, R.id.next_btn);
        assertEquals("邀请码不能为空，请输入邀请码", ShadowToast.getTextOfLatestToast());

        // These extras let RegisterVipActivity be built directly, without going through the
        // invite-code check.
        Intent intent = new Intent().putExtra("serviceId", "1").putExtra("memberId", "1");
        RegisterVipActivity register = Robolectric.buildActivity(RegisterVipActivity.class, intent).setup().get();
        // A 7-digit number fails the phone check before any code is sent.
        type(register, R.id.register_tel_text, "1390000");
        click(register, R.id.register_get_code);
        assertEquals("您输入的手机号有误", ShadowToast.getTextOfLatestToast());
        // Without agreement, the agreement toast wins over the empty-field checks.
        click(register, R.id.register_btn);
        assertEquals("请阅读并同意协议", ShadowToast.getTextOfLatestToast());

        agree();
        type(register, R.id.register_tel_text, "13900000009");
        type(register, R.id.register_pwd_text, "abc123");
        type(register, R.id.register_code_text, "123456");
        // The nickname is left empty, so the combined empty-field toast appears and no screen is
        // started.
        click(register, R.id.register_btn);
        assertEquals("昵称/密码/验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void registerCanAskForANewCodeAfterLeavingDuringTheCountdown() {
        Intent intent = new Intent().putExtra("serviceId", "1").putExtra("memberId", "1");
        ActivityController<RegisterVipActivity> controller = Robolectric.buildActivity(RegisterVipActivity.class, intent).setup();
        RegisterVipActivity register = controller.get();
        type(register, R.id.register_tel_text, "13900000009");
        click(register, R.id.register_get_code);
        // Leaving and returning during the countdown must reset the widgets: the get-code button
        // shows again and the countdown hides, so a new code can be requested.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, register.findViewById(R.id.register_get_code).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.register_count_down).getVisibility());
    }

    // ---------------------------------------------------------------- 4 reset the password

    @Test
    public void resetsForgottenPasswordWithSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ForgetPwdActivity forget = open(login, R.id.forget_pwd, ForgetPwdActivity.class);
        type(forget, R.id.forget_tel_text, PHONE);
        click(forget, R.id.forget_get_code);
        assertEquals(View.VISIBLE, forget.findViewById(R.id.forget_count_down).getVisibility());
        // The reset flow uses the same SMS backend as registration, keyed by phone number.
        type(forget, R.id.forget_code_text, backend.smsCode(PHONE));
        type(forget, R.id.forget_pwd_text, "654321");
        click(forget, R.id.forget_submit);
        started(forget, LoginActivity.class);
        assertTrue(forget.isFinishing());

        // The new password, not the SMS code, is the one that logs in now.
        logIn(PHONE, "654321");
        assertEquals(PHONE, AppState.loginName);
    }

    @Test
    public void resetChecksPhoneAndFields() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // "138" is too short, so the phone check fails before a code is requested.
        type(forget, R.id.forget_tel_text, "138");
        click(forget, R.id.forget_get_code);
        assertEquals("您输入的手机号有误", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.forget_tel_text, PHONE);
        type(forget, R.id.forget_pwd_text, "654321");
        click(forget, R.id.forget_submit);
        // The reset screen has no nickname field but shows the same toast as registration. The
        // missing SMS code is what triggers it here.
        assertEquals("昵称/密码/验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void resetCanAskForANewCodeAfterLeavingDuringTheCountdown() {
        ActivityController<ForgetPwdActivity> controller = Robolectric.buildActivity(ForgetPwdActivity.class).setup();
        ForgetPwdActivity forget = controller.get();
        type(forget, R.id.forget_tel_text, PHONE);
        click(forget, R.id.forget_get_code);
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, forget.findViewById(R.id.forget_get_code).getVisibility());
        assertEquals(View.GONE, forget.findViewById(R.id.forget_count_down).getVisibility());
    }

    // ---------------------------------------------------------------- 5 user agreement

    @Test
    public void agreementDialogTicksTheBoxAndSettingsOpensTheAgreement() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckBox box = login.findViewById(R.id.agree_checkbox);
        assertFalse(box.isChecked());
        Dialog dialog = agree();
        // Agreeing both closes the dialog and ticks the login screen's checkbox.
        assertFalse(dialog.isShowing());
        assertTrue(box.isChecked());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.show_agree);
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The agreement is shown as a web page whose address is passed in the "url" extra.
        assertEquals("http://www.shop.example/app/xieyi.html", web.getStringExtra("url"));
    }

    // ---------------------------------------------------------------- 6 log out

    @Test
    public void logsOutFromTheMineTab() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.tab_mine);
        click(main, R.id.mine_quite);
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        // MainActivity opens settings for a result with request code 1. The result below is
        // delivered back against that request.
        assertEquals(1, forResult.requestCode);
        // Robolectric does not start the requested activity, so settings is built from the
        // forwarded intent.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, forResult.intent).setup().get();
        click(settings, R.id.quite_btn);
        assertEquals("", AppState.loginName);
        assertEquals("", AppState.userInfo.memberId);
        // Result code 4 and the isQuite flag are what MainActivity acts on when settings returns.
        assertEquals(4, shadowOf(settings).getResultCode());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("isQuite", false));

        shadowOf(main).receiveResult(forResult.intent, 4, shadowOf(settings).getResultIntent());
        settle();
        // After logout the main screen hides the mine fragment and shows home again.
        assertTrue(main.getFragmentManager().findFragmentByTag("mine").isHidden());
        assertFalse(main.getFragmentManager().findFragmentByTag("home").isHidden());
        // The login screen that opens keeps the saved phone filled in, and the next start stays logged out.
        LoginActivity login = started(settings, LoginActivity.class);
        // Logout keeps the saved phone and clears the saved password, as the prefilled fields
        // show.
        assertEquals(PHONE, text(login, R.id.user_id));
        assertEquals("", text(login, R.id.user_password));
        // A fresh start finds no usable saved login and stays logged out.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals("", AppState.loginName);
    }

    // ---------------------------------------------------------------- 7 edit the profile

    @Test
    public void editsProfileWithGalleryPicture() throws Exception {
        EditUserInfoActivity edit = openEditProfile();
        click(edit, R.id.edit_image);
        // choosePic is the gallery option in the picture dialog opened by edit_image.
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/jpeg", pick.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registers the fixed bytes so that opening the picked content Uri returns them.
        shadowOf(edit.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(JPEG));
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        type(edit, R.id.edit_name, "小新");
        click(edit, R.id.woman);
        click(edit, R.id.up_btn);
        // headImage must be a URL that can be fetched, and its bytes must equal the picked image,
        // so the upload sends the file unchanged.
        try (InputStream avatar = new URL(AppState.userInfo.headImage).openStream()) {
            assertArrayEquals(JPEG, avatar.readAllBytes());
        }
        assertEquals("小新", AppState.userInfo.nickName);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editProfileNeedsPictureAndNicknameAndTakesCameraPhoto() throws Exception {
        EditUserInfoActivity edit = openEditProfile();
        // Uploading before any picture is chosen is rejected first, ahead of the nickname check.
        click(edit, R.id.up_btn);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        click(edit, R.id.edit_image);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TakePicDialog);
        dialog.findViewById(R.id.takePic).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera writes the photo to the file behind the app's FileProvider Uri.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The authority must match the one ShareUtil uses with FileProvider.getUriForFile.
        assertEquals("com.pay.wst.aigo.fileProvider", out.getAuthority());
        File dir = edit.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Writes the photo where the camera would. The test assumes the Uri's last segment is the
        // file name inside Pictures/OriPicture.
        Files.write(new File(dir, "OriPicture/" + out.getLastPathSegment()).toPath(), JPEG);
        // A camera result carries no data, so the activity must read the photo from the output
        // file it chose.
        shadowOf(edit).receiveResult(shot.intent, Activity.RESULT_OK, null);

        type(edit, R.id.edit_name, "");
        click(edit, R.id.up_btn);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the upload button enabled so the user can try again.
        assertTrue(edit.findViewById(R.id.up_btn).isEnabled());
        assertFalse(edit.isFinishing());

        type(edit, R.id.edit_name, "拍照");
        click(edit, R.id.up_btn);
        assertEquals("拍照", AppState.userInfo.nickName);
        // The uploaded camera photo is stored under a name ending in ".jpg".
        assertTrue(AppState.userInfo.headImage.endsWith(".jpg"));
        assertTrue(edit.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private EditUserInfoActivity openEditProfile() {
        // The profile screen is reached only while logged in, through the mine tab's head image.
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.tab_mine);
        return open(main, R.id.head_image, EditUserInfoActivity.class);
    }

    /** Agrees in the agreement dialog that the screen opened, and returns it. */
    private Dialog agree() {
        // Fails fast if the latest dialog is not a showing agreement dialog, so callers must use
        // this helper only right after a screen that opens one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.agree_btn).performClick();
        return dialog;
    }

    private SharedPreferences saved() {
        // The same preferences file and keys that login writes and that start-up login reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    private void save(String phone, String password) {
        // commit() writes synchronously, so the values are stored before the next activity is
        // built.
        saved().edit().putString("USER_NAME", phone).putString("PASSWORD", password).commit();
    }
}
