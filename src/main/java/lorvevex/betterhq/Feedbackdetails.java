/*
 * Shows one feedback entry and lets the user vote on it. onCreate reads the feedback ID and the
 * Value and Upvoted flags from the intent. If online, it shows a progress dialog and validates the
 * stored app and device IDs with AppIDCheck. A successful check calls ListEachFeed, whose listener
 * fills in the title, type, status, text, vote count and comments. Tapping the visible vote icon
 * swaps the two icons and posts an upvote or un-upvote, and the response writes the server's count
 * into tv_upvote. Every request goes through the one requestQueue field, and the Value flag
 * decides both whether the vote icons are enabled and whether the edit menu is shown.
 */
package lorvevex.betterhq;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import lorvevex.betterhq.http.GsonRequest;
import lorvevex.betterhq.model.AppCheck;
import lorvevex.betterhq.model.ResponseFeedData;
import lorvevex.betterhq.model.UnupvoteModel;
import lorvevex.betterhq.model.UpVotedModel;
import lorvevex.betterhq.utils.APIHandler;
import lorvevex.betterhq.utils.BHQProgressDialog;
import lorvevex.betterhq.utils.BHQVolleySingleton;
import lorvevex.betterhq.utils.FeedbackAlert;
import lorvevex.betterhq.utils.NetworkConnection;
import lorvevex.betterhq.utils.RequestParams;
import lorvevex.betterhq.utils.SharedPreferenceBetterHQ;

/**
 * Clicks on the two vote icons and on the offline retry text all arrive at this activity's onClick
 * and are told apart by view ID.
 */
public class Feedbackdetails extends AppCompatActivity implements View.OnClickListener{

    /**
     * im_unupvote and im_upvote are TextViews drawing glyphs from an icon font, and only one of
     * them is visible at a time; im_upvote being visible means the feedback is shown as upvoted.
     */
    TextView tv_status,tv_fbtitle,tv_fbtext,tv_type,tv_upvote,tv_divider,tv_comments,tv_network,im_unupvote,im_upvote;

    /**
     * title, type and text are filled by the feed response and passed on to EditFeedback;
     * feedbackID comes from the intent and goes into every feed and vote request.
     */
    String title,text,type,noupvote,status,feedbackID,appID,deviceID,upvoteno,unupvoteno,comment;

    /**
     * Holds the parsed feedback list for one response only; it is cleared after element 0 has been
     * shown.
     */
    private ArrayList<ResponseFeedData.Feedbacks> al_feedresponsedata;

    ProgressDialog progressdialog;

    NetworkConnection cls_networkconnection;

    SharedPreferenceBetterHQ sharedpreference;

    GsonRequest gson_request;

    RequestQueue requestQueue;

    APIHandler cls_apihandler;

    ScrollView sc_View_feedbackdetails;

    RelativeLayout RL_parent,RL_upvote;

    /**
     * isCreated and isupvoted are set once from the intent and reused in onResume and the offline
     * retry to reset the vote icons.
     */
    Boolean isCreated,isFirst,isupvoted;

