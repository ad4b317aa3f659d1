/*
 * Pages a fixed list of prebuilt views in a ViewPager, using each view itself as its page key.
 */
package com.evberia.academy.vowifi.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter(List<View> views){
        this.views=views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        ((ViewPager)container).addView(views.get(position),0);
        // The view was added at index 0 of the container, and returning that same view makes it
        // the key that isViewFromObject checks by identity.
        return  views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        ((ViewPager)container).removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        return view==(View)object;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        if (views!=null){
            return views.size();
        }
        return 0;
    }
}
