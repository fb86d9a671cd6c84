/*
 * Stand-in for ru.whalemare.sheetmenu.SheetMenu (the library is not served by the registry).
 * Members as TripFragment calls them: new SheetMenu().apply(sheetMenu -> ...).show(context), and
 * inside the block setMenu(int), setAutoCancel(boolean), setClick(MenuItem.OnMenuItemClickListener).
 * apply(block) stands for the Kotlin scope function the caller uses as if it were a member.
 */
package ru.whalemare.sheetmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Shows the items of a menu resource as a list in a bottom sheet and hands the chosen item to the
 * click listener.
 */
public class SheetMenu {

    /**
     * A block run on the sheet menu to set it up.
     */
    public interface Block {
        void run(SheetMenu sheetMenu);
    }

    private int menu;
    private boolean autoCancel = true;
    private MenuItem.OnMenuItemClickListener click;

    /**
     * Runs block on this menu and returns it.
     */
    public SheetMenu apply(Block block) {
        block.run(this);
        return this;
    }

    public void setMenu(int menu) {
        this.menu = menu;
    }

    /**
     * Whether choosing an item closes the sheet.
     */
    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void setClick(MenuItem.OnMenuItemClickListener click) {
        this.click = click;
    }

    /**
     * Inflates the menu and shows its visible items in a bottom sheet.
     */
    public void show(Context context) {
        PopupMenu popupMenu = new PopupMenu(context, new View(context));
        Menu items = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(menu, items);

        BottomSheetDialog dialog = new BottomSheetDialog(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 16);
        TypedValue selectable = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectable, true);
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            row.setPadding(padding, padding, padding, padding);
            row.setMinHeight(dp(context, 48));
            Drawable icon = item.getIcon();
            if (icon != null) {
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
                row.setCompoundDrawablePadding(padding);
            }
            if (selectable.resourceId != 0) {
                row.setBackgroundResource(selectable.resourceId);
            }
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(v -> {
                if (autoCancel) {
                    dialog.dismiss();
                }
                if (click != null) {
                    click.onMenuItemClick(item);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        dialog.setContentView(scroll);
        dialog.show();
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
