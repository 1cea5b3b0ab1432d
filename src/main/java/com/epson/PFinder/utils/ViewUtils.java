/*
 * On Android 14 and later, setWindowInsets pads the activity's root layout by the bar and cutout
 * insets and requests light status and navigation bars. On 15 and later it also adds a white scrim
 * at the bottom of the content view, sized to the navigation bar by an insets listener. On 14 the
 * navigation bar is set transparent instead.
 */
package com.epson.PFinder.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.epson.PFinder.R;

public class ViewUtils {
    /**
     * Marks the scrim so a later call finds and reuses the same view instead of adding another.
     */
    private static final String TAG_SCRIM = "NavBarScrim";

    private final Activity activity;
    private final View viewContainer;

    public ViewUtils(View viewContainer, final Activity activity) {
        this.viewContainer = viewContainer;
        this.activity = activity;
    }

    /**
     * Does nothing below Android 14 or when neither id is found; linear_layout is tried first and
     * wins when both exist.
     */
    public static void setWindowInsets(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            View viewContainer = null;
            final int[] linearLayouts = {R.id.linear_layout, R.id.relative_layout};
            for (int layoutId : linearLayouts) {
                viewContainer = activity.findViewById(layoutId);
                if (viewContainer != null) {
                    break;
                }
            }

            if (viewContainer != null) {
                ViewUtils viewUtils = new ViewUtils(viewContainer, activity);
                viewUtils.applyWindowTopBottomInsets();
                viewUtils.setSystemBarColor();
            }
        }
    }

    /**
     * Replaces any earlier insets listener on the container. getInsets over several types takes
     * the largest value per side, so a 24px status bar and a 32px top cutout give top padding 32.
     * The insets are returned unconsumed, so children still receive them.
     */
    private void applyWindowTopBottomInsets() {
        if (viewContainer != null) {
            ViewCompat.setOnApplyWindowInsetsListener(
                viewContainer,
                new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                        Insets insets = windowInsets.getInsets(
                            WindowInsetsCompat.Type.systemBars() |
                                WindowInsetsCompat.Type.navigationBars() |
                                WindowInsetsCompat.Type.displayCutout()
                        );
                        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                        return windowInsets;
                    }
                }
            );
        }
    }

    private void drawNavigationBarBackground(@ColorInt int scrimColor) {
        if (activity == null) {
            return;
        }

        // android.R.id.content is used when it is a FrameLayout; otherwise the container stands in
        // if it is a ViewGroup, else nothing is drawn.
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        if (!(contentView instanceof FrameLayout)) {
            if (viewContainer instanceof ViewGroup) {
                contentView = (ViewGroup) viewContainer;
            } else {
                return;
            }
        }

        View navScrim = contentView.findViewWithTag(TAG_SCRIM);

        if (navScrim == null) {
            navScrim = new View(activity);
            navScrim.setTag(TAG_SCRIM);
            ((FrameLayout) contentView).addView(navScrim);
        }

        navScrim.setBackgroundColor(scrimColor);
        // Starts at height 0 pinned to the bottom; the listener below sets the real height once
        // insets arrive.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            0,
            Gravity.BOTTOM
        );
        navScrim.setLayoutParams(params);
        navScrim.bringToFront();

        // A bottom inset of 126px gives a visible scrim 126px tall; a bottom of 0 hides it with
        // GONE.
        ViewCompat.setOnApplyWindowInsetsListener(navScrim, (view, windowInsets) -> {
            Insets navBarInsets = windowInsets.getInsets(
                WindowInsetsCompat.Type.navigationBars() |
                    WindowInsetsCompat.Type.tappableElement()
            );
            ViewGroup.LayoutParams params1 = view.getLayoutParams();
            params1.height = navBarInsets.bottom;
            view.setLayoutParams(params1);
            view.setVisibility(navBarInsets.bottom > 0 ? View.VISIBLE : View.GONE);

            return windowInsets;
        });

        // Dispatches insets again so the scrim listener runs and the container padding is
        // recomputed now.
        ViewCompat.requestApplyInsets(navScrim);
        ViewCompat.requestApplyInsets(contentView);
    }

    private void setSystemBarColor() {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                // Using the same flag as both value and mask sets only that appearance bit.
                insetsController.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                insetsController.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            drawNavigationBarBackground(Color.WHITE);
            // Stops the system from adding its own contrast scrim over the white one drawn above.
            window.setNavigationBarContrastEnforced(false);
        } else {
            // Reached only on Android 14, since setWindowInsets calls this only from 14 onward.
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }
}
