/*
 * Lists the feedback posts for the app and device IDs held in shared preferences, with a category
 * filter, scroll paging, pull-to-refresh and server-side search. Android reports the spinner's
 * initial selection as well, so that handler drives the first load. It resets the paging state,
 * shows a loading dialog and validates the app ID, and only a "sucess" status leads on to
 * ListAllFeedbacks. The list success listener either replaces the shown list (when is_first is
 * set) or appends a page to it. Search responses replace the shown list, and clearing the query
 * reloads the full list. Every request first cancels everything on the shared Volley queue, so
 * only the newest request's listener ever runs.
 */
package lorvevex.betterhq;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import lorvevex.betterhq.adapter.Feedbackadapter;
import lorvevex.betterhq.http.GsonRequest;
import lorvevex.betterhq.model.AppCheck;
import lorvevex.betterhq.model.ResponseFeedData;
import lorvevex.betterhq.utils.APIHandler;
import lorvevex.betterhq.utils.BHQProgressDialog;
import lorvevex.betterhq.utils.BHQVolleySingleton;
import lorvevex.betterhq.utils.ChangeVisibility;
import lorvevex.betterhq.utils.FailureAlertDaialog;
import lorvevex.betterhq.utils.NetworkConnection;
import lorvevex.betterhq.utils.RecyclerViewOnScrollListener;
import lorvevex.betterhq.utils.RequestParams;
import lorvevex.betterhq.utils.SharedPreferenceBetterHQ;

public class Feedback extends AppCompatActivity implements View.OnClickListener,SearchView.OnQueryTextListener {


    TextView lbl_emptystate, lbl_network_check, lbl_search_result,divider, lbl_invalidappid;
    Button btn_weblink;
    LinearLayout linearparent, ll_search, ll_rvparent;
    RelativeLayout rl_feedback;
    ImageView searchImage, closeicon;
    RecyclerView rv_feedback;
    LinearLayoutManager linear_layout_manager;

    /*Spinner object creation*/
    Spinner category_spinner;
    SwipeRefreshLayout swipecontainer;

    /*Searchview object*/
    SearchView searchView;
    /**
     * Divider under the search box; it is shown and hidden together with the list through
     * ChangeVisibility.
     */
    View search_fb_divider_view;

    /*selected spinner items*/
    String selecteditem = null;

    /*ID's*/
    String searchitem, feedbackid, time, timeformat;
    /**
     * Read from shared preferences by nfn_FB_init and sent with every validate, list and search
     * request.
     */
    String appid, deviceid;

    /*others*/
    int current_page, page_no, searchImgId;
    /**
     * searchPlateId and close hold the resource ids of SearchView's internal plate and close
     * button, looked up by name in onCreate.
     */
    int searchPlateId, close;
    /**
     * is_first set to true means the next list response replaces the shown list instead of
     * appending to it. It starts true and is set again on a spinner change or when the query is
     * cleared.
     */
    Boolean is_first = true, is_created;
    boolean is_upvoted;

    /*ArrayList for model*/
    private ArrayList<ResponseFeedData.Feedbacks> al_response_data_list, al_loadmorelist, al_filter;


    /*Class Objects*/
    SharedPreferenceBetterHQ sp_feedback;
    /**
     * Loading dialog shown before validation and some list loads. The validate and list listeners
     * dismiss it.
     */
    ProgressDialog pd_feedback;
    NetworkConnection cls_networkconnection;
    /**
     * Holds whichever request was built last; it is replaced on every validate, list or search
     * call.
     */
    GsonRequest gson_request;
    /**
     * Queue shared through the singleton, so the cancelAll calls below also drop requests queued
     * elsewhere on it.
     */
    RequestQueue requestQueue;
    /**
     * The adapter renders al_response_data_list and is notified after every change to that list.
     */
    Feedbackadapter rl_adapter_feedback;

    /*Log tag*/
    public static final String nfn_TAG = Feedback.class.getSimpleName();

    /*Font type for nfn icons*/
    Typeface font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        /**Set Custom Toolbar as ActionBar**/
        try{
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            /**Enable Back Button in Custom Toolbar**/
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            /**Enable Show Title in Custom Toolbar**/
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }


        /*Layout Object Creation*/
        linearparent = (LinearLayout) findViewById(R.id.linearparent);
        ll_search = (LinearLayout) findViewById(R.id.linear_search);
        ll_rvparent = (LinearLayout) findViewById(R.id.l1_rvparent);
        rl_feedback = (RelativeLayout) findViewById(R.id.parent);

