/*
 * Shows feedback posts in a RecyclerView and lets the user toggle an upvote on each post through
 * Volley POST requests. onCreateViewHolder loads the app id and device id from
 * SharedPreferenceBetterHQ into adapter fields, which the vote requests send later.
 * onBindViewHolder fills a row and installs a header click handler that flips the icons at once
 * and then calls unupVote or Upvote. On a success reply those methods update the row's item and
 * call notifyDataSetChanged, so every row rebinds from response_data_list. A separate listener,
 * set with SetOnItemClickListener, receives taps on the whole row.
 */
package lorvevex.betterhq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import lorvevex.betterhq.R;
import lorvevex.betterhq.http.GsonRequest;
import lorvevex.betterhq.model.ResponseFeedData;
import lorvevex.betterhq.model.UnupvoteModel;
import lorvevex.betterhq.model.UpVotedModel;
import lorvevex.betterhq.utils.APIHandler;
import lorvevex.betterhq.utils.NetworkConnection;
import lorvevex.betterhq.utils.RequestParams;
import lorvevex.betterhq.utils.SharedPreferenceBetterHQ;

public class Feedbackadapter extends RecyclerView.Adapter<Feedbackadapter.MyViewHolder> {

    /**
     * This is the caller's list, held by reference. Vote replies write the new count and is_upvote
     * flag straight into its elements.
     */
    public ArrayList<ResponseFeedData.Feedbacks> response_data_list=new ArrayList<ResponseFeedData.Feedbacks>();

    public Context context;
    
    String FBview_title;
    String FBview_id;
    
    public Feedbackadapter.OnItemClickListener mItemClickListener;
    
    LayoutInflater inflater;

    Typeface font;
    
    String FBview_appID;
    String device_id;
    /**
     * Holds the id of the post tapped most recently. One field serves every row, so each tap
     * overwrites it. It is read when a request is built and again when the cancelAll filter runs.
     */
    String FBview_feedbackid;

    String FBview_upvoteno;
    String type;
    String FBview_unupvoteno;
    
    /**
     * The field is static, so one Volley queue is shared by every Feedbackadapter instance. It is
     * built from the context of the first adapter that creates a view holder.
     */
    private static RequestQueue FBview_requestQueue;
    GsonRequest FBview_gsonRequest;
    
    SharedPreferenceBetterHQ share;

    NetworkConnection FBviewNetworkAvailable;
    
    public interface  OnItemClickListener{
        void onItemClick(View view,int position);
    }
    
    public Feedbackadapter(Context applicationContext, ArrayList<ResponseFeedData.Feedbacks> response_data_list){

        this.context=applicationContext;
        this.response_data_list=response_data_list;
        inflater= LayoutInflater.from(context);
    }

    @Override
    public Feedbackadapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The vote queue is made once and then serves every holder and list; the ids and font
        // are read again each time a row view is inflated.
        if (FBview_requestQueue == null)
            FBview_requestQueue = Volley.newRequestQueue(context);

        share = new SharedPreferenceBetterHQ(context);
        FBview_appID=share.getApp_ID();
        device_id=share.getDevice_id();

        FBviewNetworkAvailable = new NetworkConnection(context);

