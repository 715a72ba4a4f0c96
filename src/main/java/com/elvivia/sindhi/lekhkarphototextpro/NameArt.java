/*
 * Lets the user type a name and shows it in a list built by ViewTextStyleAdapter, one row per
 * style of the current mode. The type field holds the mode (1, 2 or 3). Every text edit and every
 * mode button passes the current text and mode to the same adapter through setName. Tapping a row
 * copies that row's pixels into the static Globle.captureImage before PreviewActivity starts, so
 * the bitmap is always set before the next screen reads it. The saved button opens
 * ViewSavedTextArt and leaves the list as it is.
 */
package com.elvivia.sindhi.lekhkarphototextpro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elvivia.sindhi.lekhkarphototextpro.adapter.ViewTextStyleAdapter;
import com.elvivia.sindhi.lekhkarphototextpro.util.Globle;

import java.io.File;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;

/**
 * Shows the typed name in every style of the chosen mode. A tap on a row opens it in
 * PreviewActivity.
 */
public class NameArt extends ActivityManagePermission implements View.OnClickListener {
    public static File image_file;
    EditText et_name;
    ListView lv_styles;
    ViewTextStyleAdapter adapter;
    // 1: letter styles, 2: decorative templates, 3: ASCII art
    int type = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_art);
        et_name = (EditText) findViewById(R.id.et_name);
        lv_styles = (ListView) findViewById(R.id.lv_styles);

        // Starts with an empty name and mode 1; after this, edits and mode changes only call
        // setName on this same adapter and never replace it.
        adapter = new ViewTextStyleAdapter(this, getResources().getStringArray(R.array.font), getResources().getStringArray(R.array.ascii), "", type);
        lv_styles.setAdapter(adapter);

        et_name.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after each change to the text, so the rows follow every keystroke in whichever
            // mode type holds at that moment.
            public void afterTextChanged(Editable s) {
                adapter.setName(s.toString(), type);
            }
        });

        lv_styles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Globle.captureImage is the only channel to PreviewActivity, which is started
                // with an empty intent, so it must be assigned before startActivity.
                Globle.captureImage = captureRow(view);
                startActivity(new Intent(NameArt.this, PreviewActivity.class));
            }
        });

        findViewById(R.id.btn_style).setOnClickListener(this);
        findViewById(R.id.btn_decorative).setOnClickListener(this);
        findViewById(R.id.btn_ascii).setOnClickListener(this);
        findViewById(R.id.btn_saved).setOnClickListener(this);
    }

    /**
     * Copies the row's pixels as drawn now, the way PreviewActivity.CaptureImage copies lnr_draw.
     */
    private Bitmap captureRow(View row) {
        // The cache must be enabled and built before getDrawingCache can return the row's pixels;
        // the copy is taken before destroyDrawingCache frees the cache.
        row.setDrawingCacheEnabled(true);
        row.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(row.getDrawingCache(true));
        row.destroyDrawingCache();
        return bitmap;
    }

    /**
     * The mode buttons set type and fall through to the shared setName call below, so switching
     * mode re-renders at once with the text already typed. For example, with "Sam" typed,
     * btn_ascii sets 3 and then calls setName("Sam", 3). The saved button returns early and leaves
     * the list untouched.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_style:
                type = 1;
                break;
            case R.id.btn_decorative:
                type = 2;
                break;
            case R.id.btn_ascii:
                type = 3;
                break;
            case R.id.btn_saved:
                startActivity(new Intent(this, ViewSavedTextArt.class));
                return;
        }
        adapter.setName(et_name.getText().toString(), type);
    }
}
