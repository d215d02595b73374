// Stand-in for the Play Store's in-app review API: makes the review manager.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager(context.getApplicationContext());
    }
}
