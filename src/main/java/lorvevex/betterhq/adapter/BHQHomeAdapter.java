/*
 * Binds each string of the given array to one row inflated from av_home, so the list has as many
 * rows as the array has entries and the row at position i shows features[i]. The constructor
 * stores the array reference as given.
 */
package lorvevex.betterhq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lorvevex.betterhq.R;

/**
 * The home screen's entries, one row each; BetterHQ handles the taps by position.
 */
public class BHQHomeAdapter extends RecyclerView.Adapter<BHQHomeAdapter.MyViewHolder> {

    Context context;
    /**
     * Both the row count and the labels come from this array, so its order is the row order that
     * the position-based tap handling relies on.
     */
    String[] features;

    public BHQHomeAdapter(Context context, String[] features) {
        this.context = context;
        this.features = features;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView but leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.av_home, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_home_item.setText(features[position]);
    }

    @Override
    public int getItemCount() {
        return features.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_home_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The label view is looked up once per holder, so each later bind only calls setText.
            tv_home_item = (TextView) itemView.findViewById(R.id.tv_home_item);
        }
    }
}
