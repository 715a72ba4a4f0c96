/*
 * Lists saved art images in a horizontal RecyclerView and opens a tapped image in
 * ViewImageActivity through its "Image" extra. onCreate loads a native express ad and binds the
 * list from Globle.getFromSdcard(). When that list is empty, it shows a placeholder text view
 * instead of the list. It then sets up banner and interstitial ads the same way ViewImageActivity
 * does. Both the back icon and the back key go through showInterstitial, which finishes the screen
 * after the ad closes, or at once if no ad has loaded.
 */
package com.elvivia.sindhi.lekhkarphototextpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.elvivia.sindhi.lekhkarphototextpro.View.MyTextView_Bold;
import com.elvivia.sindhi.lekhkarphototextpro.adapter.ViewSavedArtAdapter;
import com.elvivia.sindhi.lekhkarphototextpro.interfaces.OnTClickLIstner;
import com.elvivia.sindhi.lekhkarphototextpro.util.GlobalClass;
import com.elvivia.sindhi.lekhkarphototextpro.util.Globle;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;

public class ViewSavedTextArt extends ActivityManagePermission implements View.OnClickListener {

    RecyclerView mSavedArt;
    /**
     * Created in setAdMob; showInterstitial reads it on every back action, from the icon or the
     * key.
     */
    private InterstitialAd mInterstitial;
    ImageView back;
    MyTextView_Bold preview;
    TextView tv_text;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_saved_art);

        // The native ad is loaded with no preference check, unlike the banner and interstitial set
        // up in setAdMob.
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.nativeAdView);
        AdRequest request = new AdRequest.Builder().
                build();
        adView.loadAd(request);

        mSavedArt = (RecyclerView) findViewById(R.id.rv_RecyclerView);

        preview = (MyTextView_Bold) findViewById(R.id.preview);

        back = (ImageView) findViewById(R.id.back);

        tv_text = (TextView) findViewById(R.id.tv_text);


        preview.setVisibility(View.GONE);

        // Horizontal orientation scrolls saved images side to side, and reverseLayout false keeps
        // the first item at the left.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Declares that item changes do not change the RecyclerView's own size, so it can skip a
        // relayout of itself when the data changes.
        mSavedArt.setHasFixedSize(true);
        mSavedArt.setLayoutManager(horizontalLayoutManager);

        back.setOnClickListener(this);

        // An empty result shows the placeholder and hides the list; for example, zero saved files
        // gives tv_text VISIBLE and the RecyclerView GONE.
        if (Globle.getFromSdcard().size() > 0) {
            tv_text.setVisibility(View.GONE);
            mSavedArt.setVisibility(View.VISIBLE);

        } else {
            tv_text.setVisibility(View.VISIBLE);
            mSavedArt.setVisibility(View.GONE);
        }

        // The adapter is set even for an empty list, so the click listener below always has an
        // adapter to attach to.
        ViewSavedArtAdapter mViewSavedArtAdapter = new ViewSavedArtAdapter(this, Globle.getFromSdcard());
        mSavedArt.setAdapter(mViewSavedArtAdapter);

        if (GlobalClass.getPrefrenceString(this, getString(R.string.android_banner), "") != null && GlobalClass.getPrefrenceString(this, getString(R.string.android_inst), "") != null) {
            setAdMob();
        }


        // The adapter reports the tapped item's path and position; only the path is passed on, as
        // the "Image" extra that ViewImageActivity reads in onCreate.
        mViewSavedArtAdapter.setOnClickLIstner(new OnTClickLIstner() {
            @Override
            public void onClick(View v, String path, int mPos) {

                Intent mIntent = new Intent(getApplicationContext(), ViewImageActivity.class);
                mIntent.putExtra("Image", path);
                startActivity(mIntent);
            }
        });

    }

    private void showInterstitial() {
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
            // This listener replaces the empty one from setAdMob, so closing the shown ad is what
            // finishes the screen.
            mInterstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /*
     * Set admob
     */
    private void setAdMob() {
        // Same setup as in ViewImageActivity: the banner unit id and the interstitial unit id come
        // from preferences, and one request loads both.
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(GlobalClass.getPrefrenceString(this, getString(R.string.android_banner), ""));
        adContainer.addView(mAdView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(GlobalClass.getPrefrenceString(this, getString(R.string.android_inst), ""));

        mInterstitial.loadAd(adRequest1);

        mInterstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
        });

        // The banner strip is visible only after a successful load and hidden on close or failure.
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

    @Override
    public void onClick(View mView) {
        // Only the back icon registers this listener, so the other ids fall to the empty default.
        switch (mView.getId()) {
            case R.id.back:

                showInterstitial();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the key closes the screen only through the
        // finish() calls inside showInterstitial.
        showInterstitial();
    }
}
