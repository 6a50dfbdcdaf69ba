/*
 * Shows the FAQ categories fetched from a server and lets the user search them. On create, when
 * online, it shows a progress dialog and sends an app-check request; a "sucess" status leads to
 * the category request, whose result fills the adapter's data list. Typing in the search view
 * sends a search request, and its result becomes the adapter's filter list. The flag isfirst is
 * shared between these callbacks and the item click listener. It decides whether a tapped position
 * indexes the category list, opening FaqQuestion, or the search list, opening FaqQuestionDetail.
 * Each request first cancels every pending request in the shared Volley queue, so only the latest
 * one can deliver.
 */
package lorvevex.betterhq;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;

import lorvevex.betterhq.adapter.FaqCategoryAdapter;
import lorvevex.betterhq.http.GsonRequest;
import lorvevex.betterhq.model.AppCheck;
import lorvevex.betterhq.model.FAQResponse;
import lorvevex.betterhq.model.SearchResponse;
import lorvevex.betterhq.utils.APIHandler;
import lorvevex.betterhq.utils.BHQProgressDialog;
import lorvevex.betterhq.utils.BHQVolleySingleton;
import lorvevex.betterhq.utils.ChangeVisibility;
import lorvevex.betterhq.utils.NetworkConnection;
import lorvevex.betterhq.utils.RecyclerviewOnItemClickListener;
import lorvevex.betterhq.utils.RequestParams;
import lorvevex.betterhq.utils.SharedPreferenceBetterHQ;

public class FaqCatgory extends AppCompatActivity implements SearchView.OnQueryTextListener{

    Context context = this;
    public static final String nfn_TAG = FaqCatgory.class.getSimpleName();
    RecyclerView rv_faqcategory;
    LinearLayoutManager linear_layoutmanager;
    FaqCategoryAdapter rl_adapter_faq_category;
    RequestQueue requestQueue;
    GsonRequest gson_request;
    APIHandler cls_apihandler;
    SharedPreferenceBetterHQ sharedpreference;

    //Recyclerview array list
    public ArrayList<FAQResponse.Faq> al_data_list;

    ProgressDialog FAQ_progress;
    NetworkConnection cls_networkconnection;

    //Handles App id
    String appID;
    String deviceID;

    /**
     * True while the adapter shows categories (set by a category response, and by a submit to
     * match what the adapter still shows); false after a search response. The item click listener
     * reads it to pick which list a position belongs to.
     */
    Boolean isfirst = true;

    SearchView searchView;
    String searchitem;
    /**
     * Framework view ids found by name at runtime, used to reach the SearchView's inner magnifier
     * icon, plate and close button.
     */
    int searchImgId;
    int closeicon;
    ImageView im_closeicon;
    ImageView im_searchImage;
    int searchPlateId;

    View search_divider_view;
    LinearLayout ll_faqsearch;
    LinearLayout ll_rv;

    TextView lbl_network_check;
    TextView lbl_emptystate;
    TextView lbl_invalidapp;
    Button btn_weblink;

