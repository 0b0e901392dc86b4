/*
 * Serves a fixed list of page views to a ViewPager; each view is both the page and its key object.
 */
package com.dorrivio.airscaleble.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List views;

    public ViewPagerAdapter(List views2) {
        this.views = views2;
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The base implementation returns POSITION_UNCHANGED, so notifyDataSetChanged keeps
        // existing pages in place.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.views.get(position));
        // Returns the same view that was just added, so isViewFromObject can match it by identity.
        return this.views.get(position);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    public void startUpdate(View arg0) {
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // No page state is saved, which matches the empty restoreState.
        return null;
    }

    public View getViewAt(int pos) {
        // A position at or past the end gives null instead of an exception.
        return pos < getCount() ? (View) this.views.get(pos) : null;
    }

    public void finishUpdate(View arg0) {
    }
}
