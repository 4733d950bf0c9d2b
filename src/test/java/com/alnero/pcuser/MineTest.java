/*
 * Robolectric tests that drive the "mine" tab: profile edits in settings, the head picture upload,
 * password change and sign-out, the gesture lock, suggestions, the update check, and recording and
 * playing moods in the time capsule. Each test logs in a fresh user through the base class, opens
 * tab 4 of the main screen and one of its rows, and launches the activity that row starts. It then
 * works the views and checks both the screen and the rows and files in the fake server's store.
 * Async work is awaited by polling with waitFor and waitForToast. Results between activities are
 * handed back by the test itself with receiveResult.
 */
package com.alnero.pcuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alnero.pcuser.main.MySharedPreferences;
import com.alnero.pcuser.main.activity.LoginActivity;
import com.alnero.pcuser.main.activity.MainActivity;
import com.alnero.pcuser.main.classify.mine.ChangeHeadActivity;
import com.alnero.pcuser.main.classify.mine.ChangePassWordActivity;
import com.alnero.pcuser.main.classify.mine.MineMySettingsActivity;
import com.alnero.pcuser.main.classify.mine.SuggestActivity;
import com.alnero.pcuser.main.classify.mine.gusturelock.activity.GestureEditActivity;
import com.alnero.pcuser.main.classify.mine.gusturelock.activity.GestureVerifyActivity;
import com.alnero.pcuser.main.classify.mine.gusturelock.activity.GustureLockActivity;
import com.alnero.pcuser.main.classify.mine.gusturelock.activity.GustureLockFirstActivity;
import com.alnero.pcuser.main.classify.mine.TimeCapsuleActivity;
import com.alnero.pcuser.main.classify.mine.TimeCapsuleListActivity;
import com.alnero.pcuser.main.classify.mine.TimeCpausuleAddTagActivity;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.AudioPlayer;
import com.alnero.pcuser.main.utils.FileUtils;
import com.alnero.pcuser.main.utils.ImageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MineTest extends AppTestCase {

	/**
	 * Finds the user's row in the fake server's "users" table by mobile number, so each check
	 * reads what the server holds rather than what the screen shows.
	 */
	private JSONObject serverUser(String mobile) {
		return server.store().find("users", "userMobileNo", mobile);
	}

	private MineMySettingsActivity openSettings(MainActivity main) {
		return launch(MineMySettingsActivity.class, openMineRow(main, "设置"));
	}

	/**
	 * Polls until the stored user has the expected field value. optString keeps a field that is
	 * not there yet from throwing, so the check just fails and is retried.
	 */
	private void waitForServer(final String mobile, final String field, final String value) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(serverUser(mobile).optString(field));
			}
		});
	}

	@Test
	public void editProfileFromSettings() throws Exception {
		// Each field first gets bad input to see the toast, then good input. The test waits for
		// the server before the next field, so edits never overlap.
		String mobile = loginNewUser();
		MainActivity main = openTab(4);
		Intent opened = openMineRow(main, "设置");
		MineMySettingsActivity settings = launch(MineMySettingsActivity.class, opened);

		click(settings, R.id.rl_nickname);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.clear_et_name)).setText("");
		// An empty nickname is refused with a length toast and the dialog stays open, so the same
		// dialog is reused for the valid name.
		dialog.findViewById(R.id.confirm_name).performClick();
		waitForToast("昵称长度为1~20");
		((TextView) dialog.findViewById(R.id.clear_et_name)).setText("新昵称");
		dialog.findViewById(R.id.confirm_name).performClick();
		waitForServer(mobile, "userName", "新昵称");

		click(settings, R.id.rl_sex);
		// Item 1 of the sex list is stored on the server as "1" and shown as 女 on the settings
		// row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitForServer(mobile, "userSex", "1");
		assertEquals("女", ((TextView) settings.findViewById(R.id.tv_settings_sex)).getText().toString());

		click(settings, R.id.rl_birthday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so (1990, 0, 5) is January 5 and reaches the server as
		// "1990-01-05".
		picker.updateDate(1990, 0, 5);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		waitForServer(mobile, "userBirthday", "1990-01-05");

		click(settings, R.id.rl_email);
		dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.clear_et_email)).setText("not-an-email");
		dialog.findViewById(R.id.confirm_email).performClick();
		waitForToast("邮箱格式不正确");
		((TextView) dialog.findViewById(R.id.clear_et_email)).setText("me@example.com");
		dialog.findViewById(R.id.confirm_email).performClick();
		// The email wait watches the local account cache rather than the server; both are then
		// checked, together with the earlier nickname and birthday.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "me@example.com".equals(AccountHelper.getUserInfo().getUserEmail());
			}
		});
		assertEquals("me@example.com", serverUser(mobile).getString("userEmail"));
		assertEquals("新昵称", serverUser(mobile).getString("userName"));
		assertEquals("1990-01-05", AccountHelper.getUserInfo().getUserBirthday());
		settings.onBackPressed();
		// Settings' result goes back to the main screen by hand, and the main screen then shows
		// the new nickname in its header.
		shadowOf(main).receiveResult(opened, shadowOf(settings).getResultCode(), null);
		assertEquals("新昵称", text(main, R.id.tv_mine_name));
	}

	@Test
	public void changeHeadPicture() throws Exception {
		String mobile = loginNewUser();
		MineMySettingsActivity settings = openSettings(openTab(4));
		click(settings, R.id.iv_mysettings_head);
		Intent headIntent = shadowOf(settings).getNextStartedActivity();
		final ChangeHeadActivity head = launch(ChangeHeadActivity.class, headIntent);
		// The pick button starts a picker; the test answers it with a temp JPEG of known bytes as
		// the chosen Uri.
		click(head, R.id.btn_change_head_pick);
		Intent pick = shadowOf(head).getNextStartedActivity();
		File picture = File.createTempFile("head", ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		out.write("picture-bytes".getBytes());
		out.close();
		shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The head screen finishes itself after the upload, with result code 100.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return head.isFinishing();
			}
		});
		assertEquals(100, shadowOf(head).getResultCode());
		// The server keeps the upload under a key starting with "head-". The same key lands in the
		// account cache, and the stored bytes match the file, so the raw file content is what gets
		// sent.
		String key = serverUser(mobile).getString("userImgAddress");
		assertTrue(key.startsWith("head-"));
		assertEquals(key, AccountHelper.getUserInfo().getUserImgAddress());
		assertEquals("picture-bytes", new String(server.store().files.get(key)));
	}

	@Test
	public void changePasswordSignsOutAndNewPasswordLogsIn() throws Exception {
		String mobile = loginNewUser();
		MainActivity main = openTab(4);
		MineMySettingsActivity settings = openSettings(main);
		click(settings, R.id.rl_password);
		Intent pwdIntent = shadowOf(settings).getNextStartedActivity();
		ChangePassWordActivity pwd = launch(ChangePassWordActivity.class, pwdIntent);
		// The wrong old password is tried first. New and confirm fields keep their text, so only
		// the old field is typed again for the second try.
		type(pwd, R.id.et_old_password, "wrong");
		type(pwd, R.id.et_new_password, "changed1");
		type(pwd, R.id.et_confirm_new_password, "changed1");
		click(pwd, R.id.btn_change_password);
		waitForToast("原密码错误");
		type(pwd, R.id.et_old_password, PASSWORD);
		click(pwd, R.id.btn_change_password);
		waitForToast("密码已修改，请重新登录");
		// A successful change ends the password screen with 403.
		assertEquals(403, shadowOf(pwd).getResultCode());

		// Settings turns that 403 into its own result 400 and finishes, which passes the sign-out
		// on toward the main screen.
		shadowOf(settings).receiveResult(pwdIntent, 403, null);
		assertEquals(400, shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());

		// Logging in with the new password reaches MainActivity, so the server changed the stored
		// password.
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_login_mobile, mobile);
		type(login, R.id.et_login_password, "changed1");
		click(login, R.id.btn_login);
		assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
	}

	@Test
	public void signOutFromSettingsOpensLogin() throws Exception {
		loginNewUser();
		MainActivity main = openTab(4);
		Intent settingsIntent = openMineRow(main, "设置");
		MineMySettingsActivity settings = launch(MineMySettingsActivity.class, settingsIntent);
		// onClick gets a new View that carries no id, and the screen answers with result 400.
		settings.onClick(new View(settings));
		assertEquals(400, shadowOf(settings).getResultCode());
		// On 400 the main screen clears the cached account, starts the login screen and finishes.
		shadowOf(main).receiveResult(settingsIntent, 400, null);
		assertNull(AccountHelper.getUserInfo());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	private static void draw(View pad, int... points) {
		// Every event uses the same timestamp. The pad is treated as a 3×3 grid of equal cells,
		// each a third of its shorter side.
		long t = SystemClock.uptimeMillis();
		float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
		for (int i = 0; i < points.length; i++) {
			// Points 1–9 are numbered row by row. Point 6 gives p = 5, column 5 % 3 = 2 and row 5
			// / 3 = 1, so it is touched at (2.5·cell, 1.5·cell), the centre of that cell.
			int p = points[i] - 1;
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, (p % 3 + 0.5f) * cell, (p / 3 + 0.5f) * cell, 0));
		}
		// The first point is ACTION_DOWN and the rest are ACTION_MOVE. This UP at (0, 0) ends the
		// stroke.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static View pad(Activity activity) {
		// The drawable gesture view is the first child of gesture_container.
		return ((android.view.ViewGroup) activity.findViewById(R.id.gesture_container)).getChildAt(0);
	}

	@Test
	public void gestureLockSetVerifyAndTurnOff() throws Exception {
		loginNewUser();
		MainActivity main = openTab(4);
		Intent first = openMineRow(main, "手势密码");
		assertEquals(GustureLockFirstActivity.class.getName(), first.getComponent().getClassName());
		GustureLockFirstActivity firstScreen = launch(GustureLockFirstActivity.class, first);
		click(firstScreen, R.id.gusturelockfirst_createBtn);
		GestureEditActivity edit = launch(GestureEditActivity.class, shadowOf(firstScreen).getNextStartedActivity());
		// Patterns 1-2-3-6 and 1-2-3-9 differ, so the screen asks for a redraw instead of saving.
		draw(pad(edit), 1, 2, 3, 6);
		draw(pad(edit), 1, 2, 3, 9);
		assertEquals("与上次绘制不一致，请重新绘制", ((TextView) edit.findViewById(R.id.tv_gesture_edit_tip)).getText().toString());
		// Two matching draws of 1-5-9 save the pattern as the digits "159" and close the edit
		// screen.
		draw(pad(edit), 1, 5, 9);
		draw(pad(edit), 1, 5, 9);
		assertTrue(edit.isFinishing());
		assertEquals("159", MySharedPreferences.getGustureLockPwd());

		MainActivity restarted = launch(MainActivity.class, null);
		Intent verifyIntent = shadowOf(restarted).getNextStartedActivity();
		assertEquals(GestureVerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());
		assertTrue(restarted.isFinishing()); // Back from a login opened by the check finds no unlocked main screen
		// The right pattern closes the verify screen and starts MainActivity.
		GestureVerifyActivity verify = launch(GestureVerifyActivity.class, verifyIntent);
		draw(pad(verify), 1, 5, 9);
		assertTrue(verify.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
		verify = launch(GestureVerifyActivity.class, verifyIntent);
		// Each wrong try shows how many remain as 5 − i: four after the first and one after the
		// fourth.
		for (int i = 1; i <= 4; i++) {
			draw(pad(verify), 3, 5, 7);
			assertEquals("密码错误，还可以再试" + (5 - i) + "次", ((TextView) verify.findViewById(R.id.unlock_tv2)).getText().toString());
		}
		// The fifth wrong try sends the user to login and turns the lock off.
		draw(pad(verify), 3, 5, 7);
		assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
		assertFalse(MySharedPreferences.getGustureLockState());

		GustureLockActivity lock = launch(GustureLockActivity.class, openMineRow(openTab(4), "手势密码"));
		// The setting button flips the lock on and off. Once it is off, a new main screen starts
		// no verify screen.
		click(lock, R.id.gustureLock_settingIb);
		assertTrue(MySharedPreferences.getGustureLockState());
		click(lock, R.id.gustureLock_settingIb);
		assertFalse(MySharedPreferences.getGustureLockState());
		assertNull(shadowOf(launch(MainActivity.class, null)).getNextStartedActivity());
	}

	@Test
	public void sendSuggestion() throws Exception {
		loginNewUser();
		SuggestActivity suggest = launch(SuggestActivity.class, openMineRow(openTab(4), "反馈建议"));
		// An empty suggestion is refused with a toast before anything is sent.
		click(suggest, R.id.btn_suggest);
		waitForToast("请输入您的建议");
		type(suggest, R.id.et_suggest, "希望增加夜间模式");
		click(suggest, R.id.btn_suggest);
		waitForToast("感谢您的建议");
		assertTrue(suggest.isFinishing());
		// The newest suggestion is the last row of the server's "suggestions" table.
		JSONObject last = server.store().table("suggestions").getJSONObject(server.store().table("suggestions").length() - 1);
		assertEquals("希望增加夜间模式", last.getString("suggestContent"));
	}

	@Test
	public void updateCheckOffersOnlyANewerVersion() throws Exception {
		loginNewUser();
		// The dialog record is reset, so a dialog left by an earlier launch cannot pass the null
		// check.
		ShadowAlertDialog.reset();
		launch(MainActivity.class, null);
		// The sleep and the looper idle give the version check time to answer. With only the
		// stored versions it shows no dialog.
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		JSONObject newer = new JSONObject().put("versionNumber", "1.1").put("productDetails", "修复问题").put("updateUrl", "pcuser-1.1.apk");
		// Adding version 1.1 makes the check offer an update whose message is the product details.
		server.store().table("versions").put(newer);
		try {
			MainActivity main = launch(MainActivity.class, null);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowAlertDialog.getLatestAlertDialog() != null;
				}
			});
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
			// 下载更新 downloads this app's package and hands it to the installer
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// This clicks the positive button with external storage reported as mounted.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Intent install = waitForStarted(main);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			// The installer intent points at a file that parses as a package named
			// com.alnero.pcuser, so a real archive was downloaded.
			assertEquals("com.alnero.pcuser", main.getPackageManager().getPackageArchiveInfo(install.getData().getPath(), 0).packageName);
		} finally {
			// Removing the added row leaves the versions table as it was for other tests, even if
			// an assertion fails.
			server.store().table("versions").remove(server.store().table("versions").length() - 1);
		}
	}

	@Test
	public void recordTagListAndPlayAMood() throws Exception {
		// Every data source is given a 1000 ms duration and no preparation delay, so the shadow
		// MediaPlayer accepts any audio path.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		loginNewUser();
		// The list is built through a controller so its lifecycle can be driven by hand later:
		// stopped while the record screen is open, then restarted.
		ActivityController<TimeCapsuleListActivity> listed = Robolectric.buildActivity(TimeCapsuleListActivity.class, openMineRow(openTab(4), "心情时间囊")).setup();
		TimeCapsuleListActivity list = listed.get();
		click(list, R.id.head_rightTv);
		listed.pause().stop();
		final TimeCapsuleActivity record = launch(TimeCapsuleActivity.class, shadowOf(list).getNextStartedActivity());
		click(record, R.id.rl_recordbtn);
		// The recording just started is taken as the file in AUDIO_PATH with the latest
		// lastModified. The loop starts from the last entry, so an empty folder would fail on the
		// index.
		File[] files = new File(FileUtils.AUDIO_PATH).listFiles();
		File audio = files[files.length - 1];
		for (File f : files) {
			audio = f.lastModified() >= audio.lastModified() ? f : audio;
		}
		// Known bytes are written into the recording before it stops, so the upload can be checked
		// byte for byte.
		FileOutputStream out = new FileOutputStream(audio);
		out.write("recorded-voice".getBytes());
		out.close();
		// The second click stops and uploads. The tag screen then receives the file's URL, built
		// from its name by ImageHelper, as audioPath.
		click(record, R.id.rl_recordbtn);
		Intent tagIntent = waitForStarted(record);
		assertEquals(ImageHelper.getImgUrl(audio.getName()), tagIntent.getStringExtra("audioPath"));
		assertEquals("recorded-voice", new String(server.store().files.get(audio.getName())));

		TimeCpausuleAddTagActivity tag = launch(TimeCpausuleAddTagActivity.class, tagIntent);
		// A mood tag is chosen and submitted; the confirm dialog's positive button closes the tag
		// screen.
		click(tag, R.id.tv_shimian);
		click(tag, R.id.head_rightIv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(tag.isFinishing());

		listed.restart().resume(); // back on the list: it shows the new mood
		final android.widget.ListView listView = (android.widget.ListView) list.findViewById(R.id.timecapsule_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listView.getAdapter().getCount() > 1;
			}
		});
		// The first row must carry some text. Its play button sets the AudioPlayer singleton's
		// data source to the uploaded audio URL.
		View row = listView.getAdapter().getView(0, null, listView);
		assertTrue(((TextView) row.findViewById(R.id.tv_timecapsule_listitem)).getText().toString().length() > 0);
		row.findViewById(R.id.iv_record_play).performClick();
		assertEquals(DataSource.toDataSource(tagIntent.getStringExtra("audioPath")), shadowOf(AudioPlayer.getInstance().getMediaPlayer()).getDataSource());
	}

	@Test
	public void recordingAgainAfterLeavingWhileRecording() throws Exception {
		loginNewUser();
		// A recording is started and the screen is destroyed mid-recording. A new screen's first
		// click must start a fresh recording.
		ActivityController<TimeCapsuleActivity> left = Robolectric.buildActivity(TimeCapsuleActivity.class).setup();
		click(left.get(), R.id.rl_recordbtn);
		left.pause().stop().destroy();
		TimeCapsuleActivity again = launch(TimeCapsuleActivity.class, null);
		click(again, R.id.rl_recordbtn);
		assertEquals("停止", text(again, R.id.tv_record)); // a new recording, not an upload
	}

	@Test
	public void aMoodPlayedToItsEndPlaysAgain() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		loginNewUser();
		// A mood row is placed straight into the server's "moods" table for the logged-in user, so
		// the list has one entry without recording.
		server.store().table("moods").put(new JSONObject().put("moodDateId", "m1").put("userId", AccountHelper.getUserInfo().getUserId())
				.put("audioAddress", "mood.aac").put("moodContent", "平静").put("releaseDate", "2024-05-01 10:00:00"));
		final android.widget.ListView list = (android.widget.ListView) launch(TimeCapsuleListActivity.class, null).findViewById(R.id.timecapsule_list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		View play = list.getAdapter().getView(0, null, list).findViewById(R.id.iv_record_play);
		play.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the 1 s clip plays to its end
		assertFalse(AudioPlayer.getInstance().getMediaPlayer().isPlaying());
		// After the clip has ended, a second click starts playback again.
		play.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(AudioPlayer.getInstance().getMediaPlayer().isPlaying());
	}
}
