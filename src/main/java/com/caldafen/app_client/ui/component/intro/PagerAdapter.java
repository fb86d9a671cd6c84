/*
 * Supplies the four intro slides. Each one is a PagerFragment built with its own image, background
 * color, title and slogan, with the texts resolved from the given context.
 */
package com.caldafen.app_client.ui.component.intro;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.caldafen.app_client.R;

public class PagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    /**
     * Must stay in step with the cases in getItem, which cover only positions 0 to 3.
     */
    private static int pageCount=4;

    public PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return PagerFragment.newInstance(R.drawable.i_wallet, R.color.colorPrimary, context.getString( R.string.int_title1),context.getString( R.string.int_slogan1));
            case 1:
                return PagerFragment.newInstance(R.drawable.i_car, R.color.colorPrimaryDark, context.getString( R.string.int_title2),context.getString( R.string.int_slogan2));
            case 2:
                return PagerFragment.newInstance(R.drawable.i_star, R.color.colorAccent, context.getString( R.string.int_title3),context.getString( R.string.int_slogan3));
            case 3:
                return PagerFragment.newInstance(R.drawable.i_map, R.color.colorPrimary,context.getString( R.string.int_title4),context.getString( R.string.int_slogan4));

            default:
                return null;
        }
    }

    /**
     * The title is just the index, e.g. position 2 gives "Page 2".
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return "Page " + position;
    }
}
