/*
 * Completion callback for the request for review info. On success it passes the activity and the
 * result to the review manager, which shows the in-app review. A failed request is dropped, so
 * nothing is shown and nothing is retried.
 */
package app;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import in.dorvizo.screen_alive_elite.view.EliteActivity;

/** Launches the in-app review flow once the request for it succeeds. */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final int kind;
    public final EliteActivity activity;
    public final ReviewManager reviewManager;

    public ReviewFlowListener(int kind, EliteActivity activity, ReviewManager reviewManager) {
        this.kind = kind;
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // getResult() throws on a failed task, so the success check has to come first.
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(activity, task.getResult());
        }
    }
}
