package com.b.b;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Stand-in for the rating dialog library: the app's name and icon, five stars and a confirm
 * button. Four stars or more open the app's store page, fewer a mail to the given address.
 */
public class d extends DialogFragment {
    private String packageName;
    private String appName;
    private String email;
    private int titleColor;
    private int backgroundColor;
    private int emptyStarColor;
    private int buttonTextColor;
    private int starColor;
    private boolean flag;
    private int iconResId;
    private c listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(backgroundColor);

        TextView title = new TextView(getActivity());
        title.setText(appName);
        title.setTextColor(titleColor);
        title.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        content.addView(title);

        final RatingBar ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(starColor));
        ratingBar.setProgressBackgroundTintList(ColorStateList.valueOf(emptyStarColor));
        content.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button confirm = new Button(getActivity());
        confirm.setText(android.R.string.ok);
        confirm.setTextColor(buttonTextColor);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate(ratingBar.getRating());
                dialog.dismiss();
            }
        });
        content.addView(confirm);

        dialog.setContentView(content);
        return dialog;
    }

    private void rate(float rating) {
        if (rating >= 4) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            listener.a(c.a_2.HIGH_RATING_WENT_TO_GOOGLE_PLAY, rating);
        } else {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
            listener.a(c.a_2.LOW_RATING, rating);
        }
    }

    /** Builds the dialog. */
    public static class a_2 {
        private final d dialog = new d();

        public a_2(String packageName, String appName) {
            dialog.packageName = packageName;
            dialog.appName = appName;
        }

        /** The address that a low rating mails. */
        public a_2 a(String email) {
            dialog.email = email;
            return this;
        }

        /** The title, the app's name. */
        public a_2 a(int color) {
            dialog.titleColor = color;
            return this;
        }

        /** The dialog's background. */
        public a_2 b(int color) {
            dialog.backgroundColor = color;
            return this;
        }

        /** The stars not chosen. */
        public a_2 c(int color) {
            dialog.emptyStarColor = color;
            return this;
        }

        /** The confirm button's text. */
        public a_2 e(int color) {
            dialog.buttonTextColor = color;
            return this;
        }

        /** The stars chosen. */
        public a_2 f(int color) {
            dialog.starColor = color;
            return this;
        }

        /** Kept; the callers do not tell what it changes, so nothing reads it. */
        public a_2 a(boolean flag) {
            dialog.flag = flag;
            return this;
        }

        public a_2 d(int iconResId) {
            dialog.iconResId = iconResId;
            return this;
        }

        public a_2 a(c listener) {
            dialog.listener = listener;
            return this;
        }

        /** Returns the dialog, ready to show. */
        public d a() {
            return dialog;
        }
    }
}
