package lorvevex.betterhq.utils;

import android.app.Activity;

/**
 * Tells the user that the feedback post is no longer there; OK closes the details screen.
 */
public class FeedbackAlert extends FailureAlertDaialog {

    public FeedbackAlert(Activity activity) {
        super(activity, "This feedback is no longer available.");
    }
}
