/*
 * Robolectric tests that drive the account screens through their views: password login, QQ and
 * WeChat login, phone binding, registration, and both password-change flows. Each test checks its
 * outcome in the "userinfo" preferences, in result codes, dialogs and toasts, and in the fake
 * server's api.db and api.smsCodes. login fills in and submits the login form and returns once the
 * activity either finishes or shows a new dialog. Several tests use member 10001 with the name
 * "testuser", the password "abc123" and the phone 13900000001.
 */
package com.dalranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalranor.avtivity.ChangePasscodeActivity;
import com.dalranor.avtivity.FindPassCodeActivity;
import com.dalranor.avtivity.LoginActivity;
import com.dalranor.avtivity.LoginPasswordActivity;
import com.dalranor.avtivity.ProtocolActivity;
import com.dalranor.avtivity.RegisterActivity;
import com.dalranor.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * This is the preference file the tests read the signed-in member from. The empty defaults
     * used with it make a missing key compare equal to "".
     */
    static SharedPreferences userinfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through LoginActivity; returns it after the answer came. */
    static LoginActivity login(Intent intent, String name, String password) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(activity, R.id.et_login_nickname, name);
        type(activity, R.id.et_login_password, password);
        // The dialog that is latest before the click is captured, so a refusal is recognised as a
        // newly shown dialog and not as one left over from an earlier attempt.
        final android.app.Dialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.tv_loginnow).performClick();
        // Success is recognised by the activity finishing.
        waitFor("the answer", () -> activity.isFinishing() || org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != before);
        return activity;
    }

    static View mineTab(MainActivity main) throws Exception {
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
        waitFor("the Mine tab", () -> tab(main) instanceof MineFragment);
        return tab(main).getView();
    }

    @Test
    public void loggingInFromTheMineTabShowsTheMember() throws Exception {
        MainActivity main = openTabs();
        View mine = mineTab(main);
        // When logged out, the no-login panel is visible, and tapping it starts LoginActivity for
        // a result.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rlayout_no_login).getVisibility());
        mine.findViewById(R.id.rlayout_no_login).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());

        LoginActivity activity = login(request, "testuser", "abc123");
        assertTrue(activity.isFinishing());
        assertEquals("10001", userinfo().getString("USER_ID", ""));
        // LoginActivity reports success with result code 1. receiveResult passes that code to
        // MainActivity, and idle lets the Mine page redraw with the member.
        assertEquals(1, shadowOf(activity).getResultCode());
        shadowOf(main).receiveResult(request, 1, null);
        idle();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rlayout_login).getVisibility());
        assertEquals("testuser", ((TextView) mine.findViewById(R.id.tv_mine_username)).getText().toString());
    }

    @Test
    public void loginRefusesEmptyFieldsAWrongPasswordAndAnUnknownName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // A blank form is refused at once: the dialog text is asserted right after the click, with
        // no waitFor.
        LoginActivity empty = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        empty.findViewById(R.id.tv_loginnow).performClick();
        assertEquals("用户名密码不能为空", dialogText());
        // Each of these logins is expected to fail. The ternary turns an unexpected success into
        // the text "finished", so the failing assertion shows that instead of reading an old
        // dialog.
        assertEquals("密码不正确", login(intent, "testuser", "abc").isFinishing() ? "finished" : dialogText());
        assertEquals("密码不正确", login(intent, "testuser", "wrong123").isFinishing() ? "finished" : dialogText());
        assertEquals("用户名不存在", login(intent, "nobody", "abc123").isFinishing() ? "finished" : dialogText());
        // None of the refused attempts may have stored a member id.
        assertEquals("", userinfo().getString("USER_ID", ""));
    }

    @Test
    public void thirdPartyLoginSignsInThroughThePlatform() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The QQ button signs in with no form. The stored name and an id found in the server's
        // users show that a member now exists for the platform account.
        activity.findViewById(R.id.login_qq).performClick();
        waitFor("the login", () -> activity.isFinishing());
        assertEquals("Q_q_qq_user", userinfo().getString("USER_NAME", ""));
        String memberId = userinfo().getString("USER_ID", "");
        assertTrue(api.db.getAsJsonArray("users").toString().contains(memberId));

        // A second QQ login must map to the same member id, not create a new one.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.login_qq).performClick();
        waitFor("the login", () -> again.isFinishing());
        assertEquals(memberId, userinfo().getString("USER_ID", ""));
    }

    static String boundDialogText() {
        // The message sits in the dialog's custom content, as the first child of the first child
        // of the content frame.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.view.ViewGroup content = (android.view.ViewGroup) dialog.getWindow().findViewById(android.R.id.content);
        return ((TextView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void aThirdPartyMemberBindsAPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The WeChat login creates the member who then binds a phone; that member is expected at
        // index 2 of the server's users.
        login.findViewById(R.id.login_weixin).performClick();
        waitFor("the login", () -> login.isFinishing());
        com.dalranor.avtivity.BindphoneActivity bind = Robolectric.buildActivity(com.dalranor.avtivity.BindphoneActivity.class).setup().get();
        type(bind, R.id.et_phone, "13900000002");
        bind.findViewById(R.id.bt_getcode).performClick();
        // The fake server keys sent codes by a kind prefix and the phone number; the binding
        // screen sends the "Photo" kind.
        waitFor("the code", () -> api.smsCodes.containsKey("Photo:13900000002"));
        type(bind, R.id.et_code_bindphone, api.smsCodes.get("Photo:13900000002"));
        bind.findViewById(R.id.tv_next).performClick();
        waitFor("the answer", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        // 13900000002 already belongs to a member, so the first attempt must be refused with the
        // already-bound message.
        assertEquals("该手机号已被绑定", boundDialogText());

        type(bind, R.id.et_phone, "13811113333");
        bind.findViewById(R.id.bt_getcode).performClick();
        waitFor("the code", () -> api.smsCodes.containsKey("Photo:13811113333"));
        type(bind, R.id.et_code_bindphone, api.smsCodes.get("Photo:13811113333"));
        bind.findViewById(R.id.tv_next).performClick();
        // Success is also shown as a dialog, so the wait compares its text rather than checking
        // that a dialog exists, since the refusal already left one.
        waitFor("the binding", () -> "绑定成功".equals(boundDialogText()));
        // The bound number is written into the new member's Mobile on the server.
        assertEquals("13811113333", api.db.getAsJsonArray("users").get(2).getAsJsonObject().get("Mobile").getAsString());
    }

    @Test
    public void registeringWithAnSmsCodeLogsTheNewMemberIn() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.findViewById(R.id.tv_protocol_register).performClick();
        // The protocol link only has to start ProtocolActivity.
        assertEquals(ProtocolActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        type(activity, R.id.et_register_phone, "13900000001");
        activity.findViewById(R.id.tv_register_getcode).performClick();
        // 13900000001 is already registered, so no code is sent and smsCodes stays empty.
        waitFor("the refusal of a registered phone", () -> dialogText() != null);
        assertTrue(api.smsCodes.isEmpty());

        type(activity, R.id.et_register_phone, "13811112222");
        activity.findViewById(R.id.tv_register_getcode).performClick();
        waitFor("the code", () -> api.smsCodes.containsKey("register:13811112222"));
        // Types a code that is sure to differ from the one sent: "111111" if the sent code is
        // "000000", otherwise "000000".
        type(activity, R.id.et_register_code, "000000".equals(api.smsCodes.get("register:13811112222")) ? "111111" : "000000");
        type(activity, R.id.et_register_password, "pass1234");
        type(activity, R.id.et_register_confirm, "pass1234");
        activity.findViewById(R.id.bt_register).performClick();
        waitFor("验证码不正确", () -> "验证码不正确".equals(dialogText()));

        type(activity, R.id.et_register_code, api.smsCodes.get("register:13811112222"));
        type(activity, R.id.et_register_password, "pass1234");
        type(activity, R.id.et_register_confirm, "pass1234");
        activity.findViewById(R.id.bt_register).performClick();
        waitFor("the automatic login", () -> activity.isFinishing());
        // Registration ends by logging the new member in: result code 4, the phone stored as the
        // user name, and the new id handed back under "userid".
        assertEquals(4, shadowOf(activity).getResultCode());
        assertEquals("13811112222", userinfo().getString("USER_NAME", ""));
        assertEquals(userinfo().getString("USER_ID", ""), shadowOf(activity).getResultIntent().getStringExtra("userid"));
    }

    @Test
    public void aForgottenPasswordIsReplacedAfterTheSmsCode() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        FindPassCodeActivity find = Robolectric.buildActivity(FindPassCodeActivity.class).setup().get();
        type(find, R.id.et_forget_phone, "13900000001");
        find.findViewById(R.id.bt_forget_getcode).performClick();
        // Password recovery uses the "password" kind of code.
        waitFor("the code", () -> api.smsCodes.containsKey("password:13900000001"));
        type(find, R.id.et_forget_code, api.smsCodes.get("password:13900000001"));
        find.findViewById(R.id.tv_forget_next).performClick();
        waitFor("the new password page", () -> shadowOf(find).peekNextStartedActivity() != null);
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(ChangePasscodeActivity.class.getName(), next.getComponent().getClassName());
        // Passing the code check opens ChangePasscodeActivity with the member's id in a "bundle"
        // extra; 13900000001 belongs to member 10001.
        assertEquals("10001", next.getBundleExtra("bundle").getString("MemberID"));

        ChangePasscodeActivity change = Robolectric.buildActivity(ChangePasscodeActivity.class, next).setup().get();
        type(change, R.id.et_change_password, "newpass99");
        type(change, R.id.et_change_confirm, "newpass98");
        // A confirmation that does not match is refused at once with a toast, and nothing is sent.
        change.findViewById(R.id.tv_change_commit).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_change_confirm, "newpass99");
        change.findViewById(R.id.tv_change_commit).performClick();
        waitFor("the change", () -> change.isFinishing());
        // The success title is read from the dialog's own layout by id.
        assertEquals("更新密码成功", ((TextView) ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getWindow().findViewById(R.id.change_dialog_title)).getText().toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // Afterwards the old password must be refused and the new one accepted.
        assertEquals("密码不正确", login(intent, "testuser", "abc123").isFinishing() ? "finished" : dialogText());
        assertTrue(login(intent, "testuser", "newpass99").isFinishing());
    }

    @Test
    public void aMemberChangesThePasswordWithAnSmsCode() throws Exception {
        loginAs("10001", "testuser");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginPasswordActivity.class)
                .putExtra("phoneNum_password", "13900000001");
        LoginPasswordActivity activity = Robolectric.buildActivity(LoginPasswordActivity.class, intent).setup().get();
        // Until a code is accepted, the new-password field and the commit button are hidden.
        assertFalse(activity.findViewById(R.id.et_revise_newpassword).isShown());
        assertFalse(activity.findViewById(R.id.tv_updatepassword_commit).isShown());
        activity.findViewById(R.id.btn_getcode).performClick();
        // This screen asks for the "yardPhoto" kind of code.
        waitFor("the code", () -> api.smsCodes.containsKey("yardPhoto:13900000001"));
        type(activity, R.id.et_code_password, api.smsCodes.get("yardPhoto:13900000001"));
        activity.findViewById(R.id.btn_next_updatepassword).performClick();
        waitFor("the password step", () -> activity.findViewById(R.id.et_revise_newpassword).isShown());
        // After the code is accepted the code field hides, and the password step replaces it.
        assertFalse(activity.findViewById(R.id.et_code_password).isShown());
        type(activity, R.id.et_revise_newpassword, "changed77");
        type(activity, R.id.et_again_newpassword, "changed77");
        activity.findViewById(R.id.tv_updatepassword_commit).performClick();
        waitFor("the change", () -> activity.findViewById(R.id.ll_update_passcode_sucess).getVisibility() == View.VISIBLE);
        // The success panel shows before the activity ends.
        assertFalse("the success panel stays for a while", activity.isFinishing());
        // idleFor advances the main looper's clock by two seconds, which runs the delayed finish;
        // so the finish is queued with a delay of at most two seconds.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        // The changed password must now log in.
        assertTrue(login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "testuser", "changed77").isFinishing());
    }
}
