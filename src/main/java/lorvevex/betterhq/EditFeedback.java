/*
 * Edits an existing feedback. It reads its type, title, text and feedback_id from the launching
 * Intent, pre-fills the layout it shares with AddNewFeedback, checks the input on save and POSTs
 * the update with Volley through a GsonRequest that parses an UpdateModel. onCreate also writes
 * isFirst as true and the feedback id into SharedPreferenceBetterHQ. The edit menu item opens a
 * CustomAlertDialog. A "success" status leaves the screen, and any other status shows the support
 * message and opens Feedback.
 */
package lorvevex.betterhq;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import lorvevex.betterhq.http.GsonRequest;
import lorvevex.betterhq.model.UpdateModel;
import lorvevex.betterhq.utils.APIHandler;
import lorvevex.betterhq.utils.BHQVolleySingleton;
import lorvevex.betterhq.utils.CustomAlertDialog;
import lorvevex.betterhq.utils.MyTextWatcher;
import lorvevex.betterhq.utils.NetworkConnection;
import lorvevex.betterhq.utils.RequestParams;
import lorvevex.betterhq.utils.SharedPreferenceBetterHQ;

/**
 * <h1>EditFeedback</h1>
 * <p>
 * Class that lets the user edit an existing feedback
 *
 */
public class EditFeedback extends AppCompatActivity implements View.OnClickListener {

    /**
     * Volley Variables
     */
    GsonRequest gsonRequest;
    /**
     * The SDK's shared queue, taken in onCreate; updatefeedback clears it and then adds to it.
     */
    RequestQueue requestQueue;

    TextView tv_edit, tv_title, tv_description, tv_feature, tv_bug, tv_addnew;
    EditText et_title, et_description;
    String fbtype, fbtitle, fbdescription, appID, device_id, feedbackID;
    /**
     * isflag starts as Feature and isBtnClick starts as false, and both are set from the incoming
     * type in onCreate.
     */
    boolean isflag = true, isBtnClick = false,isfirst = true;
    SharedPreferenceBetterHQ sharedpreference;
    Animation animfbtype;
    NetworkConnection NetworkAvailable;
    public static final String nfn_TAG = EditFeedback.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This reuses the add-new layout, so the view ids match those of AddNewFeedback.
        setContentView(R.layout.activity_add_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.bhq_edit);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The SDK's one queue, so no new dispatcher threads start each time this screen opens.
        requestQueue = BHQVolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
        animfbtype = AnimationUtils.loadAnimation(this, R.anim.shakeanim);
        sharedpreference = new SharedPreferenceBetterHQ(getApplicationContext());
        NetworkAvailable = new NetworkConnection(getApplicationContext());

        tv_title = (TextView) findViewById(R.id.labeltitle);
        tv_description = (TextView) findViewById(R.id.labeldescription);
        // The type buttons are cast to TextView because only their text, colours and backgrounds
        // are used.
        tv_bug = (TextView) findViewById(R.id.btn_bug);
        tv_feature = (TextView) findViewById(R.id.btn_feature);
        et_title = (EditText) findViewById(R.id.ettitle);
        et_description = (EditText) findViewById(R.id.etdescription);

