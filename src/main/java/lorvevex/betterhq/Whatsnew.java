/*
 * Shows the what's-new entries fetched from the API, after first validating the stored app id and
 * device id. onCreate wires the views and reads both ids from SharedPreferenceBetterHQ. When
 * online, it shows a progress dialog and calls AppIDCheck; that success listener calls
 * Whatsnew_API, whose own success listener fills the RecyclerView and toggles the empty state.
 * Both requests use one Volley queue from BHQVolleySingleton and share the progress field, which
 * each listener dismisses if it is showing. When offline, a tappable network label retries
 * by calling Whatsnew_API directly.
 */
package lorvevex.betterhq;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import lorvevex.betterhq.adapter.WhatsNewAdapter;
import lorvevex.betterhq.http.GsonRequest;
import lorvevex.betterhq.model.AppCheck;
import lorvevex.betterhq.model.WhatsNewResponse;
import lorvevex.betterhq.utils.APIHandler;
import lorvevex.betterhq.utils.BHQProgressDialog;
import lorvevex.betterhq.utils.BHQVolleySingleton;
import lorvevex.betterhq.utils.ChangeVisibility;
import lorvevex.betterhq.utils.NetworkConnection;
import lorvevex.betterhq.utils.RequestParams;
import lorvevex.betterhq.utils.SharedPreferenceBetterHQ;

public class Whatsnew extends AppCompatActivity {
    /**
     * Starts as an empty list and is replaced wholesale by the list in each successful response.
     */
    public ArrayList<WhatsNewResponse.WhatsNew> al_response_list;
    RequestQueue requestQueue;
    GsonRequest gson_request;
    RecyclerView rv_whatsnew;
    WhatsNewAdapter rl_adapter_whatsnew;
    TextView lbl_emptystate, lbl_network_check, lbl_Version_header,lbl_invalidapp;
    NetworkConnection cls_nwconnection;
    /**
     * Assigned just before a request chain starts; the listeners dismiss it when it is still
     * showing.
     */
    ProgressDialog progress;
    Button btn_weblink;
    APIHandler cls_apihandler;
    LinearLayoutManager linear_layoutmanager;
    SharedPreferenceBetterHQ sharedPreferenceBetterHQ;
    /**
     * Read once in onCreate. Both are sent with each request, and both must be non-empty for the
     * list fetch to follow a successful validation.
     */
    String deviceid,appid;
    LinearLayout linearlayout;

