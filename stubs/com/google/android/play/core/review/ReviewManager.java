// Stand-in for the Play Store's in-app review API: the flow needs the Play Store
// (com.android.vending) on the device and fails with PLAY_STORE_NOT_FOUND (-1) without it.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return Tasks.forResult(new ReviewInfo());
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(new ReviewException(-1));
        }
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        // Succeeds at once and shows nothing, whereas the Play Store's flow may show its review
        // card.
        return Tasks.forResult(null);
    }
}
