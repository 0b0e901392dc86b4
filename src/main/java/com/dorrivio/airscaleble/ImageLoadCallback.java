/*
 * Runs when the page-turn animation ends. It recycles the bitmap behind pageTwoBg's background,
 * sets the page-two image to a capture of transitionView at the constructor's size, re-enables and
 * focuses the turn button, and shows page two.
 */
package com.dorrivio.airscaleble;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.dorrivio.airscaleble.view.LayoutCallback;

class ImageLoadCallback implements LayoutCallback {
    final int height;
    final WeighActivity activity;
    final int width;

    ImageLoadCallback(WeighActivity weighactivity, int viewWidth, int viewHeight) {
        activity = weighactivity;
        width = viewWidth;
        height = viewHeight;
    }

    @Override
    public void onAnimationEnd() {
        // The background must be a BitmapDrawable or null, since any other drawable makes this
        // cast throw.
        BitmapDrawable bitmapdrawable = (BitmapDrawable) activity.pageTwoBg.getBackground();
        if (bitmapdrawable != null) {
            Bitmap bitmap = bitmapdrawable.getBitmap();
            bitmap.recycle();
        }
        activity.pageTwoBg.setImageBitmap(activity.captureView(activity.transitionView, width, height));
        activity.turnPageButton.setEnabled(true);
        activity.turnPageButton.requestFocus();
        activity.showPageTwo();
    }
}