        /*TextView Object creation*/
        lbl_emptystate = (TextView) findViewById(R.id.emptystate);
        lbl_network_check = (TextView) findViewById(R.id.network);
        lbl_search_result = (TextView) findViewById(R.id.searchresults);
        lbl_invalidappid = (TextView) findViewById(R.id.invalidappid);
        divider = (TextView) findViewById(R.id.divider);

        /*Search Divider*/
        search_fb_divider_view = findViewById(R.id.view4);

        /*Button Object creation*/
        btn_weblink = (Button) findViewById(R.id.bhqweblink);

        /*SwipeRefreshLayout Object Creation*/
        swipecontainer = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        /*Search Object creation*/
        searchView = (SearchView) findViewById(R.id.search);

        /*RecyclerView Object creation*/
        rv_feedback = (RecyclerView) findViewById(R.id.recycle_View);

        /*Spinner object creation*/
        category_spinner = (Spinner) findViewById(R.id.filter);

        // al_response_data_list is the same instance handed to the adapter below. It is only ever
        // cleared and refilled, never reassigned, so the adapter keeps seeing the current data.
        al_response_data_list = new ArrayList<ResponseFeedData.Feedbacks>();//Initialize
        al_loadmorelist = new ArrayList<ResponseFeedData.Feedbacks>();//Initialize
        al_filter = new ArrayList<ResponseFeedData.Feedbacks>();//Initialize

        /**Load NFN icon Typeface**/
        font = Typeface.createFromAsset(getAssets(), "fonts/nfn_bhqicons.ttf");

        /*Class objects creation*/
        requestQueue = BHQVolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
        cls_networkconnection = new NetworkConnection(getApplicationContext());
        sp_feedback = new SharedPreferenceBetterHQ(getApplicationContext());

        /**Feedback RecyclerView Intiialization**/
        rv_feedback.setHasFixedSize(true);
        linear_layout_manager = new LinearLayoutManager(this);
        rv_feedback.setLayoutManager(linear_layout_manager);
        rl_adapter_feedback = new Feedbackadapter(getApplicationContext(), al_response_data_list);
        rv_feedback.setAdapter(rl_adapter_feedback);


        // This must run before any request is built, since the validate, list and search
        // parameters use appid and deviceid.
        nfn_FB_init();

