/*
 * A two-button confirmation that ends in one POST. onCreate picks the message from the delete flag
 * set at construction. onClick dismisses the dialog first and stops on No or when offline.
 * Otherwise it builds either the delete request or the add request from the ids held in
 * SharedPreferenceBetterHQ and queues it on the shared Volley queue. The listeners from Success
 * and Failure report the outcome with a toast, and a "success" status reopens Feedback.
 */
package lorvevex.betterhq.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import lorvevex.betterhq.Feedback;
import lorvevex.betterhq.R;
import lorvevex.betterhq.http.GsonRequest;
import lorvevex.betterhq.model.UpdateModel;

/**
 * Asks to confirm, then posts the new feedback held in BHQVolleySingleton.appModel, or, with the
 * delete flag, deletes the feedback whose id EditFeedback stored. On success the feedback list
 * opens afresh.
 */
public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final boolean delete;
    private final SharedPreferenceBetterHQ sharedpreference;

    /**
     * The one-argument form confirms posting a new feedback rather than deleting one.
     */
    public CustomAlertDialog(Activity activity) {
        this(activity, false);
    }

    public CustomAlertDialog(Activity activity, boolean delete) {
        super(activity);
        this.activity = activity;
        this.delete = delete;
        sharedpreference = new SharedPreferenceBetterHQ(activity.getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(delete ? "Delete this feedback?" : "Post this feedback?");
        findViewById(R.id.btn_dialog_yes).setOnClickListener(this);
        findViewById(R.id.btn_dialog_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any check, so every tap closes it. This includes a Yes
        // that then fails the network check; to retry, the dialog has to be shown again.
        dismiss();
        if (v.getId() != R.id.btn_dialog_yes) {
            return;
        }
        // The network check runs before any request is built, so nothing is queued without a
        // connection.
        if (!new NetworkConnection(activity).isOnline()) {
            Toast.makeText(activity.getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
            return;
        }
        String appID = sharedpreference.getApp_ID();
        String deviceID = sharedpreference.getDevice_id();
        GsonRequest<UpdateModel> request;
        if (delete) {
            // Delete sends only app_id, device_id and feedback_id, with the feedback id taken from
            // the preferences.
            request = new GsonRequest<>(Request.Method.POST, APIHandler.deletefeedback, UpdateModel.class,
                    RequestParams.DeleteParams(activity, appID, deviceID, sharedpreference.getFeedback_id()), Success(), Failure());
        } else {
            // Add sends the ids, the stored email and user name, and the eight fields of the
            // shared BHQVolleySingleton.appModel, so whatever that object holds at the moment of
            // the tap is posted.
            request = new GsonRequest<>(Request.Method.POST, APIHandler.addfeedback, UpdateModel.class,
                    RequestParams.AddFeedbackParams(activity, appID, deviceID, sharedpreference.getEmail_ID(),
                            sharedpreference.getUser_name(), BHQVolleySingleton.appModel), Success(), Failure());
        }
        BHQVolleySingleton.getInstance(activity).getRequestQueue().add(request);
    }

    private Response.Listener<UpdateModel> Success() {
        return new Response.Listener<UpdateModel>() {
            @Override
            public void onResponse(UpdateModel updateModel) {
                // Only the exact status "success" counts as success. Any other value, including a
                // null status, shows the support toast; calling equals on the constant keeps a
                // null status from throwing.
                if ("success".equals(updateModel.getStatus())) {
                    Toast.makeText(activity.getApplicationContext(), delete ? "Feedback deleted" : "Feedback posted", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity.getApplicationContext(), Feedback.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if a Feedback is already on the back stack,
                    // the screens above it are closed, so the user lands on the list rather than
                    // on the screen that opened this dialog.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity.getApplicationContext(), "Please contact support team", Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    private Response.ErrorListener Failure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // String.valueOf turns a null error message into the text "null" before it is
                // logged.
                Log.e("CustomAlertDialog", String.valueOf(volleyError.getMessage()));
                Toast.makeText(activity.getApplicationContext(), "Oops. Could not complete your request", Toast.LENGTH_LONG).show();
            }
        };
    }
}
