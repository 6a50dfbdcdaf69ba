/*
 * Lists the questions of one FAQ category in a RecyclerView, one av_questions row per entry of
 * que_data_list. Each row shows the question with its leading whitespace removed and its first
 * character upper-cased. Beside it is an arrow glyph drawn in the bundled icon font.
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

public class FaqCategory_Question extends RecyclerView.Adapter<FaqCategory_Question.ViewHolder> {

    public Context context;

    public ArrayList<FAQResponse.QuestionAndAnswer> que_data_list=new ArrayList<FAQResponse.QuestionAndAnswer>();

    String Question_list;
    String bhq_CategoryQuestion;

    public  FaqCategory_Question(Context applicationContext, ArrayList<FAQResponse.QuestionAndAnswer> que_data_list){

        this.context=applicationContext;
        this.que_data_list=que_data_list;

    }
    @Override
    public FaqCategory_Question.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.av_questions, parent, false);
        ViewHolder holder = new ViewHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Question_list and bhq_CategoryQuestion are adapter fields reused on every bind, so
            // they only hold the text of the row bound last.
            Question_list=que_data_list.get(position).getQuestion();

           bhq_CategoryQuestion=Question_list.replaceAll("^\\s+","");
           bhq_CategoryQuestion= String.valueOf(bhq_CategoryQuestion.charAt(0)).toUpperCase() + bhq_CategoryQuestion.subSequence(1,bhq_CategoryQuestion.length());

            holder.tv_faq_questions.setText(bhq_CategoryQuestion);

    }

    @Override
    public int getItemCount() {

        return que_data_list.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_faq_questions;
        TextView tv_faq_navarrow;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_faq_questions=(TextView)itemView.findViewById(R.id.tv_faq_questions);
            tv_faq_navarrow= (TextView)itemView.findViewById(R.id.tv_faq_navarrow);
            // A new Typeface is loaded from assets for each holder created, through the outer
            // adapter's context.
            tv_faq_navarrow.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/nfn_bhqicons.ttf"),Typeface.NORMAL);

        }
    }
}
