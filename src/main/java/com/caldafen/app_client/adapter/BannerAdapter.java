/*
 * Pages the banners for a ViewPager. instantiateItem builds one ImageView per banner, adds it to
 * the container and returns the view itself as the page key, so isViewFromObject can match by
 * identity and destroyItem can remove that same view. Pictures load through Picasso, and a tap
 * hands the banner's url to the listener.
 */
package com.caldafen.app_client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.caldafen.app_client.R;
import com.squareup.picasso.Picasso;

import ir.rentevio.api.model.BannerResponse;

import java.util.ArrayList;

/**
 * Pages through the waiting screen's banners, one picture per page; a tap reports the banner's
 * link.
 */
public class BannerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's list is held, not copied, and getCount reads its size on every call.
     */
    private ArrayList<BannerResponse.Banner> banners;
    private BannerClickListener listener;

    public BannerAdapter(Context context, ArrayList<BannerResponse.Banner> banners, BannerClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.banners = banners;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works here because instantiateItem returns the page view as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerResponse.Banner banner = banners.get(position);
        ImageView image = (ImageView) inflater.inflate(R.layout.banner_item, container, false);
        // A null or empty image string skips Picasso and leaves the layout's own drawable in
        // place.
        if (!TextUtils.isEmpty(banner.getImage()))
            Picasso.get().load(banner.getImage()).into(image);
        // The lambda captures this page's banner, so each page reports its own url.
        image.setOnClickListener(v -> listener.onBannerClick(banner.getUrl()));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    /**
     * Hears a tap on a banner, with its link.
     */
    public interface BannerClickListener {
        void onBannerClick(String url);
    }
}
