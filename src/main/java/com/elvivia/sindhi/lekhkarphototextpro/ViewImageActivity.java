/*
 * Shows an image whose file path arrives in the "Image" intent extra, loading it with Glide into
 * the display view, and lets the user share that file or leave. onCreate reads the extra, wires
 * the back and share icons to onClick, and sets up a banner and an interstitial ad when both
 * preference lookups for ad unit ids pass the null check. The interstitial created in setAdMob is
 * the one showInterstitial checks when the back icon is tapped. The path kept in file is shared by
 * onCreate, which displays it, and shareImages, which sends it. A missing or empty path ends the
 * screen at once with a toast.
 */
package com.elvivia.sindhi.lekhkarphototextpro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elvivia.sindhi.lekhkarphototextpro.View.MyTextView_Bold;
import com.elvivia.sindhi.lekhkarphototextpro.util.GlobalClass;

import java.io.File;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;

public class ViewImageActivity extends ActivityManagePermission implements View.OnClickListener {


    public static File image_path = null;
    ImageView back;
    LinearLayout lnr_draw;
    Bitmap capturebmp;
    ImageView img_display, iv_save, iv_share_image;
    private ProgressDialog pd;
    MyTextView_Bold preview;
    final Handler handler = new Handler();
    Runnable runnable;
    InterstitialAd mInterstitialAd;
    int type = 0;
    /**
     * Absolute path of the shown image, copied from the "Image" extra; shareImages builds a File
     * from it, so it has to be set before sharing can work.
     */
    String file;
    public ProgressDialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewactivity);
        String mPath = getIntent().getStringExtra("Image");

        lnr_draw = (LinearLayout) findViewById(R.id.lnr_draw);
        img_display = (ImageView) findViewById(R.id.img_display);
        iv_share_image = (ImageView) findViewById(R.id.iv_share_image);

        preview = (MyTextView_Bold) findViewById(R.id.preview);


        iv_share_image.setOnClickListener(this);


        preview.setVisibility(View.GONE);

        // Both ids are checked because setAdMob uses both: the banner id for the AdView and the
        // interstitial id for mInterstitialAd, which showInterstitial reads later.
        if (GlobalClass.getPrefrenceString(this, getString(R.string.android_banner), "") != null && GlobalClass.getPrefrenceString(this, getString(R.string.android_inst), "") != null) {
            setAdMob();
        }

        back = (ImageView) findViewById(R.id.back);

        // file is set only when the "Image" extra is non-null and non-empty; otherwise it stays
        // null, and the screen shows a toast and finishes.
        if (mPath != null && !"".equals(mPath)) {
            file = getIntent().getStringExtra("Image");
            Log.e("File", "===" + file);
        }

        back.setOnClickListener(this);

        if (file != null && !"".equals(file)) {
            Uri myUri = Uri.parse("file://" + file);
            Glide.with(this).load(myUri).crossFade().into(img_display);
        } else {
            Toast.makeText(getApplicationContext(), "Please try again.\nSomething Wrong.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /*
     * Set admob
     */
    private void setAdMob() {
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
        // The banner is built in code so its unit id can come from preferences; SMART_BANNER sizes
        // it to the screen width.
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(GlobalClass.getPrefrenceString(this, getString(R.string.android_banner), ""));
        adContainer.addView(mAdView);
        // One request object serves both the banner load and the interstitial load below.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(GlobalClass.getPrefrenceString(this, getString(R.string.android_inst), ""));

        mInterstitialAd.loadAd(adRequest1);

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
        });

        // The container is made visible only once a banner has really loaded, and is hidden again
        // when the ad closes or fails, so no empty strip stays on screen.
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(LinearLayout.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                adContainer.setVisibility(LinearLayout.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adContainer.setVisibility(LinearLayout.GONE);
            }
        });
    }

    /*
     * Show admob
     */
    private void showInterstitial() {
        // The ad is shown only if it has already finished loading; otherwise the screen closes
        // straight away rather than waiting.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Replacing the listener after show() makes closing the ad finish the activity, so the
            // back icon leaves the screen in both branches.
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Sends the image in NameArt.image_file to one target package as an ACTION_ATTACH_DATA request
     * with JPEG type, under request code 200.
     */
    void setprofilePhoto() {
        /*Set WhatsAp image of Third party App*/
        Uri uri = Uri.fromFile(NameArt.image_file);
        Intent share = new Intent(Intent.ACTION_ATTACH_DATA);

        share.setDataAndType(uri, "image/jpg");
        share.putExtra("mimeType", "image/jpg");
        share.setPackage("com.whatsapp");
        startActivityForResult(share, 200);
    }

    /*Check Installed or NOt*/
    private boolean appInstalledOrNot(String packageName) {
        // A NameNotFoundException from the lookup means the package is not installed, so the
        // method returns false instead of throwing.
        boolean result;
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * This call is responsible for sharing the shown image
     */

    public void shareImages() {

            /* Create the Intent */
        File mShare_image = new File(file);
        // The stream Uri is built from the absolute path of the shown file, so the receiving app
        // gets the same image that is on screen.
        Intent mIntent = new Intent(Intent.ACTION_SEND);

            /* Set the MIME type */
        mIntent.setType("image/*");


            /* Add the attachment as a file URI */
        mIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" +
                mShare_image.getAbsolutePath()));

        String sAux = "Try this awesome app to Write your name using Name art app different social media.\n";
        // The store link is built from this app's own package name, so it points at whatever
        // package the build produces.
        sAux = sAux + "http://play.google.com/store/apps/details?id=" + getPackageName();
        mIntent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);

        try {
            // A failure to start the chooser shows a toast, and the screen stays as it was.
            startActivity(Intent.createChooser(mIntent, "Share photo"));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Please try again.\nSomething Wrong.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares only a text message about the app, with no attachment; the flag clears the chosen
     * target from the task when the task is reset.
     */
    public void ShareImage() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Name Art");
        String shareMessage = "Try this awesome app to Write your name using Name art application.";

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(sharingIntent, "Share App!"));
    }

    /*
     * Handling click
	 */

    @Override
    public void onClick(View mView) {
        // Only the back and share icons get this listener in onCreate, so any other id falls to
        // the empty default.
        switch (mView.getId()) {
            case R.id.back:

                showInterstitial();
                break;

            case R.id.iv_share_image:

                shareImages();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key closes the screen without going through showInterstitial, unlike
        // the back icon.
        super.onBackPressed();
        finish();
    }
}