    //Search Variables
    public ArrayList<SearchResponse.Faq> al_filterlist;
    /**
     * Passed to the adapter only once, at construction; later switches are written straight to the
     * adapter's own issearch field, not to this one.
     */
    Boolean issearch = false;
    TextView lbl_search_result;
    /**
     * Values of the last tapped search result, copied into the intent for FaqQuestionDetail.
     */
    String sc_response;
    String sc_question;
    String sc_category;
    String search_category_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_catgory);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar() can return null; the exception is caught and printed, and the
        // screen then has no up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        al_data_list = new ArrayList<>();
        al_filterlist = new ArrayList<>();

        lbl_network_check = (TextView) findViewById(R.id.tv_network);
        lbl_search_result = (TextView) findViewById(R.id.searchresults);
        lbl_invalidapp = (TextView) findViewById(R.id.tv_invalidapp);
        btn_weblink = (Button) findViewById(R.id.bhqfaqlink);
        lbl_emptystate = (TextView) findViewById(R.id.faqemptystate);


        searchView = (SearchView) findViewById(R.id.search);
        search_divider_view = findViewById(R.id.view);
        rv_faqcategory = (RecyclerView) findViewById(R.id.rlfaqcategory);
        ll_faqsearch = (LinearLayout)findViewById(R.id.ll_searchparent);
        ll_rv = (LinearLayout)findViewById(R.id.l1_rvparent);

        cls_apihandler = new APIHandler(getApplicationContext());
        cls_networkconnection = new NetworkConnection(getApplicationContext());
        // The queue comes from a singleton, so the cancelAll calls below reach every request in
        // it, not only this screen's.
        requestQueue = BHQVolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
        sharedpreference = new SharedPreferenceBetterHQ(getApplicationContext());
        linear_layoutmanager  = new LinearLayoutManager(this);

        btn_weblink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent bhqweb = new Intent(getApplicationContext(), BetterhqWeb.class);
                startActivity(bhqweb);
            }
        });

        // Must run before any request is built, because every request sends the app and device ids
        // that init reads from shared preferences.
        init();
        rv_faqcategory.setHasFixedSize(true);
        rv_faqcategory.setLayoutManager(linear_layoutmanager);

        // The adapter starts with the two empty lists; the response callbacks later assign new
        // list objects to its data_list and filterlist fields and call notifyDataSetChanged.
        rl_adapter_faq_category = new FaqCategoryAdapter(getApplicationContext(),al_data_list,al_filterlist,issearch);
        rv_faqcategory.setAdapter(rl_adapter_faq_category);

        // The dialog shown here is dismissed in APPIDSuccess, APPIDFailure or APISuccess. When
        // offline, no request is sent and the no-connection views are shown instead.
        if(cls_networkconnection.isOnline()){
            FAQ_progress= BHQProgressDialog.showdialog(FaqCatgory.this, "Loading...");
            AppIDCheck();
        }
        else {
            Toast.makeText(getApplicationContext(),"No internet connection",Toast.LENGTH_SHORT).show();
            callNoconnection();
        }

        rv_faqcategory.addOnItemTouchListener(
                new RecyclerviewOnItemClickListener(context,new RecyclerviewOnItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Category mode: the whole Faq at this position is sent as JSON, so
                        // FaqQuestion can rebuild it with Gson and read its questions and
                        // category.
                        if(isfirst){
                            Gson gson = new Gson();
                            Intent intent = new Intent(getApplicationContext(),FaqQuestion.class);
                            intent.putExtra("Appid",appID);
                            intent.putExtra("Deviceid",deviceID);
                            intent.putExtra("Question",gson.toJson(al_data_list.get(position)));
                            intent.putExtra("Category",gson.toJson(al_data_list.get(position).getCategory()));
                            startActivity(intent);
                        }

                        else{
                            // Search mode: the position indexes al_filterlist, and the answer goes
                            // straight to the detail screen with the flag SearchView set to true.
                            Intent intent = new Intent(getApplicationContext(),FaqQuestionDetail.class);
                            sc_response = al_filterlist.get(position).getResponeses();
                            sc_question  = al_filterlist.get(position).getQuestion();
                            sc_category = al_filterlist.get(position).getCategory();

                            // Strips leading whitespace and upper-cases the first character, e.g.
                            // "  billing" becomes "billing" and then "Billing". charAt(0) needs at
                            // least one non-space character in the category.
                            search_category_header = sc_category.replaceAll("^\\s+", "");
                            search_category_header = (search_category_header.charAt(0)+"").toUpperCase()+search_category_header.subSequence(1,search_category_header.length());

                            intent.putExtra("Response",sc_response);
                            intent.putExtra("Question",sc_question);
                            intent.putExtra("SearchView",true);
                            intent.putExtra("SearchCategory",search_category_header);
                            startActivity(intent);
                        }


                    }
                })
        );

        //Search View
        searchView.setIconifiedByDefault(false);
        // Expands the field and then drops focus, so the search box is shown open without taking
        // input focus when the screen opens.
        searchView.onActionViewExpanded();
        searchView.clearFocus();
        searchView.setFocusable(false);
        searchView.setOnQueryTextListener(this);

        //SearchView
        searchImgId = context.getResources().getIdentifier("android:id/search_mag_icon", null, null);
        im_searchImage = (ImageView) searchView.findViewById(searchImgId);
        // Zero-by-zero layout params shrink the magnifier icon so it takes no space.
        im_searchImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

        searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlateView = searchView.findViewById(searchPlateId);
        // Only the plate lookup is null-checked; the icon and close-button lookups are used
        // directly.
        if (searchPlateView != null) {
            searchPlateView.setBackgroundColor(Color.TRANSPARENT);
        }

        //SearchView CloseIcon
        closeicon = context.getResources().getIdentifier("android:id/search_close_btn", null, null);
        im_closeicon = (ImageView) searchView.findViewById(closeicon);
        // Replaces the close button's own handling: when online it reloads the categories, hides
        // the result label and empties the query without submitting it.
        im_closeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cls_networkconnection.isOnline()){
                    FAQ_Category_API();
                    lbl_search_result.setVisibility(View.GONE);
                    searchView.setQuery("", false);

                }
                else {
                    callNoconnection();
                }

            }
        });

    }


    /**
     * Either id may come back empty; APPIDSuccess checks for that before asking for categories.
     */
    private void init() {
        appID = sharedpreference.getApp_ID();
        deviceID = sharedpreference.getDevice_id();
    }

    //Method to fetch the array list of Category

    private void FAQ_Category_API(){
        // POST to the category URL with params built from the app and device ids.
        // DefaultRetryPolicy(10000, 1, 1.0) allows one retry, and the timeout grows by timeout
        // times multiplier, so the first try waits 10000 ms and the retry 20000 ms.
        gson_request = new GsonRequest<FAQResponse>(Request.Method.POST, APIHandler.faqurl,FAQResponse.class,
                RequestParams.FAQCategoryParams(getApplicationContext(),appID,deviceID),APISuccess(),APIFailure());
        gson_request.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));

        // A filter that always returns true cancels every pending request, including an app check
        // or a search still in flight. Cancelled requests call neither their success nor their
        // error listener.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.add(gson_request);
    }

    /**
     * Any category failure leaves this screen: BetterHQ is started with FLAG_ACTIVITY_CLEAR_TOP,
     * which finishes the activities above an existing BetterHQ in the task.
     */
    private Response.ErrorListener APIFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.e(nfn_TAG,"ErrResponseFAQ:"+volleyError.getMessage());
                Intent intent = new Intent(getApplicationContext(),BetterHQ.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };
    }

    /**
     * Dismisses the dialog, then puts the response list into the adapter and switches back to
     * category mode. If the response's list is null, the size check throws, and the catch leaves
     * the views as they were.
     */
    private Response.Listener<FAQResponse> APISuccess() {
        return new Response.Listener<FAQResponse>() {
            @Override
            public void onResponse(FAQResponse response) {
                try {
                    btn_weblink.setVisibility(View.VISIBLE);
                    if(FAQ_progress.isShowing()){
                        FAQ_progress.dismiss();
                    }
                    // From here al_data_list and the adapter's data_list are the same object, so a
                    // later clear() on either empties both.
                    al_data_list =response.getFaq();
                    if(al_data_list.size() > 0)
                    {
                        ChangeVisibility.isNetworkAvailable(ll_rv,ll_faqsearch,search_divider_view,btn_weblink);
                        rl_adapter_faq_category.issearch = false;
                        rl_adapter_faq_category.data_list = al_data_list;
                        rl_adapter_faq_category.notifyDataSetChanged();
                        isfirst = true;
                    }
                    // An empty category list hides the search box and shows the empty-state label;
                    // otherwise the list views are shown again.
                    if(al_data_list.size() == 0){
                        searchView.setVisibility(View.GONE);
                        EmptyState(true);
                    }
                    else{
                        EmptyState(false);
                        searchView.setVisibility(View.VISIBLE);
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Chooses one of two ChangeVisibility helpers, both of which are given the empty label and the
     * two list containers.
     */
    private void EmptyState(boolean empty) {
        if(empty)
        {
            ChangeVisibility.EmptyState(lbl_emptystate,ll_rv,ll_faqsearch);
        }
        else
        {
            ChangeVisibility.NonEmptyStateVisibility(lbl_emptystate,ll_rv,ll_faqsearch);
        }

    }

    /**
     * Shows the no-connection views and makes the network label a retry button. A successful retry
     * goes straight to the category request and skips the app check. The listener is set again on
     * every call.
     */
    private void callNoconnection() {
        ChangeVisibility.NoInternetConnection(lbl_network_check,ll_rv,ll_faqsearch,search_divider_view,btn_weblink);
        lbl_network_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lbl_network_check.setVisibility(View.GONE);
                if(cls_networkconnection.isOnline()){
                    FAQ_progress= BHQProgressDialog.showdialog(FaqCatgory.this, "Loading...");
                    FAQ_Category_API();
                }
                else {
                    lbl_network_check.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A non-empty query is lower-cased and searched; an empty submit reloads the categories
     * without a progress dialog. Until the new response arrives, isfirst follows the rows the
     * adapter still shows, so a tap meanwhile indexes the list it sees.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        if( ! s.isEmpty() ) {
            s = s.toLowerCase();
            searchitem = s ;
            FAQ_SearchAPI();
            searchView.clearFocus();

        }
        else {
            FAQ_Category_API();
        }
        isfirst = !rl_adapter_faq_category.issearch;

        // Returning true tells SearchView the submit has been handled.
        return true;
    }

    /**
     * Every non-empty change sends a search. Because FAQ_SearchAPI cancels pending requests first,
     * typing "abc" leaves only the request for "abc" able to deliver. Clearing the text restores
     * the category list.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        if( ! s.isEmpty() ) {
            btn_weblink.setVisibility(View.GONE);
            s = s.toLowerCase();
            searchitem = s ;
            if(cls_networkconnection.isOnline()){
                lbl_network_check.setVisibility(View.GONE);
                lbl_emptystate.setVisibility(View.GONE);
                FAQ_SearchAPI();
            }
            else {
                Toast.makeText(getApplicationContext(),"No internet connection",Toast.LENGTH_SHORT).show();
                callNoconnection();
            }

        }
        else {
            try
            {
                // Clearing the shared list empties the adapter's category rows at once, before the
                // reload arrives.
                al_data_list.clear();
                FAQ_progress= BHQProgressDialog.showdialog(FaqCatgory.this, "Loading...");
                FAQ_Category_API();
                lbl_search_result.setVisibility(View.GONE);
                rl_adapter_faq_category.notifyDataSetChanged();
                btn_weblink.setVisibility(View.VISIBLE);
                lbl_network_check.setVisibility(View.GONE);
            }
            catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Same pattern as FAQ_Category_API, but with the lower-cased searchitem added to the params
     * and a 50000 ms timeout, so the single retry waits 100000 ms.
     */
    private void FAQ_SearchAPI() {
        gson_request = new GsonRequest<SearchResponse>(Request.Method.POST, APIHandler.faqsearchurl,SearchResponse.class,
                RequestParams.SearchParams(getApplicationContext(),appID,deviceID,searchitem),SearchAPISuccess(),SearchAPIFailure());
        gson_request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));

        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.add(gson_request);
    }

    /**
     * Empties the category list and gives the adapter the search results in search mode. With no
     * hits, the label shows the lower-cased term; with hits it turns INVISIBLE, keeping its space,
     * not GONE.
     */
    private Response.Listener<SearchResponse> SearchAPISuccess() {
        return new Response.Listener<SearchResponse>() {
            @Override
            public void onResponse(SearchResponse response) {
                al_data_list.clear();
                al_filterlist = response.getFaqresponse();
                rl_adapter_faq_category.issearch = true;
                rl_adapter_faq_category.filterlist = al_filterlist;
                rl_adapter_faq_category.notifyDataSetChanged();
                isfirst = false;
                if(al_filterlist.size()>0){
                    lbl_search_result.setVisibility(View.INVISIBLE);
                }
                else{
                    lbl_search_result.setVisibility(View.VISIBLE);
                    lbl_search_result.setText("No Search results found for "+searchitem);
                }
            }
        };
    }

    /**
     * Only logs and shows a toast; the lists, the adapter and isfirst stay as they were.
     */
    private Response.ErrorListener SearchAPIFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(nfn_TAG,"ErrResponseFAQSearch:"+volleyError.getMessage());
                Toast.makeText(getApplicationContext(),"Oops. Could not complete your request",Toast.LENGTH_LONG).show();
            }
        };
    }

    //Method to request for Application Authentication
    private void AppIDCheck(){
        // The app-check POST uses a 30000 ms timeout, so its one retry waits 60000 ms. Its success
        // callback is the only place that starts the first category load.
        gson_request = new GsonRequest<AppCheck>(Request.Method.POST, APIHandler.appcheck,AppCheck.class, RequestParams.Validate(getApplicationContext(),appID,deviceID)
                ,APPIDSuccess(),APPIDFailure());
        gson_request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.add(gson_request);

    }

    /**
     * The loading dialog is dismissed and a toast is shown; no category request follows.
     */
    private Response.ErrorListener APPIDFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(FAQ_progress.isShowing()){
                    FAQ_progress.dismiss();
                }
                Toast.makeText(getApplicationContext(),"Oops. Network connection timed out",Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * The status is compared exactly with "sucess" and "fail", and any other value does nothing. A
     * null status throws inside the try and is caught. On "fail" the invalid-app label is shown
     * and the stored preferences are reset.
     */
    private Response.Listener<AppCheck> APPIDSuccess() {
        return new Response.Listener<AppCheck>() {
            @Override
            public void onResponse(AppCheck response) {
                try {
                    if(response.getStatus().equals("sucess")){

                        if(FAQ_progress.isShowing()){
                            FAQ_progress.dismiss();
                        }
                        Log.e("SuccessFully","Initialized");
                        // Even after a passed check, the categories are requested only when both
                        // ids are non-empty.
                        if(TextUtils.isEmpty(appID) || TextUtils.isEmpty(deviceID))
                        {
                            Toast.makeText(getApplicationContext(),"Please contact support team",Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            FAQ_Category_API();
                        }

                    }
                  else if(response.getStatus().equals("fail")){
                        if(FAQ_progress.isShowing()){
                            FAQ_progress.dismiss();
                        }
                        lbl_invalidapp.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(),"Please contact support team",Toast.LENGTH_SHORT).show();
                        sharedpreference.reset();
                    }

                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            }
        };
    }

    //Handles the Menu and its items
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, is handled like the back button.
        switch (item.getItemId())
        {
            //This ID represents the Home or Up button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

}
