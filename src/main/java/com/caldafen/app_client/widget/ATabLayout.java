/*
 * Shows one tab per car type, each with an icon fetched from a URL, a title and a count badge.
 * addTabs rebuilds every tab from a list and keeps that list, so tab positions map to car types.
 * with() returns a per-position Builder that first reads the tab's current badge back from its
 * views. Its setters only record values, and build() writes them into the views and attaches them
 * to the tab.
 */
package com.caldafen.app_client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.caldafen.app_client.R;
import com.squareup.picasso.Picasso;

import ir.rentevio.api.model.NearByResponse;

import java.util.ArrayList;

public class ATabLayout extends TabLayout {

    /**
     * Builders handed out by with(Tab), keyed by tab position; addTabs clears it so no Builder
     * outlives the tabs it was made for.
     */
    private final SparseArray<Builder> builders = new SparseArray<Builder>();
    /**
     * Kept in tab order so a position maps to its car type, and with(CarType) knows how many tabs
     * to scan.
     */
    private ArrayList<NearByResponse.CarType> carTypes = new ArrayList<>();

    public ATabLayout(Context context) {
        super(context);
    }

    /**
     * Below zero, including the unset Integer.MIN_VALUE, gives "0"; 0 to 10 print as they are; 11
     * and above give "10+", so 25 shows "10+".
     */
    private static String badgeLabel(int count) {
        if (count < 0) {
            return "0";
        } else if (count <= 10) {
            return Integer.toString(count);
        } else {
            return "10+";
        }
    }

    /**
     * Replaces all tabs with one per car type in list order, so tab i matches carTypes.get(i).
     * Every tab gets a visible badge, and the Builders of the removed tabs are dropped.
     * getCount() is unboxed, so a null count throws.
     */
    public void addTabs(ArrayList<NearByResponse.CarType> carTypes) {
        this.carTypes = carTypes;
        removeAllTabs();
        builders.clear();
        for (int i = 0; i < carTypes.size(); i++) {
            NearByResponse.CarType carType = carTypes.get(i);
            // Made directly, not through with(), so it is not cached; a later with(i) builds a new
            // one that reads this badge back from the views.
            super.addTab(new Builder(this, newTab())
                    .title(carType.getName())
                    .icon(carType.getIcon())
                    .badgeCount(carType.getCount().intValue())
                    .hasBadge()
                    .build());
        }
    }

    public NearByResponse.CarType getCarType(int position) {
        return carTypes.get(position);
    }

    public Builder with(int position) {
        return with(getTabAt(position));
    }

    public Builder with(NearByResponse.CarType carType) throws NullPointerException {
        // Returns the Builder of the first tab whose title text equals the type's name. The casts
        // assume every tab holds the custom layout, so another view nesting throws
        // ClassCastException; no match throws NullPointerException.
        for (int i = 0; i < carTypes.size(); i++) {
            // tab strip -> tab view -> custom view -> title text
            TextView textView = (TextView) ((LinearLayout) ((LinearLayout) ((LinearLayout)
                    getChildAt(0)).getChildAt(i)).getChildAt(2)).getChildAt(1);
            if (textView.getText().equals(carType.getName())) {
                return with(getTabAt(i));
            }
        }
        throw new NullPointerException("Empty carType");
    }

    public ATabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ATabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Builder with(final Tab tab) {
        if (tab == null) {
            throw new IllegalArgumentException("Tab must not be null");
        }

        // The first Builder made for a position is reused, so values set on it but never built
        // stay there for the next with() at that position.
        Builder builder = builders.get(tab.getPosition());
        if (builder == null) {
            builder = new Builder(this, tab);
            builders.put(tab.getPosition(), builder);
        }

        return builder;
    }

    public static final class Builder {

        @Nullable
        private final View view;
        @Nullable
        private ImageView iconView;
        @Nullable
        private TextView badgeView;
        private final Tab tab;
        /**
         * Integer.MIN_VALUE marks a count never set or read back; badgeLabel shows it as "0".
         */
        private int badgeCount = Integer.MIN_VALUE;
        boolean hasBadge = false;
        private String iconUrl;
        private TextView titleView;
        private String title;

        private Builder(final TabLayout tabLayout, @NonNull final Tab tab) {
            this.tab = tab;
            View customView;
            // Reusing the tab's custom view makes the Builder edit what is already shown;
            // otherwise the layout is inflated unattached, and build() attaches it through
            // setCustomView.
            if (tab.getCustomView() != null) {
                customView = tab.getCustomView();
            } else {
                customView = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.a_tab_custom_icon, tabLayout, false);
            }
            view = customView;

            if (view != null) {
                iconView = this.view.findViewById(R.id.tab_icon);
                badgeView = this.view.findViewById(R.id.tab_badge);
                titleView = this.view.findViewById(R.id.tab_icon_title);
            }

            // Reading visibility and text back lets build() with no setters redraw the current
            // state: a visible badge reading "7" gives hasBadge true and badgeCount 7.
            if (badgeView != null) {
                hasBadge = badgeView.getVisibility() == VISIBLE;
                try {
                    badgeCount = Integer.parseInt(badgeView.getText().toString());
                } catch (NumberFormatException ignored) {
                    // "10+" reads back as a count over ten, so badgeLabel keeps it. Other text
                    // that does not parse falls back to the unset value, which shows as "0".
                    badgeCount = "10+".equals(badgeView.getText().toString()) ? 11 : Integer.MIN_VALUE;
                }
            }
        }

        public Builder badgeCount(int count) {
            this.badgeCount = count;
            return this;
        }

        public TabLayout.Tab build() {
            if (view == null) {
                return null;
            }

            // The text is written even when hidden; INVISIBLE keeps the badge's space, so the tab
            // does not shift when the badge toggles.
            if (badgeView != null) {
                badgeView.setText(badgeLabel(badgeCount));
                if (hasBadge) {
                    badgeView.setVisibility(View.VISIBLE);
                } else {
                    badgeView.setVisibility(INVISIBLE);
                }
            }

            // A null URL leaves the current image; Picasso loads in the background, so the icon
            // appears after build() returns.
            if (iconView != null && iconUrl != null) {
                Picasso.get().load(iconUrl).into(iconView);
            }

            if (titleView != null && title != null) {
                titleView.setText(title);
            }

            tab.setCustomView(view);
            return tab;
        }

        public Builder hasBadge() {
            this.hasBadge = true;
            return this;
        }

        public Builder icon(String icon) {
            this.iconUrl = icon;
            return this;
        }

        public Builder noBadge() {
            this.hasBadge = false;
            return this;
        }

        public Builder title(String text) {
            this.title = text;
            return this;
        }
    }
}
