/*
 * Robolectric tests for the saved-pictures side. They write PNG files straight into the save
 * folder instead of saving through PreviewActivity. Each path flows from Globle.getFromSdcard into
 * ViewSavedTextArt's list, and a tap hands it on as the "Image" extra to ViewImageActivity. The
 * tests check the empty state, the listing, the viewer's display and share, its handling of an
 * empty path, and that back closes each screen.
 */
package com.elvivia.sindhi.lekhkarphototextpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elvivia.sindhi.lekhkarphototextpro.util.Globle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.elvivia.sindhi.lekhkarphototextpro.NameArtTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedArtTest {

    /** Writes a picture into the save folder, where PreviewActivity's save puts them. */
    static String savePicture(String name) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Globle.APP_PATH_SD_CARD);
        // The folder may not exist yet in a fresh test, so it is created first.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLUE);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returned in absolute form, as getFromSdcard lists paths, so equality checks against the
        // adapter's paths hold.
        return file.getAbsolutePath();
    }

    static ViewImageActivity openViewer(String path) {
        // "Image" is the extra key that ViewSavedTextArt uses when it starts the viewer, as
        // savedPicturesAreListedAndOpenOnTap checks.
        Intent intent = new Intent().putExtra("Image", path);
        return Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
    }

    @Test
    public void nothingSavedShowsTheText() {
        // Expects no folder left over from earlier tests; a missing folder gives an empty list,
        // and the empty-state text shows instead of the list.
        assertFalse(new File(Environment.getExternalStorageDirectory(), Globle.APP_PATH_SD_CARD).exists());
        assertTrue(Globle.getFromSdcard().isEmpty());
        ViewSavedTextArt saved = Robolectric.buildActivity(ViewSavedTextArt.class).setup().get();
        assertEquals(View.VISIBLE, saved.findViewById(R.id.tv_text).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.rv_RecyclerView).getVisibility());
    }

    @Test
    public void savedPicturesAreListedAndOpenOnTap() throws Exception {
        savePicture("IMG_1.png");
        String second = savePicture("IMG_2.png");
        // A non-picture file in the folder is not listed, because getFromSdcard keeps only .png
        // and .jpg files; that leaves a count of 2.
        new File(new File(second).getParentFile(), "notes.txt").createNewFile();
        ViewSavedTextArt saved = Robolectric.buildActivity(ViewSavedTextArt.class).setup().get();
        RecyclerView list = (RecyclerView) saved.findViewById(R.id.rv_RecyclerView);
        assertEquals(View.GONE, saved.findViewById(R.id.tv_text).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // getFromSdcard sorts by name, so position 1 is IMG_2.png and its path is the one expected
        // in the intent.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(saved).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(second, started.getStringExtra("Image"));
    }

    @Test
    public void viewerShowsAndSharesThePicture() throws Exception {
        String path = savePicture("IMG_1.png");
        ViewImageActivity viewer = openViewer(path);
        ImageView shown = (ImageView) viewer.findViewById(R.id.img_display);
        // The picture appears only after queued work has run, so the test polls instead of
        // checking at once.
        idleUntil(() -> shown.getDrawable() != null);
        viewer.findViewById(R.id.iv_share_image).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file://" + path), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void viewerWithEmptyPathToastsAndFinishes() {
        ViewImageActivity viewer = openViewer("");
        assertTrue(viewer.isFinishing());
        assertEquals("Please try again.\nSomething Wrong.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds three fresh screens on each call, since a screen that has finished cannot be reused;
     * the second call overwrites IMG_1.png.
     */
    static Activity[] openScreensWithBack() throws Exception {
        return new Activity[]{NameArtTest.openPreview(), Robolectric.buildActivity(ViewSavedTextArt.class).setup().get(), openViewer(savePicture("IMG_1.png"))};
    }

    @Test
    public void backFinishesEachScreen() throws Exception {
        for (Activity screen : openScreensWithBack()) {
            assertFalse(screen.isFinishing());
            // Each screen must finish both from its own back view and from the system back key.
            screen.findViewById(R.id.back).performClick();
            assertTrue(screen.isFinishing());
        }
        for (Activity screen : openScreensWithBack()) {
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }
}