        font = Typeface.createFromAsset(context.getAssets(), "fonts/nfn_bhqicons.ttf");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.av_feedback, parent, false);
        Feedbackadapter.MyViewHolder holder = new Feedbackadapter.MyViewHolder(view,context);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {



        FBview_title = response_data_list.get(position).getTitle();
        holder.FBview_tv_title.setText(FBview_title);
        holder.FBviewtv_type.setText(response_data_list.get(position).getType());
        holder.FBviewtv_status.setText(response_data_list.get(position).getStatus());
        holder.FBviewtv_noupvote.setText(response_data_list.get(position).getNo_upvote());


        //Feedback created by this user can't be voted on

        if(response_data_list.get(position).getIs_created().equals("true")) {

            holder.nfn_im_upvote.setEnabled(false);
            holder.FBviewim_unupvote.setEnabled(false);
        }
        else
        {
            holder.nfn_im_upvote.setEnabled(true);
            holder.FBviewim_unupvote.setEnabled(true);
        }

        // primary color at 25% opacity
        final int disabledTextColor = (ContextCompat.getColor(context,R.color.colorPrimary) & 0x00FFFFFF) | 0x40000000;

        // The unvoted icon gets the faded color and the voted icon the full primary color.
        // Example: if primary were 0xFF2196F3, masking gives 0x002196F3, and alpha 0x40 (64 of
        // 255) makes it 0x402196F3.
        holder.FBviewim_unupvote.setTextColor(disabledTextColor);
        holder.nfn_im_upvote.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));


        // This runs after the status text is set above, so it tests this row's status. INVISIBLE
        // rather than GONE keeps the divider's space, so the row layout does not shift.
        if(holder.FBviewtv_status.length() > 0)
            holder.FBview_divider.setVisibility(View.VISIBLE);
        else
            holder.FBview_divider.setVisibility(View.INVISIBLE);

        holder.FBviewtv_noupvote.setTextColor(Color.DKGRAY);


        // Only the exact strings "true" and "false" switch the icons. Any other value leaves
        // whatever visibility a recycled row kept from its previous item. The click handler reads
        // this visibility back as the vote state.
        if (response_data_list.get(position).getIs_upvote().equals("true")) {

            holder.nfn_im_upvote.setVisibility(View.VISIBLE);
            holder.FBviewim_unupvote.setVisibility(View.INVISIBLE);

        }


       if (response_data_list.get(position).getIs_upvote().equals("false")) {

          holder.nfn_im_upvote.setVisibility(View.INVISIBLE);
          holder.FBviewim_unupvote.setVisibility(View.VISIBLE);
        }

        // A post the user created gets a disabled header. A disabled view does not respond to
        // taps, so the vote handler below never runs for that post.
        if(response_data_list.get(position).getIs_created().equals("false"))

            holder.rlheader.setEnabled(true);

        else
            holder.rlheader.setEnabled(false);

        // The comparison is case-sensitive: only "Feature" gets the first color, and every other
        // type gets the second.
        if(response_data_list.get(position).getType().equals("Feature")){
            holder.FBviewtv_type.setTextColor(Color.parseColor("#6CB917"));
        }
        else{
            holder.FBviewtv_type.setTextColor(Color.parseColor("#E52038"));
        }

        // A new listener is set on every bind and captures this bind's position. The post id and
        // the row the reply updates both come from the item the row showed when it was bound.
        holder.rlheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A visible upvote icon means the post is currently upvoted, so the tap withdraws
                // the vote. Otherwise the tap adds one.
                if(holder.nfn_im_upvote.getVisibility() == View.VISIBLE)

                {

                    FBview_feedbackid =response_data_list.get(position).getId();
                    if (FBviewNetworkAvailable.isOnline()) {

                        // The icons flip before the server answers. On failure the list is
                        // rebound, which restores them from the unchanged data.
                        holder.nfn_im_upvote.setVisibility(View.INVISIBLE);
                        holder.FBviewim_unupvote.setVisibility(View.VISIBLE);
                        unupVote(position);

                    } else {

                        // When offline, the icons stay as they are and no request is sent.
                        Toast.makeText(context,"No internet connection",Toast.LENGTH_LONG).show();
                    }

                    holder.FBviewim_unupvote.setTextColor(disabledTextColor);

                }

                else {

                    FBview_feedbackid =response_data_list.get(position).getId();
                    FBview_id=response_data_list.get(position).getId();
                    type=response_data_list.get(position).getType();

                    // The same online check guards the upvote path.
                    if (FBviewNetworkAvailable.isOnline()) {


                        holder.FBviewim_unupvote.setVisibility(View.INVISIBLE);
                        holder.nfn_im_upvote.setVisibility(View.VISIBLE);

                        Upvote(position);
                        holder.nfn_im_upvote.setTextColor(context.getResources().getColor(R.color.colorPrimary));

                    } else {

                        Toast.makeText(context,"No internet connection",Toast.LENGTH_LONG).show();
                    }

                }

            }
        });


    }

    /**
     * Posts the un-upvote for FBview_feedbackid along with the stored app and device ids. A
     * "success" status writes the returned count and is_upvote "false" into the list item and
     * rebinds every row. Any other status changes nothing. On a network or parse error, the
     * message is logged and shown in a toast before the rebind.
     */
    private void unupVote(final int pos) {

        FBview_gsonRequest = new GsonRequest<UnupvoteModel>(Request.Method.POST, APIHandler.unupvoteurl, UnupvoteModel.class, RequestParams.UnupvoteParams(context,FBview_appID,device_id,FBview_feedbackid), new Response.Listener<UnupvoteModel>() {
            @Override
            public void onResponse(UnupvoteModel unupvoteModel) {

                if (unupvoteModel.getStatus().equals("success")) {

                    FBview_unupvoteno=unupvoteModel.getNo_upvote();
                    response_data_list.get(pos).setNo_upvote(""+FBview_unupvoteno);
                    response_data_list.get(pos).setIs_upvote("false");

                    notifyDataSetChanged();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.e("FeedbackAdapterError",String.valueOf(volleyError.getMessage()));
                Toast.makeText(context, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                notifyDataSetChanged();

            }
        });

        // The timeout is 20000 ms with one retry. Volley grows the timeout by the multiplier, so
        // the retry waits 20000 + 20000 × 1.0 = 40000 ms.
        FBview_gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // Tagging with the post id lets the cancelAll filter below find earlier requests for the
        // same post.
        FBview_gsonRequest.setTag(FBview_feedbackid);

        // The filter matches the pending vote requests on the same post, so only the latest tap on
        // a post is sent; votes on other posts go ahead.
        FBview_requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return FBview_feedbackid.equals(request.getTag());
            }
        });
        // The cancel runs before the add, so the new request is never matched by its own filter.
        FBview_requestQueue.add(FBview_gsonRequest);
    }
    
    
    
    /**
     * Mirror of unupVote: on success it stores the new count and is_upvote "true".
     */
    private void Upvote(final int pos){


        // FBview_feedbackid is read when this runs, so the click handler must set it first, as it
        // does just before calling.
        FBview_gsonRequest = new GsonRequest<UpVotedModel>(Request.Method.POST, APIHandler.upvoteurl, UpVotedModel.class, RequestParams.Upvoteparams(context,FBview_appID,device_id,FBview_feedbackid), new Response.Listener<UpVotedModel>() {
            @Override
            public void onResponse(UpVotedModel upVotedModel) {

                if (upVotedModel.getStatus().equals("success")) {

                    FBview_upvoteno=upVotedModel.getNo_upvote();
                    response_data_list.get(pos).setNo_upvote(FBview_upvoteno);
                    response_data_list.get(pos).setIs_upvote("true");

                    notifyDataSetChanged();

                }



            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.e("FeedbackAdapterError",String.valueOf(volleyError.getMessage()));
                Toast.makeText(context, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                notifyDataSetChanged();


            }
        });

        FBview_gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        // Both methods use the same tag and filter, so a pending un-upvote for this post is
        // cancelled too. Only the direction tapped last is sent.
        FBview_gsonRequest.setTag(FBview_feedbackid);

        FBview_requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return FBview_feedbackid.equals(request.getTag());
            }
        });
        FBview_requestQueue.add(FBview_gsonRequest);






    }




    @Override
    public int getItemCount() {
        return response_data_list.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView FBview_nav_arrow;
        TextView FBview_divider;
        TextView FBview_tv_title;
        TextView FBviewtv_type;
        TextView FBviewtv_status;
        TextView FBviewtv_noupvote;
        TextView FBviewim_unupvote;
        TextView nfn_im_upvote;


        RelativeLayout rlheader;
        RelativeLayout relativeLayout;


        public MyViewHolder(View itemView, Context context) {

            super(itemView);

            FBview_tv_title = (TextView) itemView.findViewById(R.id.tv_fbTitle);
            FBviewtv_type = (TextView) itemView.findViewById(R.id.tv_fbType);
            FBviewtv_status = (TextView) itemView.findViewById(R.id.tv_fbStatus);
            FBviewtv_noupvote = (TextView) itemView.findViewById(R.id.noupvote);
            FBviewim_unupvote=(TextView)itemView.findViewById(R.id.tv_imunupvote);
            nfn_im_upvote = (TextView) itemView.findViewById(R.id.tv_upvote);
            FBview_divider=(TextView) itemView.findViewById(R.id.tv_dividerline);
            FBview_nav_arrow=(TextView)itemView.findViewById(R.id.tv_navarrow);

            // The upvote icon starts hidden; onBindViewHolder then sets its real visibility from
            // is_upvote.
            nfn_im_upvote.setVisibility(View.INVISIBLE);

            rlheader=(RelativeLayout) itemView.findViewById(R.id.rlheader);

            relativeLayout=(RelativeLayout)itemView.findViewById(R.id.rlfb);
            // Taps on the rlfb layout go to onClick below, apart from the header's vote handler
            // set in onBindViewHolder.
            relativeLayout.setOnClickListener(this);


            nfn_im_upvote.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/nfn_bhqicons.ttf"),Typeface.NORMAL);
            FBviewim_unupvote.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/nfn_bhqicons.ttf"),Typeface.NORMAL);

            FBview_nav_arrow.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/nfn_bhqicons.ttf"),Typeface.NORMAL);



        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) after
            // notifyDataSetChanged and before the next layout. That value is passed on unchanged.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }

        }
    }
    /**
     * Replaces any earlier listener. Passing null turns row clicks off, because onClick checks for
     * null.
     */
    public void SetOnItemClickListener(final Feedbackadapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


}
