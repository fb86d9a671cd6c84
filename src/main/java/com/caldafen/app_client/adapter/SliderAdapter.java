/*
 * Supplies the pages of a ViewPager, one ImageView for each drawable resource id in the array
 * passed in. Each page view is itself the key object that instantiateItem returns. That is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.caldafen.app_client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.caldafen.app_client.R;

public class SliderAdapter extends PagerAdapter {


    Context context;
    LayoutInflater inflater;
    private int[] imageResIds;

    public SliderAdapter(Context context, int[] imageResIds) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageResIds = imageResIds;
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img = (ImageView) inflater.inflate(R.layout.adapter_slider, container, false);
        // The position indexes the array directly, so with three ids page 2 shows imageResIds[2].
        img.setImageResource(imageResIds[position]);

        // The view was inflated with attach set to false, so it is added to the container here.
        container.addView(img);
        return img;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}