        // These IDs are read once and later sent with every update.
        appID = sharedpreference.getApp_ID();
        device_id = sharedpreference.getDevice_id();
        /**
         * setting the value of isFirst to true
         */
        sharedpreference.setIsFirst(isfirst);
        // If the Intent has no extras, the NullPointerException is caught and all four fields stay
        // null.
        try {
            /**
             * containing data from the existing feedback
             */
            Bundle extras = getIntent().getExtras();
            fbtype = extras.getString("Type");
            fbtitle = extras.getString("Title");
            fbdescription = extras.getString("Text");
            feedbackID = extras.getString("feedback_id");

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The id is stored even when it is null.
        sharedpreference.setFeedback_id(feedbackID);
        et_title.setOnClickListener(this);
        et_description.setOnClickListener(this);
        tv_feature.setOnClickListener(this);
        tv_bug.setOnClickListener(this);

        et_title.setCursorVisible(false);
        // The title is set before its watcher is attached, but the description watcher is attached
        // before setText, so only the description watcher sees the pre-fill.
        et_title.setText(fbtitle);
        et_title.addTextChangedListener(new MyTextWatcher(tv_title));
        et_description.addTextChangedListener(new MyTextWatcher(tv_description));
        /**
         * Filling the fields from the existing feedback
         */

        et_description.setText(fbdescription);
        /**
         * In which colour feature or bug request has to be selected/highlighted
         */
        try {
            // Only the exact string "Feature" selects Feature, and any other non-null type selects
            // Bug. A null type throws, and the catch leaves isBtnClick false, so a type must then
            // be picked before saving.
            if (fbtype.equals("Feature")) {
                isBtnClick = true;
                isflag = true;
                // Only the background is changed here, and the text colour is left as it was until
                // onClick runs.
                tv_feature.setBackgroundResource(R.color.feature);


            } else {
                isBtnClick = true;
                isflag = false;
                tv_bug.setBackgroundResource(R.color.bug);

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // R.menu.editmenu supplies the editmenu and save items handled below.
        getMenuInflater().inflate(R.menu.editmenu, menu);
        return true;
    }

    /**
     * Method that handles the menu item selections
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.editmenu) {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, true);
            customAlertDialog.show();
            return true;
        } else if (id == R.id.save) {
            String title = et_title.getText().toString();
            String description = et_description.getText().toString();

            // Saving needs both trimmed texts to be non-empty and a type to be chosen, and
            // connectivity is checked on each save.
            if ((title.trim().length() > 0 && description.trim().length() > 0) && isBtnClick) {

                if (!isflag) {
                    fbtitle = et_title.getText().toString();
                    fbdescription = et_description.getText().toString();
                    // The sent type is the button's visible text, not the "Type" value that came
                    // in the Intent.
                    fbtype = tv_bug.getText().toString();
                    if (NetworkAvailable.isOnline()) {
                        updatefeedback();
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                    }
                } else if (isflag) {
                    fbtitle = et_title.getText().toString();
                    fbdescription = et_description.getText().toString();
                    fbtype = tv_feature.getText().toString();
                    if (NetworkAvailable.isOnline()) {
                        updatefeedback();
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }
                /**
                 * Validations for Title and Description if empty
                 */
            } else if (title.trim().length() > 0 && et_description.length() == 0) {
                tv_description.setTextColor(Color.RED);
            } else if (et_title.length() == 0 && description.trim().length() > 0) {
                tv_title.setTextColor(Color.RED);
                /**
                 * Validations for Title and Description if contains spaces
                 */
            } else if (title.matches("\\s+") && description.matches("\\s+")) {
                Toast.makeText(getApplicationContext(), "Cannot Contains White Spaces", Toast.LENGTH_SHORT).show();
            } else if (title.trim().length() > 0 && description.matches("\\s+")) {
                Toast.makeText(getApplicationContext(), "Cannot Contain White Spaces", Toast.LENGTH_SHORT).show();
            } else if (title.matches("\\s+") && description.trim().length() > 0) {
                Toast.makeText(getApplicationContext(), "Cannot Contain White Spaces", Toast.LENGTH_SHORT).show();
            } else if (title.length() == 0 && description.length() == 0) {
                tv_title.setTextColor(Color.RED);
                tv_description.setTextColor(Color.RED);
            } else if (!isBtnClick) {
                tv_feature.startAnimation(animfbtype);
                tv_bug.startAnimation(animfbtype);
            }

        }

        // Save falls through to the super result instead of returning true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The selection logic matches AddNewFeedback: the chosen type is highlighted and the other
        // is reset to the border and black text.
        if (id == R.id.btn_feature) {
            isBtnClick = true;
            isflag = true;
            tv_feature.setBackgroundResource(R.color.feature);
            tv_feature.setTextColor(Color.WHITE);
            tv_bug.setTextColor(Color.BLACK);
            tv_bug.setBackgroundResource(R.drawable.textborder);
        } else if (id == R.id.btn_bug) {
            isBtnClick = true;
            isflag = false;
            tv_bug.setBackgroundResource(R.color.bug);
            tv_bug.setTextColor(Color.WHITE);
            tv_feature.setTextColor(Color.BLACK);
            tv_feature.setBackgroundResource(R.drawable.textborder);
        } else if (id == R.id.ettitle) {
            et_title.setCursorVisible(true);
        } else if (id == R.id.etdescription) {
            et_description.setCursorVisible(true);
        }
    }

    /**
     * Sends the edited feedback to the server
     */

    private void updatefeedback() {

        // The body comes from RequestParams.UpdateParams, and a new pair of success and failure
        // listeners is built for each request.
        gsonRequest = new GsonRequest<UpdateModel>(Request.Method.POST, APIHandler.editfeedback, UpdateModel.class,
                RequestParams.UpdateParams(getApplicationContext(), appID,device_id,feedbackID,fbtitle,fbdescription,fbtype),
                UpdateAPISuccess(), UpdateAPIFailure());
        // The timeout is 10000 ms with one retry and a backoff multiplier of 1.0, so the retry
        // also waits 10000 ms.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        // The filter accepts every request, so each save drops anything still pending on the
        // shared queue and leaves only the latest update.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            /*cancel all requests*/
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.add(gsonRequest);
    }

    private Response.ErrorListener UpdateAPIFailure() {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The toast shows the error's own message, and the same message is logged under
                // nfn_TAG.
                Toast.makeText(getApplicationContext(),volleyError.getMessage(),Toast.LENGTH_LONG).show();
                Log.e(nfn_TAG, "ErrResponseinUpdate:" + volleyError.getMessage());
            }
        };
    }

    private Response.Listener<UpdateModel> UpdateAPISuccess() {

        return new Response.Listener<UpdateModel>() {
            @Override
                public void onResponse(UpdateModel updateModel) {
                try {
                    // The status must equal "success" exactly. If the model or its status is null,
                    // the exception is caught and no message appears.
                    if (updateModel.getStatus().equals("success")) {
                        // The toast uses the application context, so it still appears after
                        // onBackPressed leaves this screen.
                        onBackPressed();
                        Toast.makeText(getApplicationContext(),
                                "Successfully updated", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please contact support team", Toast.LENGTH_LONG).show();
                        // Feedback is opened without flags after a non-success status.
                        Intent intent = new Intent(getApplicationContext(), Feedback.class);
                        startActivity(intent);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                }
        };





    }
}
