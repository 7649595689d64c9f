/*
 * Holds four Gotham typefaces in static fields and applies them to widgets by small integer codes.
 * initialize loads the font files from the activity's assets and must run before any other method,
 * because until then every typeface field is null. getGothicFont maps a code to a typeface and
 * falls back to light. Each changeFontToGothic overload maps the same codes onto a widget or a
 * menu title, and the widget overloads leave the typeface unchanged for an unrecognised code. The
 * fields are shared process-wide, so one initialize serves every screen.
 */
package com.norvivan.client.alarmbutton.utils;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

public class FontHelper {

    /**
     * Codes 0 to 3 select the medium, light, book and bold faces. They are plain ints, so any
     * other int can be passed, and each method then falls to its own default behaviour.
     */
    public static final int FONT_GOTHAM_MEDIUM = 0;
    public static final int FONT_GOTHAM_LIGHT = 1;
    public static final int FONT_GOTHAM_LIGHT_MEDIUM = 2;
    public static final int FONT_GOTHAM_BOLD = 3;

    /**
     * Public and mutable, so any caller can replace a typeface; each stays null until initialize
     * assigns it.
     */
    public static Typeface lightTypeface = null;
    public static Typeface lightMediumTypeface = null;
    public static Typeface mediumTypeface = null;
    public static Typeface boldTypeFace = null;

    /**
     * Each createFromAsset reads a file under the assets fonts folder, and calling initialize
     * again reloads all four and replaces the previous objects. The light-medium slot is filled
     * from the Book weight file.
     */
    public static void initialize(Activity activity) {
        lightTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Gotham-Light.otf");
        lightMediumTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Gotham-Book.otf");
        mediumTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Gotham-Medium.otf");
        boldTypeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/Gotham-Bold.otf");
    }

    public static Typeface getGothicFont(int font) {

        Typeface typeface;

        switch (font) {
            case FONT_GOTHAM_MEDIUM:
                typeface = mediumTypeface;
                break;
            case FONT_GOTHAM_LIGHT:
                typeface = lightTypeface;
                break;
            case FONT_GOTHAM_LIGHT_MEDIUM:
                typeface = lightMediumTypeface;
                break;
            case FONT_GOTHAM_BOLD:
                typeface = boldTypeFace;
                break;
            default:
                // Unknown codes fall back to light. For example, getGothicFont(7) returns
                // lightTypeface, while the changeFontToGothic overloads ignore such codes.
                typeface = lightTypeface;
                break;
        }

        return typeface;
    }

    /**
     * With no default branch, a code outside 0 to 3 leaves tv's current typeface as it was, and a
     * code in range before initialize passes null.
     */
    public static void changeFontToGothic(Activity activity, TextView tv, int font) {

        switch (font) {
            case FONT_GOTHAM_MEDIUM:
                tv.setTypeface(mediumTypeface);
                break;
            case FONT_GOTHAM_LIGHT:
                tv.setTypeface(lightTypeface);
                break;
            case FONT_GOTHAM_LIGHT_MEDIUM:
                tv.setTypeface(lightMediumTypeface);
                break;
            case FONT_GOTHAM_BOLD:
                tv.setTypeface(boldTypeFace);
                break;
        }
    }

    public static void changeFontToGothic(AppCompatRadioButton tv, int font) {

        switch (font) {
            case FONT_GOTHAM_MEDIUM:
                tv.setTypeface(mediumTypeface);
                break;
            case FONT_GOTHAM_LIGHT:
                tv.setTypeface(lightTypeface);
                break;
            case FONT_GOTHAM_LIGHT_MEDIUM:
                tv.setTypeface(lightMediumTypeface);
                break;
            case FONT_GOTHAM_BOLD:
                tv.setTypeface(boldTypeFace);
                break;
        }
    }

    public static void changeFontToGothic(TextView tv, int font) {

        switch (font) {
            case FONT_GOTHAM_MEDIUM:
                tv.setTypeface(mediumTypeface);
                break;
            case FONT_GOTHAM_LIGHT:
                tv.setTypeface(lightTypeface);
                break;
            case FONT_GOTHAM_LIGHT_MEDIUM:
                tv.setTypeface(lightMediumTypeface);
                break;
            case FONT_GOTHAM_BOLD:
                tv.setTypeface(boldTypeFace);
                break;
        }
    }


    public static void changeFontToGothic(EditText tv , int font) {
        switch (font) {
            case FONT_GOTHAM_MEDIUM:
                tv.setTypeface(mediumTypeface);
                break;
            case FONT_GOTHAM_LIGHT:
                tv.setTypeface(lightTypeface);
                break;
            case FONT_GOTHAM_LIGHT_MEDIUM:
                tv.setTypeface(lightMediumTypeface);
                break;
            case FONT_GOTHAM_BOLD:
                tv.setTypeface(boldTypeFace);
                break;
        }
    }


    /**
     * TextInputLayout.setTypeface styles the layout's hint and label views, such as error and
     * counter, rather than the EditText inside it.
     */
    public static void changeFontToGothic(Activity activity, TextInputLayout tv, int font) {
        switch (font) {
            case FONT_GOTHAM_MEDIUM:
                tv.setTypeface(mediumTypeface);
                break;
            case FONT_GOTHAM_LIGHT:
                tv.setTypeface(lightTypeface);
                break;
            case FONT_GOTHAM_LIGHT_MEDIUM:
                tv.setTypeface(lightMediumTypeface);
                break;
            case FONT_GOTHAM_BOLD:
                tv.setTypeface(boldTypeFace);
                break;
        }
    }


    public static void changeFontToGothic(Activity activity, MenuItem item , String menuTitle, int font) {

        // The whole title is wrapped so a span can be attached. For an unknown code no span is
        // set, but the title is still replaced with the plain text.
        SpannableStringBuilder title = new SpannableStringBuilder(menuTitle);

        switch (font) {
            case FONT_GOTHAM_MEDIUM:
                // The span covers index 0 through the full length, and SPAN_INCLUSIVE_INCLUSIVE
                // makes text inserted at either end fall inside it too.
                title.setSpan(mediumTypeface,0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case FONT_GOTHAM_LIGHT:
                title.setSpan(lightTypeface,0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case FONT_GOTHAM_LIGHT_MEDIUM:
                title.setSpan(lightMediumTypeface,0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case FONT_GOTHAM_BOLD:
                title.setSpan(boldTypeFace,0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
        }

        item.setTitle(title);
    }
}
