/*
 * Shows a single-choice dialog listing App.getLocales, with each language named in its own
 * language. Tapping a row stores its index in selectedIndex and relabels the title and buttons in
 * that language, without changing the app's locale. The positive button applies the choice through
 * LocaleChanger and App.refreshApplication, and only closes the dialog when nothing new was
 * picked. The negative button resets the selection and labels to the current language.
 */
package com.caldafen.app_client.ui.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.franmontiel.localechanger.LocaleChanger;
import com.caldafen.app_client.R;
import com.caldafen.app_client.ui.App;

import java.util.ArrayList;
import java.util.Locale;

public class LanguagesListDialogFragment extends DialogFragment {
    /**
     * Stays -1 until a row is tapped, so pressing the positive button right away just dismisses
     * the dialog.
     */
    private int selectedIndex = -1;
    /**
     * Fallback that compares display-language names, so a current en_GB matches a listed en_US
     * because both show as "English". The first match wins, and -1 means no match.
     */
    private static int indexOfLocale(Locale locale) {
        int index = 0;
        for (Locale l : App.getLocales()) {
            if (l.getDisplayLanguage().equals(locale.getDisplayLanguage()))
                return index;

            index++;
        }
        return -1;
    }

    private static Locale currentLocale() {
        return App.getContext()
                .getResources()
                .getConfiguration()
                .locale;
    }

    /**
     * Tries an exact equals match first, then a language-name match, then falls back to 0. That
     * makes the first listed language the checked row when nothing matches, which assumes the list
     * is not empty.
     */
    private static int currentLocaleIndex() {
        Locale currentLocale = currentLocale();
        int index = -1;
        int position = 0;
        for (Locale l : App.getLocales()) {
            if (currentLocale.equals(l)) {
                index = position;
                break;
            }

            position++;
        }

        if (index == -1) {
            index = indexOfLocale(currentLocale);
            if (index == -1)
                index = 0;
        }

        return index;
    }

    /**
     * Temporarily swaps the activity configuration's locale to build Resources for that locale,
     * then restores it, and the shared assets' locale with it, so the activity is left unchanged.
     */
    private static String getLocalizedString(FragmentActivity activity, Locale locale, int stringRes) {
        Configuration conf = activity.getResources().getConfiguration();
        Locale savedLocale = conf.locale;
        conf.locale = locale;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Resources resources = new Resources(activity.getAssets(), metrics, conf);
        String string = resources.getString(stringRes);
        conf.locale = savedLocale;
        new Resources(activity.getAssets(), metrics, conf);

        return string;
    }

    private String[] getLanguageNames() {
        ArrayList<String> displayNames = getDisplayNames();
        return displayNames.toArray(new String[displayNames.size()]);
    }

    /**
     * Index order follows the iteration order of App.getLocales, the same order getDisplayNames
     * uses for the rows. An out-of-range position throws.
     */
    private static Locale getLocaleAt(int position) {
        Locale[] locales = App.getLocales().toArray(new Locale[App.getLocales().size()]);
        return locales[position];
    }

    private static ArrayList<String> getDisplayNames() {
        ArrayList<String> displayNames = new ArrayList<String>();
        for (Locale locale : App.getLocales()) {
            // Naming each locale in itself gives, for example, "Deutsch" for German whatever the
            // app language is.
            displayNames.add(locale.getDisplayName(locale));
        }

        return displayNames;
    }

    private void onLanguageSelected(DialogInterface dialog, int which) {
        selectLanguage(which);
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        applySelectedLanguage();
    }
    private void onNegativeClick(DialogInterface dialog, int which) {
        selectCurrentLanguage();
    }

    /**
     * Called on a row tap; passing null as the TextView makes updateDialogTexts set the dialog's
     * own title.
     */
    private void selectLanguage(int index) {
        selectedIndex = index;
        AlertDialog dialog = (AlertDialog) getDialog();
        updateDialogTexts(index, null,
                dialog.getButton(AlertDialog.BUTTON_POSITIVE),
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    /**
     * When titleText is non-null, the title goes into that view instead of the dialog title. All
     * three strings are read in the locale at the given index.
     */
    private void updateDialogTexts(int index, TextView titleText, Button positiveButton, Button negativeButton) {
        selectedIndex = index;
        Locale locale = getLocaleAt(index);
        AlertDialog dialog = (AlertDialog) getDialog();
        FragmentActivity activity = getActivity();
        String title = getLocalizedString(activity, locale, R.string.language_switcher_dialog_title);
        if (titleText == null) {
            dialog.setTitle(title);
        } else {
            titleText.setText(title);
        }
        positiveButton.setText(getLocalizedString(activity, locale, R.string.language_switcher_positive_button));
        negativeButton.setText(getLocalizedString(activity, locale, R.string.language_switcher_negative_button));
    }

    private void selectCurrentLanguage() {
        int index = currentLocaleIndex();
        selectLanguage(index);
    }

    private void applySelectedLanguage() {
        // Applies the choice only when one exists and differs from the current one. For example,
        // if the current index is 1 and the user picks 1, the dialog is just dismissed.
        if (selectedIndex != -1 && selectedIndex != currentLocaleIndex()) {
            LocaleChanger.setLocale(getLocaleAt(selectedIndex));
            App.refreshApplication(getActivity());

        } else {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The initial texts come in the current app locale with upper-cased button labels, and the
        // checked row comes from currentLocaleIndex.
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(getString(R.string.language_switcher_dialog_title))
                .setSingleChoiceItems(getLanguageNames(), currentLocaleIndex(),(dialog, which) -> onLanguageSelected(dialog, which))
                .setPositiveButton(getString(R.string.language_switcher_positive_button).toUpperCase(), (dialog, which) -> onPositiveClick(dialog, which))
                .setNegativeButton(getString(R.string.language_switcher_negative_button).toUpperCase(),(dialog, which)-> onNegativeClick(dialog, which));

        return b.create();
    }

}
