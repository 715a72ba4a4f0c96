/*
 * Robolectric tests for the main path. NameArt starts as the launch activity with NAME typed, a
 * row tap passes a bitmap through Globle.captureImage to PreviewActivity, and that screen's save,
 * permission, share and rate-prompt behaviour is checked. Robolectric only records started
 * activities, so each helper reads the recorded intent and builds the next screen itself.
 * SavedArtTest reuses the static helpers idleUntil, startNameArt and openPreview.
 */
package com.elvivia.sindhi.lekhkarphototextpro;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivia.sindhi.lekhkarphototextpro.util.Globle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NameArtTest {
    /**
     * Mixes a capital, a space, a digit and a non-ASCII letter, so one name exercises each mapping
     * edge case checked below.
     */
    static final String NAME = "Sam 7é";
    /**
     * Granted before the save tap in saveWritesPngWhenGranted, so that the save can go ahead
     * without an answer to a permission request.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Polls for results that need both main-looper runs and wall-clock time. It gives up after 200
     * rounds of at least 25 ms each, so roughly 5 seconds, and then fails on the final assertion.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    static NameArt startNameArt() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Also checks the manifest: NameArt must be the package's launch activity.
        assertEquals(NameArt.class.getName(), launch.getComponent().getClassName());
        NameArt nameArt = Robolectric.buildActivity(NameArt.class, launch).setup().get();
        ((EditText) nameArt.findViewById(R.id.et_name)).setText(NAME);
        // Runs queued main-thread work so the list holds rows for the typed name before callers
        // read them.
        shadowOf(Looper.getMainLooper()).idle();
        return nameArt;
    }

    /** Taps NameArt's first row, as a user does, and starts the PreviewActivity that it asks for. */
    static PreviewActivity openPreview() {
        NameArt nameArt = startNameArt();
        ListView rows = (ListView) nameArt.findViewById(R.id.lv_styles);
        // Passes the on-screen child as the clicked view, since NameArt captures that view's
        // pixels.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Robolectric records the intent instead of starting the activity, so the preview is built
        // from it on the next line.
        Intent started = shadowOf(nameArt).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
    }

    /**
     * getChildAt counts the rows on screen, not adapter positions, so the tests only check the
     * rows that are laid out.
     */
    static String rowText(ListView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void typedNameShowsInTheRowsOfEachMode() {
        NameArt nameArt = startNameArt();
        ListView rows = (ListView) nameArt.findViewById(R.id.lv_styles);
        String[] ascii = nameArt.getResources().getStringArray(R.array.ascii);
        // Guards against an empty list, which would let every loop below pass without checking
        // anything.
        assertTrue(rows.getChildCount() > 1);
        for (int row = 0; row < rows.getChildCount(); row++) {
            // Capitals are lowercased before mapping; the digit, space and é stay as they are.
            String[] style = Globle.nameStyle[row];
            // The row index also picks Globle.nameStyle, so rows must follow that array's order.
            // For row 0, "Sam 7é" becomes the styled letters for s, a and m followed by " 7é"
            // unchanged.
            assertEquals(style['s' - 'a'] + style[0] + style['m' - 'a'] + " 7é", rowText(rows, row));
        }
        nameArt.findViewById(R.id.btn_decorative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int row = 0; row < rows.getChildCount(); row++) {
            // Without the placeholder, replace would change nothing and the next assertion would
            // test nothing. For example, "【 abc 】" is expected as "【 Sam 7é 】", with the name as
            // typed and not mapped.
            assertTrue(Globle.decorative[row].contains("abc"));
            assertEquals(Globle.decorative[row].replace("abc", NAME), rowText(rows, row));
        }
        nameArt.findViewById(R.id.btn_ascii).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int row = 0; row < rows.getChildCount(); row++) {
            // ASCII mode shows the plain name, a newline, and then that row's entry from
            // R.array.ascii.
            assertEquals(NAME + "\n" + ascii[row], rowText(rows, row));
        }
    }

    @Test
    public void tapOnRowShowsThatRowInPreview() {
        PreviewActivity preview = openPreview();
        assertNotNull(Globle.captureImage);
        ImageView shown = (ImageView) preview.findViewById(R.id.img_display);
        // assertSame requires the preview to show the very bitmap object from Globle, not a copy
        // of it.
        assertSame(Globle.captureImage, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesPngWhenGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PreviewActivity preview = openPreview();
        preview.findViewById(R.id.iv_save).performClick();
        // The toast is the signal that saving has finished, so the test waits for it before
        // looking at the file.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image saved Successfully", ShadowToast.getTextOfLatestToast());

        File saved = new File(Globle.APP_PATH_SAVE_IMAGE_PATH);
        // The saved file must sit directly in external storage's NameArt folder, the same folder
        // that getFromSdcard lists.
        assertEquals(new File(Environment.getExternalStorageDirectory(), Globle.APP_PATH_SD_CARD), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png") && saved.length() > 0);
        assertTrue(Globle.getFromSdcard().contains(saved.getAbsolutePath()));
        // MEDIA_MOUNTED is a protected broadcast: sending it throws on Android 4.4 and later.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(sent -> Intent.ACTION_MEDIA_MOUNTED.equals(sent.getAction())));

        // The after-save dialog's share button shares the app's link.
        Dialog afterSave = ShadowDialog.getLatestDialog();
        assertTrue(afterSave.isShowing());
        afterSave.findViewById(R.id.iv_share).performClick();
        // The share goes through a chooser, so the real share intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + preview.getPackageName()));
    }

    @Test
    public void saveWritesNothingWhenDenied() {
        PreviewActivity preview = openPreview();
        preview.findViewById(R.id.iv_save).performClick();
        // With nothing granted, the save tap leads to a permission request, which Robolectric
        // records instead of showing.
        ShadowActivity.PermissionsRequest request = shadowOf(preview).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Answers the request as the system would, with every permission denied.
        preview.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        // A denied save must create neither the folder nor a toast.
        assertFalse(new File(Environment.getExternalStorageDirectory(), Globle.APP_PATH_SD_CARD).exists());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // One test only: FileProvider keeps the first storage root that it sees for the whole run.
    @Test
    public void shareButtonsSendPngToEachAppOrToastWhenItIsMissing() {
        PreviewActivity preview = openPreview();
        int[] buttons = {R.id.ivShareWhatsapp, R.id.ivShareFb, R.id.ivInstagram};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        String[] apps = {"Whatsapp", "Facebook", "Instagram"};
        for (int i = 0; i < buttons.length; i++) {
            // Each button must start an intent aimed at its app's package, carrying a content URI
            // from the app's FileProvider.
            preview.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(preview).getNextStartedActivity();
            assertEquals(packages[i], sent.getPackage());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertEquals("com.elvivia.sindhi.lekhkarphototextpro.provider", stream.getAuthority());
            // The file is looked up by the URI's last segment directly in
            // getExternalFilesDir(null), so this expects the provider to map that segment to a
            // file of the same name in that folder.
            File written = new File(preview.getExternalFilesDir(null), stream.getLastPathSegment());
            assertTrue(written.getName().endsWith(".png") && written.length() > 0);
        }
        // From here Robolectric throws ActivityNotFoundException for intents that no installed
        // activity resolves, so the second loop reaches the missing-app toast for each button.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < buttons.length; i++) {
            preview.findViewById(buttons[i]).performClick();
            assertEquals("You don't seem to have " + apps[i] + " installed on this device", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void ratePromptShowsUntilRateIsTapped() {
        openPreview();
        // Opening the preview shows the rate prompt at once.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_later).performClick();
        assertFalse(prompt.isShowing());

        // Tapping later closed the prompt but did not stop it from showing on the next preview.
        PreviewActivity again = openPreview();
        prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.iv_rate).performClick();
        Intent market = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Rate opens the store page for this package through a market URI.
        assertEquals("market://details?id=" + again.getPackageName(), market.getDataString());

        openPreview();
        // After rate, no new dialog is created, so the latest dialog is still the old prompt
        // object.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }
}
