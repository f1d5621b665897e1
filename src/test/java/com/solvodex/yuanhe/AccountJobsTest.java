/*
 * Robolectric tests that drive the account screens by clicking real views against StubServer.
 * setUp starts the server and clears saved data before each test, so every test begins logged out.
 * Most tests follow the same pattern: start an activity, type into fields, click, and use
 * Wait.until for asynchronous replies. They then check the activity started next through Ui.next,
 * and check toasts, snackbars, ToolLog lines or ToolSaveData values. Failures are injected per
 * request path with server.fail. Child screens' results are passed back by hand with
 * receiveResult, because Robolectric does not deliver them on its own.
 */
package com.solvodex.yuanhe;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.solvodex.yuanhe.model.SettingsBean;
import com.solvodex.yuanhe.model.User;
import com.solvodex.yuanhe.server.StubServer;
import com.solvodex.yuanhe.ui.activity.AboutMineActivity;
import com.solvodex.yuanhe.ui.activity.AdviceFeedbackActivity;
import com.solvodex.yuanhe.ui.activity.BindMobileActivity;
import com.solvodex.yuanhe.ui.activity.CollectActivity;
import com.solvodex.yuanhe.ui.activity.ForgetPasswordActivity;
import com.solvodex.yuanhe.ui.activity.MineActivity;
import com.solvodex.yuanhe.ui.activity.NicknameActivity;
import com.solvodex.yuanhe.ui.activity.PublishQuestionActivity;
import com.solvodex.yuanhe.ui.activity.RegisterActivity;
import com.solvodex.yuanhe.ui.activity.RegisterAgreementActivity;
import com.solvodex.yuanhe.ui.activity.SettingActivity;
import com.solvodex.yuanhe.ui.activity.WebViewActivity;
import com.solvodex.yuanhe.ui.activity.ZxingActivity;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.converter.DataEngine;
import com.solvodex.yuanhe.utils.converter.NewsNetWorkService;
import com.solvodex.yuanhe.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static com.solvodex.yuanhe.Ui.next;
import static com.solvodex.yuanhe.Ui.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs (issue 10) run through the app's own screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Shared generator for fresh mobiles and openids, so new accounts are unlikely to match
     * existing ones such as the seeded 13800000001.
     */
    private static final Random RANDOM = new Random();

    private Application app;
    private StubServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        // Tests treat a userId of "" as logged out, so every test starts without a user.
        ToolSaveData.clearData(app);
    }

    // ---- jobs

    @Test
    public void loginFromMineSavesTheUserAndOpensMine() {
        MineActivity mine = start(MineActivity.class, null);
        // With no user saved, Mine shows linearLayout and a collect count of "0".
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linearLayout).getVisibility());
        assertEquals("0", text(mine, R.id.tv_collectNumber));
        mine.findViewById(R.id.collectLayout).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Tapping collect while logged out opens login with jumpType "fromMine", which makes
        // loginSuccess open Mine afterwards.
        Intent toLogin = next(mine, WXEntryActivity.class);
        assertEquals("fromMine", toLogin.getStringExtra("jumpType"));

        WXEntryActivity login = start(toLogin);
        // The stub's seeded account with password 123456 has uid 1 and invite code YH0001, as the
        // checks below show.
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.login_btn).performClick();
        // loginSuccess calls finish, so isFinishing marks the end of the asynchronous login.
        Wait.until("login", login::isFinishing);
        assertEquals("1", ToolSaveData.getData(app, "userId"));
        assertEquals("13800000001", ToolSaveData.getData(app, "mobile"));
        assertEquals("YH0001", ToolSaveData.getData(app, "inviteCode"));
        // Confirms that the "fromMine" branch of loginSuccess started Mine.
        next(login, MineActivity.class);
        // Back shows the Mine below, which shows the user now
        Wait.until("the user on Mine", () -> "河源小李".equals(text(mine, R.id.nickName)));
        // Mine only changes after the "loginSuccess" broadcast, so the check waits for the
        // nickname first.
        assertEquals(View.GONE, mine.findViewById(R.id.linearLayout).getVisibility());
        assertEquals("YH0001", text(mine, R.id.inviteCode));
    }

    @Test
    public void registerWithScannedInviteCode() throws Exception {
        MineActivity mine = start(MineActivity.class, null);
        mine.findViewById(R.id.register_btn).performClick();
        RegisterActivity register = start(next(mine, RegisterActivity.class));
        String mobile = freshMobile();
        type(register, R.id.et_mobile, mobile);
        register.findViewById(R.id.tv_verification_code).performClick();
        // Sending a code shows a snackbar and turns the code button into a 获取中( countdown label.
        Wait.until("code sent", () -> "验证码已发送，请注意查收".equals(snackbar(register)));
        Wait.until("countdown", () -> text(register, R.id.tv_verification_code).startsWith("获取中("));
        register.findViewById(R.id.tv_link).performClick();
        Wait.forMillis(300);
        assertTrue(next(register, WebViewActivity.class).getStringExtra("webview_url").startsWith(server.url() + "//webapp/"));

        register.findViewById(R.id.tv_invite_code).performClick();
        Intent scan = next(register, ZxingActivity.class);
        ZxingActivity scanner = start(scan);
        // Reads the scanner's camera through reflection so the injected frame matches its preview
        // size.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Decoding a single frame is enough: the scanner finishes at once with the invite code as
        // its result.
        shadowOf(camera).invokePreviewCallback(qrFrame("YH0001", size.width, size.height));
        assertTrue(scanner.isFinishing());
        // The result is handed to the register screen by hand, which then fills et_invite_code.
        shadowOf(register).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("YH0001", text(register, R.id.et_invite_code));

        // smsCode returns the code the stub last issued for that mobile.
        type(register, R.id.et_verification_code, server.smsCode(mobile));
        type(register, R.id.et_password, "abc123");
        register.findViewById(R.id.regist_btn).performClick();
        Wait.until("registered", () -> !"".equals(ToolSaveData.getData(app, "userId")));
        assertEquals("注册成功", snackbar(register));
        next(register, MainActivity.class);
        // Checks through the API that the new account accepts its password.
        assertTrue(api().userLogin(login(mobile, "abc123")).execute().body().isSuccess());
    }

    @Test
    public void forgottenPasswordFromTheLoginScreen() throws Exception {
        String mobile = freshMobile();
        registerUser(mobile, "111111");
        WXEntryActivity login = start(WXEntryActivity.class, null);
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordActivity forget = start(next(login, ForgetPasswordActivity.class));
        assertEquals("忘记密码", text(forget, R.id.base_title_text));

        // registerUser already issued one code, so the wait below watches for a different code to
        // detect the new send.
        String oldCode = server.smsCode(mobile);
        type(forget, R.id.et_mobile, mobile);
        forget.findViewById(R.id.tv_verification_code).performClick();
        Wait.until("code sent", () -> !oldCode.equals(server.smsCode(mobile)));
        type(forget, R.id.et_verification_code, server.smsCode(mobile));
        type(forget, R.id.et_password, "222222");
        forget.findViewById(R.id.complete_btn).performClick();
        Wait.until("changed", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        next(forget, MainActivity.class);
        assertTrue(api().userLogin(login(mobile, "222222")).execute().body().isSuccess());
    }

    @Test
    public void bindMobileAfterAThirdPartyLogin() throws Exception {
        String openId = "qq-" + RANDOM.nextInt(1000000);
        Map<String, Object> third = new HashMap<>();
        third.put("openid", openId);
        third.put("nickName", "QQ网友");
        third.put("headImg", "");
        // Creates the third-party account first, so the bind screen has an openid the server
        // knows.
        assertTrue(api().thirdLogin(third).execute().body().isSuccess());
        // what the login screen hands on when the third-party account has no number
        Intent intent = new Intent(app, BindMobileActivity.class);
        intent.putExtra("headPath", "");
        intent.putExtra("nickName", "QQ网友");
        // "1" is the login screen's QQ type code, which the bind screen must save as "QQLogin".
        intent.putExtra("loginType", "1");
        intent.putExtra("openId", openId);
        BindMobileActivity bind = start(intent);
        assertEquals("QQ网友", text(bind, R.id.nickName));

        String mobile = freshMobile();
        type(bind, R.id.et_mobile, mobile);
        bind.findViewById(R.id.tv_verification_code).performClick();
        // A fresh mobile has no code until the send reaches the stub.
        Wait.until("code sent", () -> server.smsCode(mobile) != null);
        type(bind, R.id.et_verification_code, server.smsCode(mobile));
        bind.findViewById(R.id.bind_btn).performClick();
        Wait.until("bound", () -> !"".equals(ToolSaveData.getData(app, "userId")));
        assertEquals("QQLogin", ToolSaveData.getData(app, "loginType"));
        assertEquals("QQ网友", ToolSaveData.getData(app, "nickName"));
        next(bind, MainActivity.class);
        // After binding, the mobile counts as registered, so the registration check no longer
        // succeeds.
        assertFalse(api().checkIsRegister(mobileParam(mobile)).execute().body().isSuccess());
    }

    @Test
    public void mineShowsTheProfileAndOpensItsRows() {
        // Saving userId "1" logs in as the seeded user without going through the login screen.
        ToolSaveData.saveData(app, "userId", "1");
        MineActivity mine = start(MineActivity.class, null);
        assertEquals(View.GONE, mine.findViewById(R.id.linearLayout).getVisibility());
        Wait.until("profile", () -> "YH0001".equals(text(mine, R.id.inviteCode)));
        assertEquals("河源小李", text(mine, R.id.nickName));
        assertTrue(text(mine, R.id.tv_collectNumber).matches("\\d+"));

        mine.findViewById(R.id.collectLayout).performClick();
        next(mine, CollectActivity.class);
        mine.findViewById(R.id.commentLayout).performClick();
        Intent comment = next(mine, WebViewActivity.class);
        assertEquals("comment", comment.getStringExtra("type"));
        // The comment page URL ends with the saved user id.
        assertTrue(comment.getStringExtra("webview_url").endsWith("/webapp/comment/1"));
        mine.findViewById(R.id.inviteGiveLayout).performClick();
        Intent invite = next(mine, WebViewActivity.class);
        assertEquals("inviteFriend", invite.getStringExtra("type"));
        assertEquals("YH0001", invite.getStringExtra("invitecode"));
        mine.findViewById(R.id.blLayout).performClick();
        assertEquals("1", next(mine, PublishQuestionActivity.class).getStringExtra("userId"));
        mine.findViewById(R.id.adviceLayout).performClick();
        assertEquals("1", next(mine, AdviceFeedbackActivity.class).getStringExtra("userId"));
        mine.findViewById(R.id.aboutLayout).performClick();
        next(mine, AboutMineActivity.class);
        mine.findViewById(R.id.settingLayout).performClick();
        next(mine, SettingActivity.class);
    }

    @Test
    public void settingsChangeNicknameSexAndPicture() throws Exception {
        String mobile = freshMobile();
        // Users registered through the API get a default nickname starting with 用户, which the wait
        // below relies on.
        int uid = registerUser(mobile, "123456");
        ToolSaveData.saveData(app, "userId", uid + "");
        SettingActivity setting = start(SettingActivity.class, null);
        Wait.until("user", () -> text(setting, R.id.tv_nickname).startsWith("用户"));

        changeNickname(setting, "源河新人");
        Wait.until("nickname changed", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("源河新人", userInfo(uid).getNickName());

        setting.findViewById(R.id.sexLayout).performClick();
        Dialog sexDialog = ShadowDialog.getLatestDialog();
        sexDialog.findViewById(R.id.womanLayout).performClick();
        assertEquals("女", text(setting, R.id.tv_sex));
        // 女 is stored on the server as sex 2.
        Wait.until("sex stored", () -> userInfo(uid).getSex() == 2);

        // Prepares a gray picture with a name unique to this user before pickPicture chooses the
        // picker's first item.
        picture("me-" + uid + ".png", Color.GRAY);
        pickPicture(setting);
        Wait.until("picture stored", () -> userInfo(uid).getHeadImg().contains("/upload/userface-"));
        // After the upload, the saved headPath must equal the server's new image path.
        assertEquals(userInfo(uid).getHeadImg(), ToolSaveData.getData(app, "headPath"));
    }

    @Test
    public void settingsKeepAThirdPartyUsersNameForMine() throws Exception {
        Map<String, Object> third = new HashMap<>();
        third.put("openid", "qq-" + RANDOM.nextInt(1000000));
        third.put("nickName", "QQ网友");
        third.put("headImg", "");
        int uid = api().thirdLogin(third).execute().body().getData().getUid();
        ToolSaveData.saveData(app, "userId", uid + "");
        ToolSaveData.saveData(app, "loginType", "QQLogin");
        ToolSaveData.saveData(app, "nickName", "QQ网友");
        MineActivity mine = start(MineActivity.class, null);
        Wait.until("name on Mine", () -> "QQ网友".equals(text(mine, R.id.nickName)));
        SettingActivity setting = start(SettingActivity.class, null);

        picture("qq-" + uid + ".png", Color.GRAY);
        pickPicture(setting);
        Wait.until("picture stored", () -> userInfo(uid).getHeadImg().contains("/upload/userface-"));
        // Waits until headPath is saved, then allows 300 ms for any late refresh before checking
        // that Mine still shows the QQ name.
        Wait.until("picture saved", () -> userInfo(uid).getHeadImg().equals(ToolSaveData.getData(app, "headPath")));
        Wait.forMillis(300);
        assertEquals("QQ网友", text(mine, R.id.nickName));

        changeNickname(setting, "源河新人");
        // A nickname change, unlike a picture change, must reach the open Mine screen.
        Wait.until("new name on Mine", () -> "源河新人".equals(text(mine, R.id.nickName)));
    }

    @Test
    public void logoutFromSettingsTellsMine() {
        ToolSaveData.saveData(app, "userId", "1");
        MineActivity mine = start(MineActivity.class, null);
        SettingActivity setting = start(SettingActivity.class, null);
        setting.findViewById(R.id.updatePwdLayout).performClick();
        assertEquals("updatePwd", next(setting, ForgetPasswordActivity.class).getStringExtra("flag"));
        setting.findViewById(R.id.exitLoginButton).performClick();
        // Logout happens only after the confirm dialog's button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button).performClick();
        Wait.forMillis(50);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        // Logout clears userId, and the open Mine returns to its logged-out look.
        assertEquals("", ToolSaveData.getData(app, "userId"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linearLayout).getVisibility());
        assertEquals("0", text(mine, R.id.tv_collectNumber));
    }

    @Test
    public void feedbackIsSubmitted() {
        ToolSaveData.saveData(app, "userId", "1");
        Intent intent = new Intent(app, AdviceFeedbackActivity.class).putExtra("userId", "1");
        AdviceFeedbackActivity advice = start(intent);
        advice.findViewById(R.id.commit_btn).performClick();
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
        type(advice, R.id.et_advice, "希望增加公交查询");
        // The counter shows remaining characters: 8 typed out of 300 leaves 292.
        assertEquals("292/300", text(advice, R.id.show_number));
        advice.findViewById(R.id.commit_btn).performClick();
        Wait.until("submitted", advice::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        next(advice, MineActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreementOpens() {
        AboutMineActivity about = start(AboutMineActivity.class, null);
        assertEquals("V1.0.0", text(about, R.id.versionName));
        RegisterAgreementActivity agreement = start(RegisterAgreementActivity.class, null);
        assertEquals("用户使用协议", text(agreement, R.id.base_title_text));
    }

    // ---- rules and error paths the jobs rest on

    @Test
    public void loginScreenRefusesAndExplains() {
        WXEntryActivity login = start(WXEntryActivity.class, null);
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.login_btn).performClick();
        Wait.until("refused", () -> "手机号或密码错误".equals(snackbar(login)));
        assertFalse(login.isFinishing());
        assertEquals("", ToolSaveData.getData(app, "userId"));

        // WeChat is not installed under Robolectric, so the install toast appears. The QQ SDK
        // reports its missing app through onError, prefixed by the listener.
        login.findViewById(R.id.tv_wx_login).performClick();
        assertEquals("您还没有安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_qq_login).performClick();
        assertEquals("QQ登录失败：未安装QQ", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_register).performClick();
        next(login, RegisterActivity.class);
    }

    @Test
    public void weChatShareAnswerClosesTheLoginScreen() {
        // Builds a share answer the way WeChat sends it. MMessageActV2.send starts an activity in
        // the app's package, and that intent is captured and started below, so onResp takes its
        // share branch.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent answer = shadowOf(app).getNextStartedActivity();

        WXEntryActivity entry = start(answer);
        // The share branch toasts and finishes without showing the login form.
        assertTrue(entry.isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerRefusesBadInput() {
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register, R.id.et_mobile, freshMobile());
        type(register, R.id.et_verification_code, "123456");
        // Five characters is below the 6 to 8 allowed, so registration is refused before any
        // request.
        type(register, R.id.et_password, "12345");
        register.findViewById(R.id.regist_btn).performClick();
        assertEquals("请输入6~8位的密码", snackbar(register));
        type(register, R.id.et_password, "123456");
        // The first tap clears the agreement checkbox, and registering then only toasts.
        register.findViewById(R.id.checkbox).performClick();
        register.findViewById(R.id.regist_btn).performClick();
        assertEquals("请同意用户使用协议", ShadowToast.getTextOfLatestToast());

        register.findViewById(R.id.checkbox).performClick();
        // Typing an already registered mobile triggers the server check, and a registration
        // attempt afterwards starts nothing and saves no user.
        type(register, R.id.et_mobile, "13800000001");
        Wait.until("checked", () -> "该手机号已经注册过".equals(snackbar(register)));
        register.findViewById(R.id.regist_btn).performClick();
        Wait.forMillis(300);
        assertEquals(null, shadowOf(register).getNextStartedActivity());
        assertEquals("", ToolSaveData.getData(app, "userId"));
    }

    @Test
    public void registerEyeShowsThePasswordOnTheFirstTap() {
        RegisterActivity register = start(RegisterActivity.class, null);
        EditText password = register.findViewById(R.id.et_password);
        // The field starts hidden, and each tap of the eye toggles between the password and
        // visible-password variations.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        register.findViewById(R.id.iv_regist_eye).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        register.findViewById(R.id.iv_regist_eye).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }

    @Test
    public void registerSurvivesServerErrors() {
        RegisterActivity register = start(RegisterActivity.class, null);
        // Typing a mobile triggers CheckMobile, whose failure must only be logged.
        server.fail("/api/User/CheckMobile", 500);
        type(register, R.id.et_mobile, freshMobile());
        Wait.until("check failed", () -> logged("返回检查用户是否注册过APP错误"));
        // Both an HTTP 500 and a dropped connection (status 0) must give the code button back.
        codeFailsAndTheButtonComesBack(register, 500);
        codeFailsAndTheButtonComesBack(register, 0);
        type(register, R.id.et_verification_code, "123456");
        type(register, R.id.et_password, "123456");
        // The register request fails with 500; the app logs the error and no user is saved.
        submitFails(register, "/api/User/Registe", R.id.regist_btn, "返回注册数据错误");
        assertEquals("", ToolSaveData.getData(app, "userId"));
    }

    @Test
    public void forgottenPasswordSurvivesServerErrors() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, null);
        server.fail("/api/user/forgetCheckMobile", 500);
        type(forget, R.id.et_mobile, "13800000001");
        Wait.until("check failed", () -> logged("返回检查用户是否注册过APP错误"));
        codeFailsAndTheButtonComesBack(forget, 500);
        codeFailsAndTheButtonComesBack(forget, 0);
        type(forget, R.id.et_verification_code, "123456");
        type(forget, R.id.et_password, "222222");
        submitFails(forget, "/api/User/ForgetPwd", R.id.complete_btn, "返回忘记密码数据错误");
        assertFalse(forget.isFinishing());
    }

    @Test
    public void bindMobileSurvivesServerErrors() {
        BindMobileActivity bind = start(new Intent(app, BindMobileActivity.class).putExtra("headPath", "")
                .putExtra("loginType", "1").putExtra("openId", "qq-errors"));
        type(bind, R.id.et_mobile, freshMobile());
        codeFailsAndTheButtonComesBack(bind, 500);
        codeFailsAndTheButtonComesBack(bind, 0);
        type(bind, R.id.et_verification_code, "123456");
        submitFails(bind, "/api/User/BindMobile", R.id.bind_btn, "返回绑定手机数据错误");
        assertFalse(bind.isFinishing());
    }

    @Test
    public void codeCountdownsEndWithTheirScreens() {
        for (Class<? extends Activity> type : Arrays.asList(RegisterActivity.class, ForgetPasswordActivity.class)) {
            // Threads present before the screen starts are recorded, so the new countdown thread
            // can be picked out afterwards.
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, null).setup();
            type(screen.get(), R.id.et_mobile, "13800000001");
            screen.get().findViewById(R.id.tv_verification_code).performClick();
            Wait.until("countdown", () -> text(screen.get(), R.id.tv_verification_code).startsWith("获取中("));
            List<Thread> started = new ArrayList<>(Thread.getAllStackTraces().keySet());
            // Keeps only the new threads whose class name ends in $CountdownThread; exactly one
            // must exist.
            started.removeIf(t -> before.contains(t) || !t.getClass().getName().endsWith("$CountdownThread"));
            assertEquals(1, started.size());
            // Destroying the screen mid-countdown must end that thread.
            screen.pause().stop().destroy();
            Wait.until("countdown thread ended", () -> !started.get(0).isAlive());
        }
    }

    @Test
    public void settingsSurviveServerErrors() throws Exception {
        ToolSaveData.saveData(app, "userId", "1");
        server.fail("/api/User/GetUserInfo", 500);
        SettingActivity setting = start(SettingActivity.class, null);
        Wait.until("user failed", () -> logged("返回设置界面用户数据错误"));
        // Nickname and sex both go through PostUpdateUserInfo, and both failures log 返回修改用户昵称错误,
        // hence the count of 2.
        server.fail("/api/QuestionInfo/PostUpdateUserInfo", 500);
        changeNickname(setting, "源河新人");
        setting.findViewById(R.id.sexLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.womanLayout).performClick();
        Wait.until("nickname and sex failed", () -> ShadowLog.getLogsForTag("ToolLog").stream()
                .filter(l -> l.msg.contains("返回修改用户昵称错误")).count() == 2);
        // The first pick uploads fine but fails at the profile update; once PostUploadFileName
        // also fails, the second pick fails at the upload itself.
        picture("setting-errors.png", Color.GRAY);
        pickPicture(setting);
        Wait.until("picture update failed", () -> logged("返回修改用户头像错误"));
        server.fail("/api/QuestionInfo/PostUploadFileName", 500);
        pickPicture(setting);
        Wait.until("upload failed", () -> logged("返回上传用户头像错误"));
        assertFalse(setting.isFinishing());
    }

    @Test
    public void feedbackSurvivesAServerError() {
        AdviceFeedbackActivity advice = start(new Intent(app, AdviceFeedbackActivity.class).putExtra("userId", "1"));
        type(advice, R.id.et_advice, "希望增加公交查询");
        submitFails(advice, "/api/CommentInfo/PostFeedBack", R.id.commit_btn, "返回意见反馈数据错误");
        assertFalse(advice.isFinishing());
    }

    @Test
    public void closedMineHearsNoMoreLogins() {
        // A destroyed Mine must leave no receiver registered for "loginSuccess".
        Robolectric.buildActivity(MineActivity.class).setup().pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("loginSuccess")).isEmpty());
    }

    // ---- helpers

    /** The code request fails with status (0: dropped); the code button is usable again at once. */
    private void codeFailsAndTheButtonComesBack(Activity screen, int status) {
        server.fail("/api/User/SendUserVerifyCode", status);
        TextView code = screen.findViewById(R.id.tv_verification_code);
        code.performClick();
        // The button is disabled while the request is in flight, then comes back enabled with the
        // text 重新获取 and a failure snackbar.
        assertFalse(code.isEnabled());
        Wait.until("code button back", code::isEnabled);
        assertEquals("重新获取", code.getText().toString());
        assertEquals("获取验证码失败，请重新获取", snackbar(screen));
    }

    /** The request behind the screen's button fails with status 500, and the app logs errorLog. */
    private void submitFails(Activity screen, String path, int button, String errorLog) {
        server.fail(path, 500);
        screen.findViewById(button).performClick();
        Wait.until(errorLog, () -> logged(errorLog));
    }

    /** Whether the app has logged a line containing text. */
    private static boolean logged(String text) {
        // ToolLog writes under the tag "ToolLog", so failures are found by substring in that tag's
        // lines.
        return ShadowLog.getLogsForTag("ToolLog").stream().anyMatch(l -> l.msg.contains(text));
    }

    /** Settings' picture row, then the picker's first picture. */
    /** Settings' nickname row opens the nickname screen, which sends name back to Settings. */
    private static void changeNickname(SettingActivity setting, String name) {
        setting.findViewById(R.id.nicknameLayout).performClick();
        Intent toNickname = next(setting, NicknameActivity.class);
        NicknameActivity nickname = start(toNickname);
        type(nickname, R.id.et_nickName, name);
        nickname.findViewById(R.id.btn_complete).performClick();
        // The nickname screen's result is passed back by hand for Settings to apply.
        shadowOf(setting).receiveResult(toNickname, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
    }

    private static void pickPicture(SettingActivity setting) {
        setting.findViewById(R.id.headerLayout).performClick();
        Intent toPicker = next(setting, ImageGridActivity.class);
        ImageGridActivity picker = start(toPicker);
        // With a null text, find returns the first GridView in depth-first order; clicking
        // position 0 selects the first picture.
        find(picker.getWindow().getDecorView(), GridView.class, null).performItemClick(null, 0, 0);
        // Finds the done button by its 完成 label; the picker's result then goes back to Settings by
        // hand.
        find(picker.getWindow().getDecorView(), Button.class, "完成").performClick();
        shadowOf(setting).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }


    private static NewsNetWorkService api() {
        return DataEngine.getNewsApiService();
    }

    private static String freshMobile() {
        // "139" followed by eight zero-padded digits, so 42 gives "13900000042". The result is
        // always 11 digits and never clashes with the seeded 138 number.
        return String.format("139%08d", RANDOM.nextInt(100000000));
    }

    private static Map<String, Object> mobileParam(String mobile) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        return params;
    }

    private static Map<String, Object> login(String mobile, String password) {
        Map<String, Object> params = mobileParam(mobile);
        params.put("passWord", password);
        return params;
    }

    /** Registers through the API as the register screen does; returns the new user's id. */
    private int registerUser(String mobile, String password) throws Exception {
        // Requests a code first so the stub issues one for this mobile, then registers with that
        // code.
        Map<String, Object> params = mobileParam(mobile);
        params.put("applyType", 1);
        api().getVerificationCode(params).execute();
        User user = new User();
        user.setMobile(mobile);
        user.setPassWord(password);
        user.setVerifCode(server.smsCode(mobile));
        return api().userRegister(user).execute().body().getData().getUserId();
    }

    private static SettingsBean.UserBean userInfo(int uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        try {
            // Runs synchronously. IOException becomes an AssertionError so the call can sit inside
            // Wait.until conditions.
            return api().getUserInfo(params).execute().body().getData();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) {
        try {
            // The activity class is taken from the intent's component, so the intent must name its
            // class explicitly.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the newest snackbar still on the screen, "" if none. */
    private static String snackbar(Activity activity) {
        List<TextView> found = new ArrayList<>();
        // Collects every snackbar_text view under the content view; the last one in tree order
        // counts as the newest.
        collect(activity.findViewById(android.R.id.content), R.id.snackbar_text, found);
        return found.isEmpty() ? "" : found.get(found.size() - 1).getText().toString();
    }

    private static void collect(View view, int id, List<TextView> found) {
        if (view.getId() == id) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static <V extends View> V find(View view, Class<V> type, String text) {
        // A non-null text casts the view to TextView, so the text filter only suits TextView types
        // such as Button.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An NV21 preview frame showing the text's QR code on white, as the camera would see it. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is drawn at half the preview height. For a 640x480 preview, it is encoded at
        // 240x240, centred with left and top computed from the matrix's actual size.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height / 2, height / 2);
        // NV21 layout: a width*height luma plane followed by interleaved chroma at half size, so
        // 640x480 gives 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 235 is video-range white and chroma 128 is neutral, so the background is plain
        // white.
        Arrays.fill(frame, 0, width * height, (byte) 235);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Dark modules are written as luma 16, video-range black, into the luma plane
                    // only.
                    frame[(top + y) * width + left + x] = 16;
                }
            }
        }
        return frame;
    }
}