        /*Spinner Array adapter creation*/
        String[] nfn_filter = getResources().getStringArray(R.array.bhq_filter_array);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nfn_filter);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category_spinner.setAdapter(dataAdapter);

        /**Connect to BHQ website button**/
        btn_weblink.setOnClickListener(this);

        /*On selecting spinner item*/
        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Positions map to the filter keys sent to the server, so this order must match
            // bhq_filter_array.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // AllFeeds
                        selecteditem = "AllFeeds";
                        break;
                    case 1:
                        // Feature
                        selecteditem = "Feature";
                        break;
                    case 2:
                        // Bug
                        selecteditem = "Bug";
                        break;
                    case 3:
                        // Fixed
                        selecteditem = "Fixed";
                        break;
                    case 4:
                        // MyPost
                        selecteditem = "MyPost";
                        break;
                }
                // Choosing a filter restarts paging: the list is emptied and the next list
                // response replaces it.
                is_first = true;
                current_page = 1;
                page_no = 1;
                al_response_data_list.clear();

                if (cls_networkconnection.isOnline()) {
                    /*Loading Dialog Display*/
                    pd_feedback = BHQProgressDialog.showdialog(Feedback.this, "Loading...");
                    // The app ID is validated before listing, and APPIDSuccess starts the actual
                    // list load.
                    AppIDCheck();
                } else {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                    callNoconnection();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        /*Swipe Refresh object initialize*/
        swipecontainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the list first, so the request's offset, which is the list size,
                // is 0 and the first page is fetched again.
                if (cls_networkconnection.isOnline()) {
                    al_response_data_list.clear();
                    swipecontainer.setRefreshing(true);
                    ListAllFeedbacks(current_page);
                } else {
                    callNoconnection();
                }
                // The indicator is hidden right after the request is queued rather than when the
                // response arrives.
                swipecontainer.setRefreshing(false);
            }
        });



        /*Scroll Listener Initialization*/
        rv_feedback.addOnScrollListener(new RecyclerViewOnScrollListener(linear_layout_manager) {
            @Override
            public void onLoadMore(int page) {
                // More is requested only after the first page has arrived, only while the list
                // size is a multiple of 10, meaning the last page was full, and not while search
                // results are shown. For example, 20 items fetches again, but 23 items stops.
                if ((!is_first) && (al_response_data_list.size() % 10 == 0) && TextUtils.isEmpty(searchView.getQuery())) {
                    loadMoreData(page_no);
                }
            }
        });



        rl_adapter_feedback.SetOnItemClickListener(new Feedbackadapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes al_response_data_list, which is the list the adapter shows,
                // so the tapped row's id and flags are passed to the detail screen.
                feedbackid = al_response_data_list.get(position).getId();
                is_created = Boolean.valueOf(al_response_data_list.get(position).getIs_created());
                is_upvoted = Boolean.valueOf(al_response_data_list.get(position).getIs_upvote());
                Intent intent = new Intent(Feedback.this, Feedbackdetails.class);
                intent.putExtra("Feedback_id", feedbackid);
                intent.putExtra("Value", is_created);
                intent.putExtra("Upvoted", is_upvoted);
                startActivity(intent);

            }
        });

        assert searchView != null;
        searchView.setIconifiedByDefault(false);
        // Expanded but unfocused, so the box is visible without raising the keyboard on entry.
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(this);
        // The framework's internal search icon is looked up by resource name and given 0x0 layout
        // params to hide it. Next, the plate background is made transparent.
        searchImgId = getApplicationContext().getResources().getIdentifier("android:id/search_mag_icon", null, null);
        searchImage = (ImageView) searchView.findViewById(searchImgId);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,0);
        searchImage.setLayoutParams(lp);
        searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlateView = searchView.findViewById(searchPlateId);
        if (searchPlateView != null) {
            searchPlateView.setBackgroundColor(Color.TRANSPARENT);
        }

        close = getApplicationContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        closeicon = (ImageView) searchView.findViewById(close);
        // Setting an empty query makes SearchView call onQueryTextChange with "", which reloads
        // the full list.
        closeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cls_networkconnection.isOnline()) {
                    rl_adapter_feedback.notifyDataSetChanged();
                    lbl_search_result.setVisibility(View.INVISIBLE);
                    searchView.setQuery("", false);
                    lbl_emptystate.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), "Check internet connection", Toast.LENGTH_LONG).show();
                    callNoconnection();
                }

            }
        });


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /*Appid and device id assigned*/
    private void nfn_FB_init() {
        appid = sp_feedback.getApp_ID();
        deviceid = sp_feedback.getDevice_id();
    }

    /**
     * page_no only records the page number; the server offset actually comes from the current
     * list size in ListAllFeedbacks.
     */
    private void loadMoreData(int page_no) {

        ListAllFeedbacks(page_no);
    }

    /*Posting Request*/
    private void ListAllFeedbacks(int current_page) {
        // The argument is stored as the page number, but the request's offset is
        // al_response_data_list.size(). After a 10-item first page, the next call asks for items
        // from offset 10.
        page_no = current_page;
        gson_request = new GsonRequest<ResponseFeedData>(Request.Method.POST, APIHandler.listall, ResponseFeedData.class, RequestParams.ListAllfeedbacks(getApplicationContext(), appid, deviceid, selecteditem, al_response_data_list.size()), ListAllAPISuccess(), ListAllAPIFailure());
        // 500000 ms socket timeout, with Volley's default retry count and backoff.
        gson_request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The filter matches every request, so any pending validate, list or search request is
        // cancelled and only this one delivers a response.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.add(gson_request);

    }

    /*Get Reponse Success Listener*/
    private Response.Listener<ResponseFeedData> ListAllAPISuccess() {
        return new Response.Listener<ResponseFeedData>() {
            @Override
            public void onResponse(ResponseFeedData responseFeedData) {
                try {

                    // Assumes a dialog has already been created; any exception here, or in the
                    // rest of this block, is caught and printed below.
                    if (pd_feedback.isShowing())
                        pd_feedback.dismiss();
                    if (swipecontainer.isRefreshing()) {
                        swipecontainer.setRefreshing(false);
                    }

                    /*Clear Focus while Loading View*/
                    searchView.clearFocus();
                    //Change visibility
                    ChangeVisibility.isNetworkAvailable(ll_rvparent, ll_search, search_fb_divider_view, btn_weblink);

                    // First page: the list is replaced and page_no becomes 2 for the next scroll
                    // load. The server time needs at least 19 characters, because substring(10,
                    // 19) takes the characters at positions 10 to 18.
                    if (is_first) {
                        al_response_data_list.clear();
                        al_response_data_list.addAll(responseFeedData.getFeedbacks());
                        is_first = false;
                        time = responseFeedData.getTime();
                        timeformat = time.substring(10, 19);
                        page_no = 2;

                    } else {
                        // Both branches do the same thing: advance page_no and append the
                        // received page to the shown list.
                        if (al_response_data_list.size() == 10) {
                            page_no++;//increment page number
                            //do paginated request calls
                            al_loadmorelist.clear();
                            al_loadmorelist.addAll(responseFeedData.getFeedbacks());
                            al_response_data_list.addAll(al_loadmorelist);
                        } else {
                            page_no++;//increment page number
                            //do paginated request calls
                            al_loadmorelist.clear();
                            al_loadmorelist.addAll(responseFeedData.getFeedbacks());
                            al_response_data_list.addAll(al_loadmorelist);
                        }
                    }
                    // An empty result switches to the empty-state view and resets page_no to 1.
                    if (al_response_data_list.size() == 0) {
                        /*Call Empty state*/
                        EmptyState(true);
                        page_no = 1;
                    } else {
                        /*Call Non- Empty state*/
                        EmptyState(false);

                        int cursize = rl_adapter_feedback.getItemCount();
                        rl_adapter_feedback.notifyItemRangeInserted(cursize, al_response_data_list.size() - 2);
                    }
                    // Assigns the same list instance back to the adapter, then asks for a full
                    // rebind.
                    rl_adapter_feedback.response_data_list = al_response_data_list;
                    rl_adapter_feedback.notifyDataSetChanged();//notifying adapter to update values
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /*Get Reponse Failure Listener*/
    private Response.ErrorListener ListAllAPIFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures close the loading dialog, are logged, shown as a toast and followed by
                // the failure alert dialog.
                if (pd_feedback != null && pd_feedback.isShowing())
                    pd_feedback.dismiss();
                Log.e(nfn_TAG, "ErrResponseFeedback:" + volleyError.getMessage());
                Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
                FailureAlertDaialog alert = new FailureAlertDaialog(Feedback.this);
                alert.show();
            }
        };
    }

    private void FeedbackSearch() {
        // al_filter is always empty here, because the search success listener clears it after
        // copying, so each search is sent with offset 0.
        gson_request = new GsonRequest<ResponseFeedData>(Request.Method.POST, APIHandler.searchurl, ResponseFeedData.class, RequestParams.FeedbackSearchParams(getApplicationContext(), appid, deviceid, searchitem, al_filter.size()), FeedbackSearchAPISuccess(), FeedbackSearchAPIFailure());
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.add(gson_request);
    }

    private Response.Listener<ResponseFeedData> FeedbackSearchAPISuccess() {
        return new Response.Listener<ResponseFeedData>() {
            @Override
            public void onResponse(ResponseFeedData responseFeedData) {
                // The received feedbacks are copied into the shown list before al_filter is
                // cleared. The adapter therefore keeps its results, and the next search again
                // sends offset 0.
                al_filter = responseFeedData.getFeedbacks();
                // Empties the shared queue's response cache after each search result.
                requestQueue.getCache().clear();
                al_response_data_list.clear();
                al_response_data_list.addAll(al_filter);
                al_filter.clear();
                rl_adapter_feedback.notifyDataSetChanged();
                // With results, the "no results" label is hidden. Without results, the empty-state
                // text is hidden and the label names the query.
                if (al_response_data_list.size() > 0) {
                    lbl_search_result.setVisibility(View.GONE);
                } else {
                    lbl_emptystate.setVisibility(View.GONE);         //Empty State Change
                    lbl_search_result.setVisibility(View.VISIBLE);
                    lbl_search_result.setText("No Search results found for " + searchitem);
                }
            }
        };
    }

    private Response.ErrorListener FeedbackSearchAPIFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(nfn_TAG, "ErrResponsesearch:" + volleyError.getMessage());
                Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
            }
        };
    }


    /**EmptyState Function**/
    private void EmptyState(boolean is_empty) {
        if (is_empty) {
            // selecteditem must be set by the spinner before this runs. AllFeeds gets a welcome
            // prompt, and every other filter gets a generic message.
            if (selecteditem.equals("AllFeeds")) {
                lbl_emptystate.setText("Well, hello there! Get started by suggesting a new feature or reporting a bug.");
                ChangeVisibility.EmptyState(lbl_emptystate, ll_rvparent, ll_search);
            } else {
                lbl_emptystate.setText("Nothing to show at the moment.");
            }
            ChangeVisibility.EmptyState(lbl_emptystate, ll_rvparent, ll_search);
        } else {
            ChangeVisibility.NonEmptyStateVisibility(lbl_emptystate, ll_rvparent, ll_search);
        }
    }

    /*No Network connectivity Function*/
    private void callNoconnection() {
        // Switches to the offline view. Tapping the label retries the list load when back online
        // and otherwise leaves the label visible.
        ChangeVisibility.NoInternetConnection(lbl_network_check, ll_rvparent, ll_search, search_fb_divider_view, btn_weblink);
        lbl_network_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lbl_network_check.setVisibility(View.GONE);
                if (cls_networkconnection.isOnline()) {
                    pd_feedback = BHQProgressDialog.showdialog(Feedback.this, "Loading...");
                    ListAllFeedbacks(current_page);
                } else {
                    lbl_network_check.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bhqweblink:
                Intent webactivity = new Intent(getApplicationContext(), BetterhqWeb.class);
                startActivity(webactivity);
                break;
        }

    }


    @Override
    public boolean onQueryTextSubmit(String query) {

        // Fired when a submission is made
        if (!query.isEmpty()) {
            query = query.toLowerCase();
            searchitem = query;
            FeedbackSearch();
            searchView.clearFocus();
        } else {
            ListAllFeedbacks(current_page);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        //Fired when text is typed inside the search box
        if (!query.isEmpty()) {
            btn_weblink.setVisibility(View.GONE);
            query = query.toLowerCase();
            searchitem = query;
            if (cls_networkconnection.isOnline()) {
                FeedbackSearch();
            } else {
                Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                callNoconnection();
            }
        } else {
            // Clearing the query returns to the full list: paging restarts in replace mode and a
            // loading dialog covers the reload.
            al_response_data_list.clear();
            pd_feedback = BHQProgressDialog.showdialog(this, "Loading...");
            is_first = true;
            ListAllFeedbacks(current_page);
            lbl_search_result.setVisibility(View.GONE);
            btn_weblink.setVisibility(View.VISIBLE);
            lbl_emptystate.setVisibility(View.GONE);
        }
        return true;
    }


    /*Checking App ID is valid request*/
    private void AppIDCheck() {
        // Validation uses a 30000 ms timeout and, like the others, cancels any pending request on
        // the queue.
        gson_request = new GsonRequest<AppCheck>(Request.Method.POST, APIHandler.appcheck, AppCheck.class, RequestParams.Validate(getApplicationContext(), appid, deviceid), APPIDSuccess(), APPIDFailure());
        gson_request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.add(gson_request);

    }

    /*Get Checking appid Reponse failure Listener*/
    private Response.ErrorListener APPIDFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed validation closes the loading dialog shown by the spinner handler,
                // logs and tells the user.
                if (pd_feedback.isShowing())
                    pd_feedback.dismiss();
                Log.e("Response", "Please Check");
                Toast.makeText(getApplicationContext(), "Oops. Network connection timed out", Toast.LENGTH_LONG).show();
            }
        };
    }

    /*Get Checking appid Reponse Success Listener*/
    private Response.Listener<AppCheck> APPIDSuccess() {
        return new Response.Listener<AppCheck>() {
            @Override
            public void onResponse(AppCheck appCheck) {
                try {
                    // Status strings are compared exactly as the server sends them. With "sucess"
                    // the list loads, and with "fail" the invalid-app label shows and the stored
                    // preferences are reset. Any other status leaves the dialog showing.
                    if (appCheck.getStatus().equals("sucess")) {
                        if (pd_feedback.isShowing())
                            pd_feedback.dismiss();
                        Log.e("SuccessFully", "Initialized");

                        /*Checking appid and device id is not empty get the details*/
                        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(deviceid)) {
                            ListAllFeedbacks(current_page);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please contact support team", Toast.LENGTH_LONG).show();
                        }

                    } else if (appCheck.getStatus().equals("fail")) {
                        if (pd_feedback.isShowing())
                            pd_feedback.dismiss();
                        lbl_invalidappid.setVisibility(View.VISIBLE);
                        sp_feedback.reset();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.feedbackaddnew, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.newfield:
                // A stored app ID of length 0 blocks opening the add-feedback screen.
                if (sp_feedback.getApp_ID().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please contact support team", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Feedback.this, AddNewFeedback.class);
                    startActivity(intent);
                }

        }


        // Reached after the add item is handled, since that case does not return; only Home
        // returns true directly.
        return super.onOptionsItemSelected(item);
    }
}
