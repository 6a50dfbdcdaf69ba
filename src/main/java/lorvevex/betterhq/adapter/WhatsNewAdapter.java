/*
 * Shows release notes in a RecyclerView. Each row holds a WebView with the item's HTML content and
 * a TextView with its version. Row 0 hides its version label, and only row 1 shows the
 * previous-updates label. Both labels get a visibility in every bind, so a recycled row never
 * keeps the previous item's setting. With a single item, only row 0 exists and the
 * previous-updates label never appears.
 */
package lorvevex.betterhq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

import lorvevex.betterhq.R;
import lorvevex.betterhq.model.WhatsNewResponse;

public class WhatsNewAdapter extends RecyclerView.Adapter<WhatsNewAdapter.MyViewHolder> {

    public ArrayList<WhatsNewResponse.WhatsNew> response_list=new ArrayList<WhatsNewResponse.WhatsNew>();

    Context context;
    LayoutInflater inflater;

    String nfn_WN_content;

    public WhatsNewAdapter(Context applicationContext, ArrayList<WhatsNewResponse.WhatsNew> response_list){

        this.context=applicationContext;
        this.response_list=response_list;
        inflater= LayoutInflater.from(context);
    }



    @Override
    public WhatsNewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.av_updates, parent, false);
        WhatsNewAdapter.MyViewHolder holder = new WhatsNewAdapter.MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The style block is put before the item's HTML, so each note renders at triple line
        // height and 1.5× font size. The content is passed unescaped as text/html, so it must
        // already be HTML.
        nfn_WN_content = "<style>" + "  body{ line-height: 300%; font-size: 150%;} " + "</style>"+response_list.get(position).getContent();

        // A null base URL makes the WebView use about:blank, so relative links or images in the
        // content have no base to resolve against.
        holder.wv_releasenotes.loadDataWithBaseURL(null, nfn_WN_content,"text/html","utf-8",null);

        holder.tv_updatedversion.setText(response_list.get(position).getVersion());

        if(position==1)

            holder.tv_previousupdates.setVisibility(View.VISIBLE);
        else
            holder.tv_previousupdates.setVisibility(View.GONE);

        // Row 0 is the only row whose version label is hidden.
        if(position==0)
            holder.tv_updatedversion.setVisibility(View.GONE);
        else
            holder.tv_updatedversion.setVisibility(View.VISIBLE);


    }

    @Override
    public int getItemCount() {
        return response_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        WebView wv_releasenotes;
        TextView tv_updatedversion;
        TextView tv_previousupdates;

        public MyViewHolder(View itemView) {

            super(itemView);

            wv_releasenotes=(WebView)itemView.findViewById(R.id.wv_releasenotes);
            tv_updatedversion=(TextView) itemView.findViewById(R.id.tv_updatedversion);
            tv_previousupdates=(TextView)itemView.findViewById(R.id.tv_previousupdates);

        }
    }
}
