package com.b.b;

import android.os.Parcelable;

/** Stand-in for the rating dialog library's listener: told what the user did and the rating. */
public interface c extends Parcelable {

    void a(a_2 action, float rating);

    enum a_2 {
        HIGH_RATING_WENT_TO_GOOGLE_PLAY,
        LOW_RATING
    }
}