    public static final String nfn_TAG = Whatsnew.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsnew);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Each action bar call is wrapped separately, so a missing action bar skips both settings
        // without stopping onCreate.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch(NullPointerException e){
            e.printStackTrace();
        }
        try {
            getSupportActionBar().setElevation(0); //removes shadow below toolbar
        }catch(NullPointerException e){
            e.printStackTrace();
        }

        al_response_list = new ArrayList<>();
        lbl_Version_header = (TextView) findViewById(R.id.header_newupdate);
        lbl_network_check = (TextView) findViewById(R.id.nfn_WN_network);
        lbl_emptystate = (TextView)findViewById(R.id.nfn_WN_emptystate);
        rv_whatsnew = (RecyclerView) findViewById(R.id.nfnrlwhatsnew);
        btn_weblink = (Button)findViewById(R.id.bhqwnlink);
        linearlayout  = (LinearLayout)findViewById(R.id.l1_parent);
        lbl_invalidapp = (TextView)findViewById(R.id.invalidapp);

        //Initialization
        cls_apihandler = new APIHandler(getApplicationContext());
        cls_nwconnection = new NetworkConnection(getApplicationContext());
        // The queue comes from a singleton, so it is shared beyond this screen, and the cancelAll
        // calls below act on all of it.
        requestQueue = BHQVolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
        sharedPreferenceBetterHQ = new SharedPreferenceBetterHQ(getApplicationContext());
        appid = sharedPreferenceBetterHQ.getApp_ID();
        deviceid = sharedPreferenceBetterHQ.getDevice_id();

        // Tells RecyclerView that adapter content changes will not alter its own size, so it can
        // skip relayout when items change.
        rv_whatsnew.setHasFixedSize(true);
        linear_layoutmanager = new LinearLayoutManager(this);
        rv_whatsnew.setLayoutManager(linear_layoutmanager);

        btn_weblink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bhqweb = new Intent(getApplicationContext(),
                        BetterhqWeb.class);
                startActivity(bhqweb);
            }
        });

        // The first load validates the ids before fetching, while the offline path waits for a tap
        // on the network label.
        if (cls_nwconnection.isOnline()) {
            progress = BHQProgressDialog.showdialog(Whatsnew.this, "Loading...");
            //Validate the app id with the API
            AppIDCheck();

        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
            callNoconnection();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the menu is shown without inflating any items; the Up button is still
        // handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Up behaves exactly like Back.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Whats New API

    private void Whatsnew_API() {

        //Request the what's new list from the API
        gson_request = new GsonRequest<WhatsNewResponse>(Request.Method.POST, APIHandler.whatsnewurl, WhatsNewResponse.class,
                RequestParams.WhatsnewParams(getApplicationContext(), appid, deviceid), APISuccess(), APIFailure());
        // Under Volley's DefaultRetryPolicy, each retry adds timeout × multiplier to the timeout.
        // With 50000 ms, one retry and the default multiplier of 1, the single retry waits 100000
        // ms.
        gson_request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The filter matches every request, so anything still pending in the shared queue, such as
        // an earlier validation or fetch, is cancelled before this request is added.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.add(gson_request);

    }

    private Response.ErrorListener APIFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the loading dialog, logs and toasts; the list and the empty-state views
                // keep whatever they showed before.
                if (progress.isShowing())
                    progress.dismiss();
                Log.e(nfn_TAG, "ErrResponsewhatsnew:" + error.getMessage());
                Toast.makeText(getApplicationContext(), "Oops. Could not complete your request", Toast.LENGTH_LONG).show();
            }
        };
    }

    private Response.Listener<WhatsNewResponse> APISuccess() {
        return new Response.Listener<WhatsNewResponse>() {
            @Override
            public void onResponse(WhatsNewResponse response) {

                btn_weblink.setVisibility(View.VISIBLE);
                // Replaces the list reference rather than merging, so each reply fully defines
                // what is displayed.
                al_response_list = response.getWhatsnew();

                try {
                    if (progress.isShowing())
                        progress.dismiss();

                    // The header shows the version of entry 0, and a fresh adapter is bound to the
                    // new list on every reply.
                    if (al_response_list.size() > 0){
                        linearlayout.setVisibility(View.VISIBLE);
                        lbl_Version_header.setText(al_response_list.get(0).getVersion());
                        rl_adapter_whatsnew = new WhatsNewAdapter(getApplicationContext(), al_response_list);
                        rv_whatsnew.setAdapter(rl_adapter_whatsnew);
                    }

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                // Runs outside the try, so the empty or non-empty visibility is applied even when
                // the block above threw.
                if (al_response_list.size() == 0) {
                    EmptyState(true);
                } else {
                    EmptyState(false);
                }
            }
        };
    }

    /**
     * Delegates to ChangeVisibility with the empty-state label and the list container.
     */
    private void EmptyState(boolean isempty) {
        if (isempty) {
            ChangeVisibility.EmptyStateVisibility(lbl_emptystate,linearlayout);
        } else {
            ChangeVisibility.NonEmptyStateVisibility(lbl_emptystate,linearlayout);
        }
    }

    private void callNoconnection() {
        // Passes the list container, link button and network label to ChangeVisibility for the
        // offline layout; the label then acts as a retry button.
        ChangeVisibility.NoNetworkConnection(linearlayout,btn_weblink,lbl_network_check);
        lbl_network_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is hidden first and shown again only if the device is still offline,
                // so each tap is one retry. A retry calls Whatsnew_API directly, without
                // AppIDCheck.
                lbl_network_check.setVisibility(View.GONE);
                if (cls_nwconnection.isOnline()) {
                    progress = BHQProgressDialog.showdialog(Whatsnew.this, "Loading...");
                    Whatsnew_API();
                } else {
                    lbl_network_check.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void AppIDCheck() {

        //Validate the app id and device id with the API
        gson_request = new GsonRequest<AppCheck>(Request.Method.POST, APIHandler.appcheck, AppCheck.class,
                RequestParams.Validate(getApplicationContext(), appid, deviceid), APPIDSuccess(), APPIDFailure());
        // A backoff multiplier of 1.0 with one retry means the 30000 ms timeout grows to 60000 ms
        // for the retry.
        gson_request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        // Clears every pending request in the shared queue so only this validation is in flight.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.add(gson_request);
    }

    private Response.ErrorListener APPIDFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the loading dialog and uses the Volley error message itself as the toast
                // text.
                if (progress.isShowing())
                    progress.dismiss();
                Toast.makeText(getApplicationContext(),error.getMessage(), Toast.LENGTH_LONG).show();
            }
        };
    }

    private Response.Listener<AppCheck> APPIDSuccess() {
        return new Response.Listener<AppCheck>() {
            @Override
            public void onResponse(AppCheck response) {

                try {
                    // The status is compared against these literal strings exactly as written, and
                    // any other status changes nothing. A null status or an unassigned progress
                    // throws NullPointerException, which is caught below.
                    if (response.getStatus().equals("sucess")) {

                        if (progress.isShowing())
                            progress.dismiss();

                        Log.e("SuccessFully", "Initialized");
                        // A passing validation is not enough on its own; both ids must also be
                        // non-empty before the list is requested.
                        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(deviceid)) {
                            Whatsnew_API();
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "APPID Not Found", Toast.LENGTH_LONG).show();
                        }


                    } else if (response.getStatus().equals("fail")) {

                        if (progress.isShowing())
                            progress.dismiss();

                        Toast.makeText(getApplicationContext(), "Please contact support team", Toast.LENGTH_SHORT).show();
                        // On a failed check the invalid-app label is shown and the stored
                        // preferences are reset.
                        lbl_invalidapp.setVisibility(View.VISIBLE);
                        sharedPreferenceBetterHQ.reset();

                    }
                }catch(NullPointerException e){
                    e.printStackTrace();
                }

            }
        };
    }


}
