package com.epson.PFinder.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.epson.PFinder.R;

/**
 * Custom Title Alert Dialog Builder
 *
 * This builder functions the same as AlertDialog.Builder; however it allows setting of a maximum number of title lines
 * This builder ensures a multiline title will fit inside the dialog
 *
 */
public class CustomTitleAlertDialogBuilder extends AlertDialog.Builder {

    /**
     * Color of text to use in Alert Dialog Title
     */
    private static final int                TITLES_COLOR    = R.color.all_black;
    /**
     * Maximum lines to allow in an Alert Dialog Title
     */
    private static final int                TITLES_LINES    = 5;
    /**
     * Stores the root view of a custom title view
     */
    ViewGroup               titleView       = null;

    /**
     * Creates a Custom Title AlertDialog Builder
     * @param context
     */
    public CustomTitleAlertDialogBuilder(Context context) {
        // Runs after the parent constructor so getContext() is already available to the title
        // setup.
        super(context);
        setUpCustomTitle();
    }

    /**
     * Creates a Custom Title AlertDialog Builder
     * @param context
     * @param theme
     */
    public CustomTitleAlertDialogBuilder(Context context, int theme) {
        super(context, theme);
        setUpCustomTitle();
    }

    /**
     * Set a text title
     * @param text
     * @return
     */
    @Override
    public AlertDialog.Builder setTitle(CharSequence text) {
        // The parent title is still set so the builder keeps its normal state; the custom view
        // then shows the same text.
        AlertDialog.Builder builder = super.setTitle(text);
        setCustomTitle(text);
        return builder;
    }

    /**
     * Set a text title
     * @param resId
     * @return
     */
    @Override
    public AlertDialog.Builder setTitle(int resId) {
        AlertDialog.Builder builder = super.setTitle(resId);
        // Resolved to text here because the custom TextView needs a CharSequence, not a resource
        // id.
        setCustomTitle(this.getContext().getText(resId));
        return builder;
    }

    /**
     * Set an icon title
     * @param drawable
     * @return
     */
    @Override
    public AlertDialog.Builder setIcon(Drawable drawable) {
        AlertDialog.Builder builder = super.setIcon(drawable);
        setCustomTitleIcon(drawable);
        return builder;
    }

    /**
     * Sets an icon title
     * @param resId
     * @return
     */
    @Override
    public AlertDialog.Builder setIcon(int resId) {
        AlertDialog.Builder builder = super.setIcon(resId);
        // Above API 28 the theme-taking getDrawable overload is used with a null theme; older
        // levels use the single-argument form.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            setCustomTitleIcon(this.getContext().getResources().getDrawable(resId, null));
        } else {
            setCustomTitleIcon(this.getContext().getResources().getDrawable(resId));
        }
        return builder;
    }

    /**
     * Set up a custom view for the title icon and text
     */
    void setUpCustomTitle()
    {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the root's layout parameters come from the dialog that hosts
        // it later.
        this.titleView = (ViewGroup)inflater.inflate(R.layout.alert_dialog_title, null);

        if (this.titleView != null)
        {
            // Installing the custom view here means every dialog from this builder shows it in
            // place of the default title.
            setCustomTitle(this.titleView);

            TextView titleField = (TextView) this.titleView.findViewById(R.id.alertTitle);
            if (titleField != null)
            {
                // Caps the title at five lines so long text wraps instead of being cut to the
                // default single line.
                titleField.setMaxLines(TITLES_LINES);
                // Same API split as for icons: above API 28 getColor is called with a null theme.
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    titleField.setTextColor(this.getContext().getResources().getColor(TITLES_COLOR, null));
                } else {
                    titleField.setTextColor(this.getContext().getResources().getColor(TITLES_COLOR));
                }
            }
        }
    }

    /**
     * Sets a custom text title
     * @param text Text of the title
     */
    public void setCustomTitle(CharSequence text) {
        // Does nothing if inflation produced no view, so the title then depends only on the parent
        // builder.
        if (this.titleView != null)
        {
            TextView titleField = (TextView) this.titleView
                    .findViewById(R.id.alertTitle);
            if (titleField != null) {
                titleField.setText(text);
            }
        }
    }

    /**
     * Sets a custom icon title
     * @param icon Drawable of the icon
     */
    public void setCustomTitleIcon(Drawable icon) {
        // Missing view or missing icon field leaves the custom title without an icon, with no
        // error raised.
        if (this.titleView != null) {
            ImageView iconField = (ImageView) this.titleView.findViewById(R.id.icon);
            if (iconField != null)
            {
                iconField.setImageDrawable(icon);
            }
        }
    }
}
