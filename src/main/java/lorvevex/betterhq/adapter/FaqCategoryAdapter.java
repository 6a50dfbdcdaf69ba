/*
 * Feeds a RecyclerView list of FAQ rows, each a single text line in the av_questions layout, drawn
 * from one of two lists picked by issearch. When issearch is true, rows show questions from
 * filterlist. When it is false, rows show category names from data_list. getItemCount and
 * onBindViewHolder read the same flag, so changing it without a notify call would make positions
 * index the other list. Each bound text has its leading whitespace stripped and its first
 * character upper-cased.
 */
package lorvevex.betterhq.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import lorvevex.betterhq.R;
import lorvevex.betterhq.model.FAQResponse;
import lorvevex.betterhq.model.SearchResponse;

public class FaqCategoryAdapter extends RecyclerView.Adapter<FaqCategoryAdapter.MyViewHolder>{

    Context context;

    public ArrayList<FAQResponse.Faq> data_list = new ArrayList<FAQResponse.Faq>();
    public ArrayList<SearchResponse.Faq> filterlist = new ArrayList<SearchResponse.Faq>();

    /**
     * Picks which list supplies both the row count and the row text.
     */
    public Boolean issearch;

    String Question;
    String FAQQuestion;
    String Category;
    String FAQCategory;


    public  FaqCategoryAdapter(Context applicationContext, ArrayList<FAQResponse.Faq> data_list, ArrayList<SearchResponse.Faq> filterlist, Boolean search){

        this.context=applicationContext;
        this.data_list=data_list;
        this.filterlist=filterlist;
        this.issearch=search;

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.av_questions, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

       if(issearch)
       {
           Question=filterlist.get(position).getQuestion();

           // The regex is anchored at ^, so only leading whitespace goes and trailing spaces stay.
           // Example: "  where is my data" becomes "where is my data", then "Where is my data".
           // The text must keep at least one non-whitespace character, since charAt(0) throws on
           // an empty string.
           FAQQuestion=Question.replaceAll("^\\s+","");
           FAQQuestion= String.valueOf(FAQQuestion.charAt(0)).toUpperCase() + FAQQuestion.subSequence(1,FAQQuestion.length());

           holder.tv_category.setText(FAQQuestion);
       }
       else
       {
           Category=data_list.get(position).getCategory();

           // This is the same trim-and-capitalize step as the search branch, applied to the
           // category name.
           FAQCategory=Category.replaceAll("^\\s+","");
           FAQCategory= String.valueOf(FAQCategory.charAt(0)).toUpperCase() + FAQCategory.subSequence(1,FAQCategory.length());


           holder.tv_category.setText(FAQCategory);
       }



    }

    @Override
    public int getItemCount() {
        if (issearch)
            return filterlist.size();
        else
            return data_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_category;
        TextView tv_nav_arrow;



        public MyViewHolder(View itemView) {

            super(itemView);

            tv_category = (TextView) itemView.findViewById(R.id.tv_faq_questions);
            tv_nav_arrow = (TextView) itemView.findViewById(R.id.tv_faq_navarrow);
            // The arrow is a glyph from the bundled icon font, so each holder loads the font
            // through the adapter's context.
            tv_nav_arrow.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/nfn_bhqicons.ttf"),Typeface.NORMAL);

        }




    }}
