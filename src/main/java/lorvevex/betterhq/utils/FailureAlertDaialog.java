/*
 * A one-button dialog whose OK closes both itself and the activity that showed it. The protected
 * constructor lets a subclass such as FeedbackAlert supply its own message, while the public
 * constructor uses the generic one.
 */
package lorvevex.betterhq.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lorvevex.betterhq.R;

/**
 * Tells the user that a screen's data could not be loaded; OK closes that screen.
 */
public class FailureAlertDaialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final String message;

    public FailureAlertDaialog(Activity activity) {
        this(activity, "Oops. Something went wrong, please try again later.");
    }

    protected FailureAlertDaialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message is set here, after the layout is inflated, because the text view does not
        // exist before setContentView.
        setContentView(R.layout.dialog_alert);
        ((TextView) findViewById(R.id.tv_alert_message)).setText(message);
        findViewById(R.id.btn_alert_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so that it does not outlive its activity's window.
        dismiss();
        activity.finish();
    }
}
