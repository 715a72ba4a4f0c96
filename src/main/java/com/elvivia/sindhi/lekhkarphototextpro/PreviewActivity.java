/*
 * Shows a finished image held in Globle.captureImage, lets the user save it to shared storage or
 * send it to one of three apps, and routes each exit through an interstitial ad. The share buttons
 * write that bitmap to the app's own external files folder with saveImage, keep the new file in
 * rootFile, and hand it to the chosen package through a FileProvider URI. The save button first
 * requests permissions, then snapshots the lnr_draw layout into capturebmp and writes it as a PNG
 * under the public external storage folder named by Globle.APP_PATH_SD_CARD. That path is recorded
 * in the static image_path and in Globle.APP_PATH_SAVE_IMAGE_PATH, then registered with the media
 * store. A rate prompt is offered on creation and after each click whenever the session map has no
 * value under key "0".
 */
package com.elvivia.sindhi.lekhkarphototextpro;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elvivia.sindhi.lekhkarphototextpro.View.MyTextView_Bold;
import com.elvivia.sindhi.lekhkarphototextpro.util.GlobalClass;
import com.elvivia.sindhi.lekhkarphototextpro.util.Globle;
import com.elvivia.sindhi.lekhkarphototextpro.util.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Extends the permission helper activity so that askCompactPermissions can gate the save and
 * gallery steps behind a user grant; the activity is also the click listener for its own buttons.
 */