    public static final String nfn_TAG = Feedbackdetails.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbackdetails);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns null when there is no action bar; the catch lets the screen
        // run on without the up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch(NullPointerException npe){
            npe.printStackTrace();
        }

        /**Requestqueue instance*/
        requestQueue = BHQVolleySingleton.getInstance(getApplicationContext()).getRequestQueue();

        sharedpreference = new SharedPreferenceBetterHQ(getApplicationContext());
        cls_apihandler = new APIHandler(getApplicationContext());

        cls_networkconnection = new NetworkConnection(getApplicationContext());

        al_feedresponsedata = new ArrayList<>();

        tv_status = (TextView)findViewById(R.id.tv_fbstatus);
        tv_fbtitle = (TextView)findViewById(R.id.tv_fbtitle);
        tv_fbtext = (TextView)findViewById(R.id.tv_fbdescription);
        tv_type = (TextView)findViewById(R.id.tv_fbtype);
        tv_upvote = (TextView)findViewById(R.id.tv_noupvote);
        tv_divider = (TextView)findViewById(R.id.tv_dividelne_status);
        tv_comments = (TextView)findViewById(R.id.tv_comments);
        tv_network = (TextView)findViewById(R.id.tv_networkcheck);
        im_unupvote = (TextView)findViewById(R.id.im_unupvote);
        im_upvote = (TextView)findViewById(R.id.im_upvote);
        sc_View_feedbackdetails = (ScrollView)findViewById(R.id.fb_sv);
        RL_parent = (RelativeLayout)findViewById(R.id.rl_parent);
        RL_upvote = (RelativeLayout)findViewById(R.id.rl_upvote);

        tv_fbtitle.setTextColor(Color.BLACK);
        tv_fbtext.setTextColor(Color.BLACK);

        tv_network.setOnClickListener(this);

        // & binds tighter than |, so the primary colour's RGB bits are kept and its alpha is
        // replaced by 0x40; for example 0xFF123456 & 0xffffff gives 0x00123456, and | 0x40000000
        // gives 0x40123456, about a quarter opaque.
        final int disabledTextColor = getApplicationContext().getResources().getColor(R.color.colorPrimary) & 0xffffff | 0x40000000;
        im_unupvote.setTextColor(disabledTextColor);
        im_unupvote.setOnClickListener(this);
        im_upvote.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
        im_upvote.setOnClickListener(this);

        im_upvote.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/nfn_bhqicons.ttf"), Typeface.NORMAL);
        im_unupvote.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/nfn_bhqicons.ttf"), Typeface.NORMAL);

        // The launching intent must carry extras, because getExtras returns null without them; a
        // missing Value or Upvoted extra reads as false.
        Bundle extras = getIntent().getExtras();
        feedbackID = extras.getString("Feedback_id");
        isCreated = extras.getBoolean("Value");
        isupvoted = extras.getBoolean("Upvoted");

        // These are the IDs that InitializeBHQSDK.init saved through SharedPreferenceBetterHQ;
        // either one may be an empty string if the manifest key was missing.
        appID = sharedpreference.getApp_ID();
        deviceID = sharedpreference.getDevice_id();

        // An offline start skips validation and shows only the retry text; the feed then loads
        // either from the check in onResume or from a tap on tv_network.
        if(cls_networkconnection.isOnline()) {
            progressdialog = BHQProgressDialog.showdialog(this,"Loading...");
            AppIDCheck();
        }else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
            callNoconnection();
        }

        // Feedback opened with Value true gets both vote icons disabled, so it cannot be voted on
        // from this screen.
        if(isCreated.equals(true)){
            im_upvote.setEnabled(false);
            im_unupvote.setEnabled(false);
        }else {
            im_upvote.setEnabled(true);
            im_unupvote.setEnabled(true);
        }

        // The extra decides which one of the two vote icons is visible.
        if(isupvoted.equals(true)){
            im_upvote.setVisibility(View.VISIBLE);
            im_unupvote.setVisibility(View.INVISIBLE);
        }else {
            im_upvote.setVisibility(View.INVISIBLE);
            im_unupvote.setVisibility(View.VISIBLE);
        }
    }

    /**App ID check and API Checking*/

    private void AppIDCheck() {
        // Volley's DefaultRetryPolicy(30000, 1, 1.0f) allows one retry and adds timeout × 1.0
        // before it, so the first try waits 30 s and the retry 60 s before APPIDFailure runs.
        gson_request = new GsonRequest(Request.Method.POST, APIHandler.appcheck, AppCheck.class, RequestParams.Validate(getApplicationContext(), appID, deviceID), APPIDSuccess(), APPIDFailure());
        gson_request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        /**Clear pending requests, then add to the request queue*/
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.add(gson_request);
    }

    /**
     * Every Volley error, not only a timeout, shows the timeout message, and the feed is not
     * requested.
     */
    private Response.ErrorListener APPIDFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressdialog != null && progressdialog.isShowing())
                    progressdialog.dismiss();
                Toast.makeText(getApplicationContext(), "Oops. Network connection timed out", Toast.LENGTH_LONG).show();
            }
        };
    }

    private Response.Listener<AppCheck> APPIDSuccess() {
        return new Response.Listener<AppCheck>() {
            @Override
            public void onResponse(AppCheck response) {
                try {
                    // Only the exact status string in this comparison leads on to the feed, and
                    // "fail" resets the stored preferences; any other status changes nothing. A
                    // response or status that is null is caught below.
                    if (response.getStatus().equals("sucess")) {
                        if (progressdialog != null && progressdialog.isShowing())
                            progressdialog.dismiss();
                        Log.e("SuccessFully", "Initialized");
                        // Empty IDs, such as the "" that init stores when no API key was found,
                        // stop here with the support message instead of a feed request.
                        if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(deviceID)) {
                            ListEachFeed();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please contact support team", Toast.LENGTH_LONG).show();
                        }
                    } else if (response.getStatus().equals("fail")) {
                        if (progressdialog != null && progressdialog.isShowing())
                            progressdialog.dismiss();
                        sharedpreference.reset();
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Hides the content and the vote bar and shows tv_network; tapping it runs the retry branch in
     * onClick.
     */
    private void callNoconnection() {
        sc_View_feedbackdetails.setVisibility(View.GONE);
        RL_upvote.setVisibility(View.GONE);
        tv_network.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Validation repeats on every resume, but only while the stored isFirst flag is true; a
        // null flag throws inside the try and is ignored.
        isFirst = sharedpreference.getIsFirst();
        try {
            if (isFirst.equals(true)) {
                if (cls_networkconnection.isOnline()) {
                    // This re-validates on resume but does not show progressdialog, which is null
                    // when onCreate ran offline; the listeners dismiss it only when it exists.
                    AppIDCheck();

                    // The icons are reset from the intent flags, not from any vote made since the
                    // screen opened.
                    if (isCreated.equals(true)) {
                        im_upvote.setEnabled(false);
                        im_unupvote.setEnabled(false);
                    } else {
                        im_upvote.setEnabled(true);
                        im_unupvote.setEnabled(true);
                    }

                    if (isupvoted.equals(true)) {
                        im_upvote.setVisibility(View.VISIBLE);
                        im_unupvote.setVisibility(View.INVISIBLE);
                    } else {
                        im_upvote.setVisibility(View.INVISIBLE);
                        im_unupvote.setVisibility(View.VISIBLE);
                    }


                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                    callNoconnection();
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
       // im_unupvote is the icon shown when the feedback is not upvoted, so tapping it means
       // upvote. The icons swap at once, and the count changes only when the server replies.
       int id = v.getId();
       if (id == R.id.im_unupvote) {
                    im_upvote.setVisibility(View.VISIBLE);
                    im_upvote.setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                    im_unupvote.setVisibility(View.INVISIBLE);

               // When offline, the icons still swap but no request is sent.
               if(cls_networkconnection.isOnline()) {
                   Upvote();
               }else{
                   Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
               }

       } else if (id == R.id.im_upvote) {
                    im_unupvote.setVisibility(View.VISIBLE);
                    im_upvote.setVisibility(View.INVISIBLE);

               if(cls_networkconnection.isOnline()) {
                   unUpvote();
               }else{
                   Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
               }
       } else if (id == R.id.tv_networkcheck) {
               // The retry text is hidden first and shown again if still offline. This path calls
               // ListEachFeed directly, without AppIDCheck, and creates the progress dialog that
               // the offline onCreate skipped.
               tv_network.setVisibility(View.GONE);
               if(cls_networkconnection.isOnline()) {
                   progressdialog = BHQProgressDialog.showdialog(this, "Loading...");
                   ListEachFeed();

                   if(isCreated.equals(true)){
                       im_upvote.setEnabled(false);
                       im_unupvote.setEnabled(false);
                   }else {
                       im_upvote.setEnabled(true);
                       im_unupvote.setEnabled(true);
                   }

                   if(isupvoted.equals(true)){
                       im_upvote.setVisibility(View.VISIBLE);
                       im_unupvote.setVisibility(View.INVISIBLE);
                   }else {
                       im_upvote.setVisibility(View.INVISIBLE);
                       im_unupvote.setVisibility(View.VISIBLE);
                   }
               }else{
                   tv_network.setVisibility(View.VISIBLE);
                   Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();

               }
       }
    }

    private void unUpvote() {
        // Uses Volley's default retry policy and, unlike AppIDCheck, leaves other queued requests
        // alone.
        gson_request = new GsonRequest(Request.Method.POST,APIHandler.unupvoteurl, UnupvoteModel.class,RequestParams.UnupvoteParams(getApplicationContext(),appID,deviceID,feedbackID),UnupvoteAPISuccess(),UnUpvoteAPIFailure());
        requestQueue.add(gson_request);
    }

    private Response.ErrorListener UnUpvoteAPIFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(nfn_TAG,"ErrResponseinDownvote:"+volleyError.getMessage());
                Toast.makeText(getApplicationContext(),volleyError.getMessage(),Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * On "success" the server's new count replaces tv_upvote; any other status leaves both the
     * count and the swapped icons as they are.
     */
    private Response.Listener<UnupvoteModel> UnupvoteAPISuccess() {
        return new Response.Listener<UnupvoteModel>() {
            @Override
            public void onResponse(UnupvoteModel unupvoteModel) {

                if(unupvoteModel.getStatus().equals("success")) {
                    unupvoteno = unupvoteModel.getNo_upvote();

                    tv_upvote.setText(unupvoteno);

                Toast.makeText(getApplicationContext(),"Downvoted",Toast.LENGTH_LONG).show();

                }
            }
        };
    }

    /**
     * Same as unUpvote except for the endpoint, the parameters builder, the model class and the
     * toast.
     */
    private void Upvote() {
        gson_request = new GsonRequest(Request.Method.POST,APIHandler.upvoteurl, UpVotedModel.class,RequestParams.Upvoteparams(getApplicationContext(),appID,deviceID,feedbackID),UpvoteApiSuccess(),UpvoteAPIFailure());
        requestQueue.add(gson_request);
    }

    private Response.ErrorListener UpvoteAPIFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(nfn_TAG,"ErrResponseinupvote:"+volleyError.getMessage());
                Toast.makeText(getApplicationContext(),volleyError.getMessage(),Toast.LENGTH_LONG).show();
            }
        };
    }

    private Response.Listener<UpVotedModel> UpvoteApiSuccess() {
        return new Response.Listener<UpVotedModel>() {
            @Override
            public void onResponse(UpVotedModel upVotedModel) {
                if (upVotedModel.getStatus().equals("success")) {
                    upvoteno = upVotedModel.getNo_upvote();

                    tv_upvote.setText(upvoteno);

                    Toast.makeText(getApplicationContext(), "Upvoted", Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    private void ListEachFeed() {

        // The timeout is 20 s, and the single retry waits 40 s because the backoff multiplier is
        // 1.0.
        gson_request = new GsonRequest(Request.Method.POST,APIHandler.updateurl,ResponseFeedData.class,RequestParams.FeedParams(getApplicationContext(),appID,deviceID,feedbackID),ListEachFeedAPISuccess(),ListEachFeedAPIFailure());
        gson_request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        requestQueue.add(gson_request);
    }

    private Response.ErrorListener ListEachFeedAPIFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (progressdialog != null && progressdialog.isShowing())
                    progressdialog.dismiss();
                Log.e(nfn_TAG,"ErrResponseinfeed:"+volleyError.getMessage());
                Toast.makeText(getApplicationContext(),volleyError.getMessage(),Toast.LENGTH_LONG).show();
            }
        };
    }

    private Response.Listener<ResponseFeedData> ListEachFeedAPISuccess() {
        return new Response.Listener<ResponseFeedData>() {
            @Override
            public void onResponse(ResponseFeedData responseFeedData) {
                // progressdialog is null when the screen was created offline and the feed came
                // through the re-validation on resume.
                if (progressdialog != null && progressdialog.isShowing())
                    progressdialog.dismiss();

                // Views hidden by callNoconnection or by an earlier empty result are shown again
                // before parsing.
                RL_upvote.setVisibility(View.VISIBLE);
                sc_View_feedbackdetails.setVisibility(View.VISIBLE);

                try {
                    // Only element 0 is read. An empty feedbacks list makes get(0) throw
                    // IndexOutOfBoundsException, and the catch then hides the content and shows
                    // FeedbackAlert.
                    al_feedresponsedata.addAll(responseFeedData.getFeedbacks());

                    // String.valueOf turns a null field into the text "null", so after a load
                    // title, type and text are never empty and the edit check in
                    // onOptionsItemSelected passes.
                    title = String.valueOf(al_feedresponsedata.get(0).getTitle());
                    tv_fbtitle.setText("" + title);

                    type = String.valueOf(al_feedresponsedata.get(0).getType());
                    tv_type.setText("" + type);

                    // The match is exact and case-sensitive, so "feature" or any other type gets
                    // the second colour.
                    if (al_feedresponsedata.get(0).getType().equals("Feature")) {
                        tv_type.setTextColor(Color.parseColor("#6CB917"));
                    } else {
                        tv_type.setTextColor(Color.parseColor("#E52038"));
                    }

                    status = al_feedresponsedata.get(0).getStatus();
                    tv_status.setText(status);

                    // tv_status.length() is the length of the text just set, so the divider
                    // appears only for a non-empty status; a null status is shown as empty text.
                    if (tv_status.length() > 0) {
                        tv_divider.setVisibility(View.VISIBLE);
                    } else {
                        tv_divider.setVisibility(View.INVISIBLE);
                    }

                    text = String.valueOf(al_feedresponsedata.get(0).getText());
                    tv_fbtext.setText("" + text);

                    noupvote = String.valueOf(al_feedresponsedata.get(0).getNo_upvote());
                    tv_upvote.setText("" + noupvote);

                    comment = al_feedresponsedata.get(0).getComments();
                    tv_comments.setText(comment);

                    // Clearing keeps the list to one response, so a reload from the retry or
                    // resume path reads the new entry at index 0 instead of the old one.
                    al_feedresponsedata.clear();
                }catch(IndexOutOfBoundsException e){
                    e.printStackTrace();

                    sc_View_feedbackdetails.setVisibility(View.GONE);
                    RL_upvote.setVisibility(View.GONE);

                    FeedbackAlert alert = new FeedbackAlert(Feedbackdetails.this);
                    alert.show();
                }
            }
        };
    }

    /**Back button and edit menu clicks*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // CLEAR_TOP reuses a Feedback activity already in the task and closes the ones above it;
        // the custom transition is applied after this screen finishes.
        if (id == android.R.id.home) {
            finish();
            Intent upIntent = new Intent(getApplicationContext(), Feedback.class);
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(upIntent);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
            onBackPressed();
            return true;
        }

        // Edit needs the fields from a finished load; until then title is null and the user gets
        // the wait message. Both branches fall through to the superclass call.
        if(id == R.id.FBDeditmenu) {
            /**Edit feedback click*/
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(feedbackID)) {
                if (cls_networkconnection.isOnline()) {
                    Intent editfeedback = new Intent(getApplicationContext(), EditFeedback.class);
                    editfeedback.putExtra("Title", title);
                    editfeedback.putExtra("Type", type);
                    editfeedback.putExtra("Text", text);
                    editfeedback.putExtra("feedback_id", feedbackID);
                    startActivity(editfeedback);
                } else {
                    Toast.makeText(getApplicationContext(), "Check internet connection", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getApplicationContext(), "Loading.. please wait", Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**Edit feedback menu is shown only for feedback created by this user*/

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.feedbackdetailsedit, menu);

            MenuItem item = menu.findItem(R.id.FBDeditmenu);
            // The item is hidden first and shown only for feedback opened with Value true, the
            // same flag that disables voting.
            item.setVisible(false);

            if(isCreated.equals(true)) {
                item.setVisible(true);
            }else {
                item.setVisible(false);
            }
            return true;
        }
}
