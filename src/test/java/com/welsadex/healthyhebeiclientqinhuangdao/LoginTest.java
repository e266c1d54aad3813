/*
 * Drives account registration, login, remembered passwords, auto-login and logging out from the
 * personal center. Registration checks are triggered one field at a time to show their order. The
 * remembered and auto-login cases rely on the shared preferences written by earlier login screens
 * in the same test.
 */
package com.welsadex.healthyhebeiclientqinhuangdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.MainActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.RegisterActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterMyRegListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	/**
	 * Fills every registration field with valid values except the card type, which needs the
	 * dialog in chooseCard. The password is the one logIn types.
	 */
	static void fillRegistration(RegisterActivity register, String account) {
		type(register, R.id.editText_register_account, account);
		type(register, R.id.editText_register_pwd, "secret1");
		type(register, R.id.editText_register_pwd2, "secret1");
		type(register, R.id.editText_register_realName, "王五");
		type(register, R.id.editText_register_phone, "13900000000");
		type(register, R.id.editText_register_idCard, "130302199202020022");
		type(register, R.id.editText_register_cardNo, "600006");
	}

	/**
	 * Opens the card-type dialog, picks the third radio button and confirms. Idling then runs the
	 * work the confirm posts, so the chosen type shows before the caller checks it.
	 */
	static void chooseCard(RegisterActivity register) {
		click(register, R.id.btn_cardType);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) dialog.findViewById(R.id.radioButton_register_card3)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void check(Activity activity, int id) {
		((CheckBox) activity.findViewById(id)).setChecked(true);
	}

	@Test
	public void aNewUserRegistersLogsInAndGoesHome() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, R.id.btn_login_register);
		// The register screen is reached from the login screen's register button.
		RegisterActivity register = next(login);
		chooseCard(register);
		assertEquals("社保卡", text(register, R.id.textView_cardType));
		fillRegistration(register, "newcomer");
		click(register, R.id.btn_register_commit);
		waitForToast("注册成功");
		// After a successful registration the register screen itself starts the login screen,
		// which is why logIn is given the register screen as caller.
		logIn(register, "newcomer");
		// Once the login result is handed back, the register screen goes on to the home screen.
		assertEquals(MainActivity.class, next(register).getClass());
		assertEquals("王五", User.my.getRealName());
		assertEquals("600006", User.my.getCardNo());
	}

	@Test
	public void registrationChecksItsFieldsInOrderAndRefusesATakenAccount() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		fillRegistration(register, "taken");
		// A five-character password is the first thing refused.
		type(register, R.id.editText_register_pwd, "12345");
		click(register, R.id.btn_register_commit);
		assertEquals("请至少输入6位密码", ShadowToast.getTextOfLatestToast());
		type(register, R.id.editText_register_pwd, "secret1");
		// Both the passwords and the phone are wrong now, yet only the password mismatch is
		// reported, so the passwords are checked before the phone.
		type(register, R.id.editText_register_pwd2, "secret2");
		type(register, R.id.editText_register_phone, "1390000");
		click(register, R.id.btn_register_commit);
		assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		type(register, R.id.editText_register_pwd2, "secret1");
		click(register, R.id.btn_register_commit);
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		// No dialog of any kind appeared, so none of the failed checks went further than a toast.
		assertNull(ShadowDialog.getLatestDialog());

		type(register, R.id.editText_register_phone, "13900000000");
		chooseCard(register);
		click(register, R.id.btn_register_commit);
		waitForToast("注册成功");
		// Submitting the same account again is refused by the server.
		click(register, R.id.btn_register_commit);
		waitForToast("该用户名已被注册");
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
		registerOnServer("careful", "赵六", "300003");
		LoginActivity login = start(LoginActivity.class, new Intent());
		// Both fields are empty, and the account is reported first.
		click(login, R.id.btn_login);
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.editText_login_account, "careful");
		click(login, R.id.btn_login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		type(login, R.id.editText_login_pwd, "wrong12");
		click(login, R.id.btn_login);
		waitForToast("用户名或密码错误");
		// A wrong password leaves the login screen open and sets no user.
		assertFalse(login.isFinishing());
		assertNull(User.my);
	}

	@Test
	public void aRememberedPasswordFillsTheNextLoginAndAutoLoginLogsInByItself() throws Exception {
		registerOnServer("regular", "孙七", "400004");
		LoginActivity first = start(LoginActivity.class, new Intent());
		check(first, R.id.checkBox_login_rememberPwd);
		logIn(first, "regular");
		// A successful login finishes with result code 1.
		assertEquals(1, shadowOf(first).getResultCode());

		LoginActivity second = start(LoginActivity.class, new Intent());
		// The remembered account and password are filled in, but without auto-login the screen
		// stays open.
		assertEquals("regular", text(second, R.id.editText_login_account));
		assertEquals("secret1", text(second, R.id.editText_login_pwd));
		assertFalse(second.isFinishing());
		check(second, R.id.checkBox_login_autoLogin);
		click(second, R.id.btn_login);
		waitFor(second::isFinishing);

		// Clearing the user makes the third screen rely only on the saved preferences. It logs in
		// and finishes with no typing or click.
		User.my = null;
		LoginActivity third = start(LoginActivity.class, new Intent());
		waitFor(third::isFinishing);
		assertEquals("孙七", User.my.getRealName());
	}

	@Test
	public void thePersonalCenterShowsTheUserOpensBookingsAndLogsOut() throws Exception {
		registerOnServer("patient", "周八", "500005");
		LoginActivity login = start(LoginActivity.class, new Intent());
		check(login, R.id.checkBox_login_autoLogin);
		logIn(login, "patient");
		// Started directly, the personal center reads the logged-in user set by the login above.
		PersonalCenterStartActivity center = start(PersonalCenterStartActivity.class, new Intent());
		assertEquals("周八", text(center, R.id.textView_personal_start_patientName));
		click(center, R.id.RL_personal_start_myReg);
		assertEquals(PersonalCenterMyRegListActivity.class, next(center).getClass());

		click(center, R.id.btn_personal_exit_login);
		assertNull(User.my);
		// The preferences file is named after the package and opened with mode 0, private.
		SharedPreferences sp = center.getSharedPreferences("com.welsadex.healthyhebeiclientqinhuangdao", 0);
		// The default is true, so this passes only if logging out explicitly stored false.
		assertFalse(sp.getBoolean("isAutoLogin", true));
		LoginActivity again = next(center);
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the new login screen is still open, so the cleared auto-login flag kept it
		// from logging in by itself.
		assertFalse(again.isFinishing());
		// Cancelling that login sends the personal center on to the home screen.
		shadowOf(center).receiveResult(again.getIntent(), Activity.RESULT_CANCELED, null);
		assertEquals(MainActivity.class, next(center).getClass());
	}
}