public class PreviewActivity extends ActivityManagePermission implements View.OnClickListener {
    /**
     * Static, so the path of the last gallery save outlives this activity instance; galleryAddPic
     * reads it, and it stays null until saveImageToExternalStorage has run.
     */
    public static File image_path = null;
    ImageView back;
    /**
     * Snapshot of lnr_draw made by CaptureImage and read by saveImageToExternalStorage, so the
     * capture has to happen first.
     */
    Bitmap capturebmp;
    public ProgressDialog dialog;
    String file;
    ImageView img_display;
    ImageView ivInstagram;
    ImageView ivShareFb;
    ImageView ivShareWhatsapp;
    ImageView iv_save;
    LinearLayout lnr_draw;
    private InterstitialAd mInterstitialAd;
    private ProgressDialog pd;
    MyTextView_Bold preview;
    /**
     * Holds the external files folder at first, then the PNG written inside it; the three shareVia
     * methods read it as the file to send.
     */
    private File rootFile;
    Runnable runnable;
    SessionManager session;
    final Handler handler = new Handler();
    int type = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageactivity);
        session = new SessionManager(getApplicationContext());
        lnr_draw = (LinearLayout) findViewById(R.id.lnr_draw);
        img_display = (ImageView) findViewById(R.id.img_display);
        preview = (MyTextView_Bold) findViewById(R.id.preview);
        preview.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        ivShareWhatsapp = (ImageView) findViewById(R.id.ivShareWhatsapp);
        ivInstagram = (ImageView) findViewById(R.id.ivInstagram);
        ivShareFb = (ImageView) findViewById(R.id.ivShareFb);


        // This one activity listens to all five buttons, and onClick tells them apart by view id.
        iv_save.setOnClickListener(this);
        ivShareWhatsapp.setOnClickListener(this);
        ivShareFb.setOnClickListener(this);
        ivInstagram.setOnClickListener(this);

        back.setOnClickListener(this);


        // Square preview: height follows the screen width
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // For a screen 1080 px wide, the view is 1080 px tall before the 10 px margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, displaymetrics.widthPixels);
        params.setMargins(10, 10, 10, 10);
        img_display.setLayoutParams(params);

        // Ads are set up only when neither lookup of the banner and interstitial unit ids returns
        // null; otherwise no ad views are created and mInterstitialAd keeps its null default.
        if (!(GlobalClass.getPrefrenceString(this, getString(R.string.android_banner), "") == null || GlobalClass.getPrefrenceString(this, getString(R.string.android_inst), "") == null)) {
            setAdMob();
        }

        // The share buttons send this same bitmap, while the save button captures the whole
        // lnr_draw layout around it instead.
        img_display.setImageBitmap(Globle.captureImage);
        askToRate();
    }

    /**
     * Adds a smart banner to adContainer and preloads an interstitial, both using unit ids from
     * preferences and one shared AdRequest. The banner listener shows the container when an ad
     * loads and hides it when the ad closes or fails to load, so an empty slot takes no space.
     */
    private void setAdMob() {

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(GlobalClass.getPrefrenceString(this, getString(R.string.android_banner), ""));
        adContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(GlobalClass.getPrefrenceString(this, getString(R.string.android_inst), ""));
        this.mInterstitialAd.loadAd(adRequest);
        this.mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
        });

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }


            @Override
            public void onAdClosed() {
                adContainer.setVisibility(View.GONE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Serves both the back icon and the system back key. A loaded interstitial is shown and the
     * activity finishes only when it closes, which is why the early return skips the direct
     * finish; with no loaded ad the activity finishes at once. The listener set here replaces the
     * empty one from setAdMob.
     */
    private void showInterstitial() {
        if (this.mInterstitialAd.isLoaded()) {
            this.mInterstitialAd.show();
            this.mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                public void onAdClosed() {
                    super.onAdClosed();
                    PreviewActivity.this.finish();
                }
            });
            return;
        }
        finish();
    }

    /**
     * Offers the file in NameArt.image_file to one fixed package as data to attach, with request
     * code 200, using a plain file URI rather than the FileProvider URI the share methods use.
     */
    void setprofilePhoto() {
        Uri sendUri = Uri.fromFile(NameArt.image_file);
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(sendUri, "image/jpg");
        intent.putExtra("mimeType", "image/jpg");
        intent.setPackage("com.whatsapp");
        startActivityForResult(intent, 200);
    }

    /**
     * Returns false when the package manager has no such package.
     */
    private boolean appInstalledOrNot(String packageName) {
        boolean app_installed;
        try {
            // Only whether this lookup throws matters; the returned info is discarded, so the flag
            // has no effect on the result.
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Shares NameArt.image_file through the system chooser together with a promotional text; the
     * file URI is built by joining the scheme to the file's string form, and a failure to start
     * the chooser is swallowed.
     */
    public void shareImages() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + NameArt.image_file));
        share.putExtra(Intent.EXTRA_TEXT, "Try this awesome app to Write your name using Name art app different social media.\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
        try {
            startActivity(Intent.createChooser(share, "Share photo"));
        } catch (Exception e) {
        }
    }

    /**
     * Post-save dialog built from the same alertdialog layout as askToRate: share sends the app's
     * store link as text, rate opens the store page, and later just closes the dialog.
     */
    void alertAfterSave() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.alertdialog, null);
        dialogBuilder.setView(dialogView);
        ImageView iv_share = (ImageView) dialogView.findViewById(R.id.iv_share);
        ImageView iv_rate = (ImageView) dialogView.findViewById(R.id.iv_rate);
        ImageView iv_more = (ImageView) dialogView.findViewById(R.id.iv_more);
        Button btn_later = (Button) dialogView.findViewById(R.id.btn_later);
        final AlertDialog alertDialog = dialogBuilder.create();
        iv_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PreviewActivity.this.ShareAppText();
                alertDialog.dismiss();
            }
        });
        iv_rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String appPackageName = PreviewActivity.this.getPackageName();
                // The market scheme needs a store app; when no activity handles it, the
                // ActivityNotFoundException branch opens the web page for the same package id
                // instead.
                try {
                    PreviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    PreviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                alertDialog.dismiss();
            }
        });

        btn_later.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Plain-text share of the app name and its store link. The subject joins the fixed phrase
     * directly to the app name with no space between, and any exception is printed so that no
     * chooser appears.
     */
    public void ShareAppText() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "My application name" + getString(R.string.app_name));
            String sAux = "\nCheckout " + getString(R.string.app_name) + " on Photos created using this app. Isn't it amazing?\n\n";
            sAux = (sAux + "https://play.google.com/store/apps/details?id=") + getPackageName() + "\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(intent, "Choose One"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends rootFile, so saveImage must have just pointed it at a written PNG. The content URI
     * comes from the FileProvider under this app's authority, and FLAG_GRANT_READ_URI_PERMISSION
     * lets the target read it; when the target package is missing, startActivity throws and a
     * toast is shown.
     */
    private void shareViaWhatsApp() {
        try {
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            Uri imageUri = FileProvider.getUriForFile(this, "com.elvivia.sindhi.lekhkarphototextpro.provider", this.rootFile);
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            whatsappIntent.setType("image/*");
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(whatsappIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "You don't seem to have Whatsapp installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as shareViaWhatsApp, adding a short text extra, with its own target package and
     * toast.
     */
    private void shareViaFacebook() {
        try {
            Intent fbIntent = new Intent(Intent.ACTION_SEND);
            Uri imageUri = FileProvider.getUriForFile(this, "com.elvivia.sindhi.lekhkarphototextpro.provider", this.rootFile);
            fbIntent.putExtra(Intent.EXTRA_TEXT, "Share..");
            fbIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            fbIntent.setType("image/*");
            fbIntent.setPackage("com.facebook.katana");
            fbIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(fbIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "You don't seem to have Facebook installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as shareViaFacebook, with its own target package and toast.
     */
    private void shareViaInstaApp() {
        try {
            Intent instaIntent = new Intent(Intent.ACTION_SEND);
            Uri imageUri = FileProvider.getUriForFile(this, "com.elvivia.sindhi.lekhkarphototextpro.provider", this.rootFile);
            instaIntent.putExtra(Intent.EXTRA_TEXT, "Share..");
            instaIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            instaIntent.setType("image/*");
            instaIntent.setPackage("com.instagram.android");
            instaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(instaIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "You don't seem to have Instagram installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a PNG to a new file in this app's external files folder, which needs no
     * storage permission, then opens the share target chosen by flag: 1, 2 or 3. Any other flag
     * only writes the file. Exceptions are logged, never rethrown.
     */
    private void saveImage(Bitmap bitmap, int flag) {
        try {
            // rootFile first names the folder; it then serves as the parent of the new file.
            this.rootFile = getExternalFilesDir(null);
            if (!this.rootFile.exists()) {
                this.rootFile.mkdirs();
            }
            // The millisecond timestamp gives each save its own name; for example, a time of 1700
            // gives fancyName-1700.png.
            long time = System.currentTimeMillis();
            String fname = "fancyName-" + time + ".png";
            // Reassigning rootFile before the switch is what lets the share methods find this
            // file.
            this.rootFile = new File(this.rootFile, fname);
            // try-with-resources closes the stream even when compress or a share call throws, and
            // the inner catch stops such errors from reaching the outer one.
            try (FileOutputStream Fout = new FileOutputStream(this.rootFile)) {
                // The quality value of 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, Fout);
                Log.e("----------in---", "saveImage...2.: ");
                switch (flag) {
                    case 1:
                        shareViaFacebook();
                        break;
                    case 2:
                        shareViaWhatsApp();
                        break;
                    case 3:
                        shareViaInstaApp();
                        break;
                }
                Fout.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void askToRate() {
        // Called from onCreate and after every click, so the dialog can appear again each time
        // while the session lacks that entry.
        if (this.session.getUserDetails().get("0") == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.alertdialog, null);
            dialogBuilder.setView(dialogView);
            ImageView iv_share = (ImageView) dialogView.findViewById(R.id.iv_share);
            ImageView iv_rate = (ImageView) dialogView.findViewById(R.id.iv_rate);
            ImageView iv_more = (ImageView) dialogView.findViewById(R.id.iv_more);
            Button btn_later = (Button) dialogView.findViewById(R.id.btn_later);
            final AlertDialog alertDialog = dialogBuilder.create();
            // In this dialog the share button only dismisses it, unlike the one in alertAfterSave.
            iv_share.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            iv_rate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String appPackageName = PreviewActivity.this.getPackageName();
                    // Records a session entry through createLoginSession before leaving for the
                    // store.
                    PreviewActivity.this.session.createLoginSession(Integer.toString(1), "MenuScreen");
                    try {
                        PreviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException e) {
                        PreviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    alertDialog.dismiss();
                }
            });
            btn_later.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Each share button saves the shared bitmap with the flag that saveImage maps to its target:
     * 3, 1 or 2. The save button only starts the permission request.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                showInterstitial();
                break;

            case R.id.ivInstagram:
                saveImage(Globle.captureImage, 3);
                break;

            case R.id.ivShareFb:
                saveImage(Globle.captureImage, 1);
                break;

            case R.id.ivShareWhatsapp:
                saveImage(Globle.captureImage, 2);
                break;
            case R.id.iv_save:
                getStoragePermission();
                break;

        }
        // Runs after every handled click, the back icon included.
        askToRate();
    }

    /**
     * Both steps run in onPreExecute on the main thread, and doInBackground only returns null, so
     * the toast and the follow-up dialog in onPostExecute come right after the file write.
     */
    public class AsyncTaskNextActivitySave extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            PreviewActivity.this.CaptureImage();
            PreviewActivity.this.saveImageToExternalStorage();

        }

        protected String doInBackground(String... params) {
            return null;
        }

        protected void onPostExecute(String result) {
            Toast.makeText(PreviewActivity.this.getApplicationContext(), "Image saved Successfully", Toast.LENGTH_SHORT).show();
            PreviewActivity.this.alertAfterSave();
        }
    }

    /**
     * Requests all three permissions in one batch; only the granted callback starts the save, and
     * both denial callbacks are empty.
     */
    public void getStoragePermission() {
        askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
            public void permissionGranted() {
                new AsyncTaskNextActivitySave().execute();
            }

            public void permissionDenied() {
            }

            public void permissionForeverDenied() {
            }
        });
    }

    /**
     * Needs capturebmp from CaptureImage. Returns true only when the file was written and the
     * gallery step was requested without an exception; each failure is logged and yields false.
     */
    public boolean saveImageToExternalStorage() {
        boolean isSaved = false;
        try {
            // The name has one-second resolution: IMG_ followed by eight date digits, an
            // underscore and six time digits. Two saves within the same second reuse one name,
            // createNewFile then leaves the file in place, and the stream overwrites it.
            String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + Globle.APP_PATH_SD_CARD;
            try {
                if (!new File(fullPath).exists()) {
                    new File(fullPath).mkdirs();
                }

                image_path = new File(fullPath, "IMG_" + currentDateandTime + ".png");
                image_path.createNewFile();
                // Publishes the path through Globle for other code, in addition to the static
                // image_path that galleryAddPic reads.
                Globle.APP_PATH_SAVE_IMAGE_PATH = image_path.getAbsolutePath();
                OutputStream fOut = new FileOutputStream(image_path);
                this.capturebmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                // Adding to the gallery waits on a second permission request, so it may complete
                // after this method has already returned true.
                getGalleryPermission();

                isSaved = true;
            } catch (Exception e) {
                Log.e("saveToExternalStorage()", e.getMessage());
            }
        } catch (Exception e2) {
            Log.e("saveToExternalStorage()", e2.getMessage());
        }
        return isSaved;
    }

    /**
     * Enables and builds the layout's drawing cache, takes a bitmap from it with createBitmap, and
     * then destroys the cache. The result is both kept in capturebmp and returned.
     */
    public Bitmap CaptureImage() {
        this.lnr_draw.setDrawingCacheEnabled(true);
        this.lnr_draw.buildDrawingCache();
        this.capturebmp = Bitmap.createBitmap(this.lnr_draw.getDrawingCache(true));
        this.lnr_draw.destroyDrawingCache();
        this.lnr_draw.setWillNotCacheDrawing(false);
        return this.capturebmp;
    }

    /**
     * Asks again for the same set as getStoragePermission; only the granted callback runs
     * galleryAddPic.
     */
    public void getGalleryPermission() {
        askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
            public void permissionGranted() {
                PreviewActivity.this.galleryAddPic();
            }

            public void permissionDenied() {
            }

            public void permissionForeverDenied() {
            }
        });
    }

    /**
     * The back key takes the same ad-then-finish path as the back icon.
     */
    public void onBackPressed() {
        showInterstitial();
    }
    /**
     * Uses the static image_path from the last save, so call it only after
     * saveImageToExternalStorage has set it. The media-scan broadcasts and the direct MediaStore
     * insert both point at that file. MEDIA_MOUNTED is sent only before Android 4.4 (API 19), which
     * made it a protected broadcast that apps may not send.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(image_path);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, contentUri));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, image_path.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
