/*
 * Callback that reports a click on a view, with a path string and an int position.
 */
package com.elvivia.sindhi.lekhkarphototextpro.interfaces;

import android.view.View;

public interface OnTClickLIstner {
    void onClick(View v, String path, int mPos);
}
