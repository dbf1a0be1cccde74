/*
 * Drives QuickPrefsActivity under Robolectric and checks what each preference row does. It checks
 * the flags and ints written to the "prefs" SharedPreferences, which rows get enabled or disabled,
 * the dialogs, toasts and intents raised, and the files made on emulated external storage. Each
 * test calls start for a fresh activity, acts through click or choose, and reads results back
 * through prefs, enabled, next and back. Several tests call start a second time to check what
 * survives a later launch. The last test follows a Back press to the camera screen, takes a
 * picture, and checks that hiding moves it.
 */
package an.droid.kit.sneaky_cam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class QuickPrefsActivityTest {
	/**
	 * The toast expected after either button of the rating dialog closes it.
	 */
	private static final String CHECK_PREVIEW = "IMPORTANT:Check and un-check Preview Type once!";

	ActivityController<QuickPrefsActivity> controller;
	QuickPrefsActivity activity;

	/**
	 * Builds, creates, starts and resumes a new activity and makes it the one the helpers act on;
	 * calling start again replaces the previous one.
	 */
	private void start() {
		controller = Robolectric.buildActivity(QuickPrefsActivity.class).setup();
		activity = controller.get();
	}

	// Clicks a preference as its row in the list is clicked.
	private void click(String key) {
		// Rows are matched by identity with the Preference object for the key, and the row
		// position doubles as the item id passed to performItemClick.
		ListView list = activity.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) == activity.findPreference(key)) {
				list.performItemClick(null, i, i);
			}
		}
	}

	/**
	 * Throws NullPointerException when no preference has this key.
	 */
	private boolean enabled(String key) {
		return activity.findPreference(key).isEnabled();
	}

	/**
	 * setValue persists the value but skips the preference's change listener, so the activity only
	 * sees it when it next reads the list, such as on pause.
	 */
	private void choose(String key, String value) {
		((ListPreference) activity.findPreference(key)).setValue(value);
	}

	/**
	 * Mode 0 is MODE_PRIVATE; every stored setting the tests check is read from this one file.
	 */
	private SharedPreferences prefs() {
		return activity.getSharedPreferences("prefs", 0);
	}

	/**
	 * Pops the next intent the activity started, or null when none is left, so each call consumes
	 * one intent.
	 */
	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Sends a Back key-down straight to the activity, requires that it is finishing, and returns
	 * the intent it started on the way out.
	 */
	private Intent back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		return next();
	}

	/**
	 * Requires the latest dialog to be the rating dialog, presses the given button, then idles the
	 * main looper so posted work such as the toast has run.
	 */
	private void clickRatingDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Just another sec!", shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast(CHECK_PREVIEW));
	}

	@Test
	public void firstStartAsksOnceForARatingAndOkOpensTheStore() {
		start();
		// The negative button is the one that opens the store page.
		clickRatingDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("market://details?id=an.droid.kit.sneaky_cam", next().getDataString());
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// A second launch must show no new dialog, so the latest dialog is still the first one.
		start();
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void laterOnTheRatingDialogOpensNothing() {
		start();
		clickRatingDialog(DialogInterface.BUTTON_POSITIVE);
		assertNull(next());
	}

	@Test
	public void startLoadsTheAdBanner() {
		start();
		// The stub AdView hands its listener a received ad as soon as loadAd runs, so this toast
		// shows that the banner was loaded and the listener answered.
		assertTrue(ShadowToast.showedToast("Clicking on ads will show the developers your support!"));
	}

	@Test
	public void customTrickScreenDisablesTheTrickListUntilTurnedOff() {
		start();
		// Turning the custom screen on clears trickpref and disables the trick list.
		click("scs");
		assertFalse(enabled("trick"));
		assertFalse(prefs().getBoolean("trickpref", true));
		controller.pause();
		// While the custom screen is on, img holds 90 instead of a list choice.
		assertEquals(90, prefs().getInt("img", 0));
		// A fresh activity must restore the disabled trick list from storage.
		start();
		assertFalse(enabled("trick"));
		// Once the custom screen is off again, the list's value "3" becomes img 3.
		choose("trick", "3");
		click("scs");
		assertTrue(enabled("trick"));
		assertTrue(prefs().getBoolean("trickpref", false));
		assertEquals(3, prefs().getInt("img", 0));
	}

	@Test
	public void chosenListValuesReachPrefsOnPause() {
		start();
		choose("trick", "2");
		choose("trans", "3");
		choose("posn", "3");
		choose("transpe", "2");
		controller.pause();
		// List values are strings such as "2" but are stored as ints, some under other keys: trick
		// as img, trans as alpha, transpe as alphae.
		assertEquals(2, prefs().getInt("img", 0));
		assertEquals(3, prefs().getInt("alpha", 0));
		assertEquals(3, prefs().getInt("posn", 0));
		assertEquals(2, prefs().getInt("alphae", 0));
	}

	@Test
	public void messagesVibrateAndAwakeStoreTheirFlags() {
		start();
		click("msg");
		click("vib");
		click("awake");
		// Each of msg and vib starts on and its first click turns it off, while awake is stored
		// under the key sigh and its first click turns it on.
		assertFalse(prefs().getBoolean("msg", true));
		assertFalse(prefs().getBoolean("vib", true));
		assertTrue(prefs().getBoolean("sigh", false));
		click("msg");
		click("vib");
		click("awake");
		assertTrue(prefs().getBoolean("msg", false));
		assertTrue(prefs().getBoolean("vib", false));
		assertFalse(prefs().getBoolean("sigh", true));
	}

	@Test
	public void picturesFolderSettingTurnsHidingOnAndOff() {
		start();
		// The scf flag starts on, and hide is enabled only while it is on.
		click("scf");
		assertFalse(prefs().getBoolean("scf", true));
		assertFalse(enabled("hide"));
		click("scf");
		assertTrue(prefs().getBoolean("scf", false));
		assertTrue(enabled("hide"));
	}

	@Test
	public void previewTypeWarnsAndSwapsTheTransparencyLists() {
		start();
		// Turning preview type on shows a Warning dialog and swaps which lists are usable: transpe
		// while it is on, trans and posn while it is off.
		click("pt");
		assertEquals("Warning", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(prefs().getBoolean("pt", false));
		assertTrue(enabled("transpe"));
		assertFalse(enabled("trans"));
		assertFalse(enabled("posn"));
		click("pt");
		assertFalse(prefs().getBoolean("pt", true));
		assertFalse(enabled("transpe"));
		assertTrue(enabled("trans"));
		assertTrue(enabled("posn"));
	}

	@Test
	public void customPictureIsPickedIntoTheTemporaryFile() {
		// The picture file is only prepared while external storage reads as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start();
		click("cust");
		Intent pick = next();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The crop extra is the string "true", not a boolean.
		assertEquals("true", pick.getStringExtra("crop"));
		File port = new File(Environment.getExternalStorageDirectory(), "data/sneakycam/port.jpg");
		assertEquals(Uri.fromFile(port), pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Both the output file and a .nomedia file beside it must exist before the picker returns.
		assertTrue(port.exists());
		assertTrue(new File(port.getParent(), ".nomedia").exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		click("cust");
		// With storage unmounted the pick intent is still sent, but without an output Uri.
		assertNull(next().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
	}

	@Test
	public void hidePicturesRenamesTheFolderBothWays() {
		// Hiding renames Sneaky_Cam to .Sneaky_Cam with a .nomedia file and asks the media scanner
		// to rescan; the next click renames it back without .nomedia.
		File folder = new File(Environment.getExternalStorageDirectory(), "Sneaky_Cam");
		folder.mkdirs();
		start();
		click("hide");
		assertFalse(folder.exists());
		assertTrue(new File(Environment.getExternalStorageDirectory(), ".Sneaky_Cam/.nomedia").exists());
		assertTrue(ShadowToast.showedToast("All pictures Hidden!"));
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
		click("hide");
		assertTrue(folder.isDirectory());
		assertFalse(new File(folder, ".nomedia").exists());
		assertTrue(ShadowToast.showedToast("All pictures Visible in gallery!"));
	}

	@Test
	public void hidePicturesWithNoFolderFails() {
		start();
		// With no Sneaky_Cam folder, hiding fails with one toast, and the next click takes the
		// other branch and shows two failure toasts.
		click("hide");
		assertTrue(ShadowToast.showedToast("Picture hiding unsuccessful!"));
		click("hide");
		assertTrue(ShadowToast.showedToast("SD Card Unavailable. Try again when external storage is available!"));
		assertTrue(ShadowToast.showedToast("Unsuccessful!"));
	}

	@Test
	public void userManualAndRateOpenTheirStorePages() {
		start();
		click("userman");
		assertEquals("market://details?id=an.droid.kit.sneaky_cam_pluss", next().getDataString());
		click("rate");
		assertEquals("market://details?id=an.droid.kit.sneaky_cam", next().getDataString());
		// With checkActivities on, starting an activity that nothing resolves throws, and the rate
		// row must turn that into a toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		click("rate");
		assertTrue(ShadowToast.showedToast("Couldn't connect to the store right now. Try again later."));
	}

	@Test
	public void contactMailsSupportWithTheVersion() {
		start();
		click("contact");
		Intent mail = next();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The mail body carries the version on its own "Version:" line.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version:1.0\n"));
	}

	@Test
	public void aboutShowsTheAboutText() {
		start();
		click("about");
		Intent intent = next();
		assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());
		AboutUs about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
		// The first child of the content view is read as the TextView that holds the about text.
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(text.getText().toString().contains("support@example.com"));
	}

	@Test
	public void backInTransparentModeOpensTheSecondCameraScreen() {
		start();
		click("pt");
		// With preview type on, Back opens CameraAPPActivity2 instead of the plain camera screen.
		assertEquals(CameraAPPActivity2.class.getName(), back().getComponent().getClassName());
	}

	@Test
	public void backOpensTheCameraWhoseTapSavesAPictureThatHideHides() {
		start();
		Intent camera = back();
		assertEquals(CameraAPPActivity.class.getName(), camera.getComponent().getClassName());
		ActivityController<CameraAPPActivity> screen = Robolectric.buildActivity(CameraAPPActivity.class, camera).setup();
		CameraAPPActivity cam = screen.get();
		// The fake holder must emit surfaceChanged for the preview to start, because
		// surfaceCreated does nothing.
		shadowOf(cam.preview).getFakeSurfaceHolder().emitSurfaceChanged(0, 480, 800);
		assertTrue(shadowOf(cam.camera).isPreviewing());
		cam.preview.performClick();
		// Pausing releases the camera, and by then the single tap's JPEG must be on disk.
		screen.pause();
		assertTrue(shadowOf(cam.camera).isReleased());
		File[] pictures = new File(Environment.getExternalStorageDirectory(), "Sneaky_Cam").listFiles();
		assertEquals(1, pictures.length);
		start();
		click("hide");
		// Hiding moves the saved picture into the dot folder under the same file name.
		assertTrue(new File(Environment.getExternalStorageDirectory(), ".Sneaky_Cam/" + pictures[0].getName()).exists());
	}
}
