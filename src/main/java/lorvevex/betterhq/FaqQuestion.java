/*
 * Shows the questions of one FAQ category, given as the JSON-encoded Faq in the "Question" extra.
 * The Faq is rebuilt with Gson; its questions fill the list, and its category, capitalized,
 * becomes the toolbar title. Tapping a question opens FaqQuestionDetail with its response, its
 * question and the category name.
 */
package lorvevex.betterhq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import lorvevex.betterhq.adapter.FaqCategory_Question;
import lorvevex.betterhq.model.FAQResponse;
import lorvevex.betterhq.utils.RecyclerviewOnItemClickListener;

public class FaqQuestion extends AppCompatActivity {

    RecyclerView rl_faqcategory_question;
    LinearLayoutManager Faq_linear_layoutmanager;
    FaqCategory_Question rl_adapter_category_question;

    //Recyclerview array list
    public ArrayList<FAQResponse.QuestionAndAnswer> al_data_list;

    String appID;
    String deviceID;
    String faq_question;

    String response;
    String header_FaqCategory;

    TextView Faq_tv_category;
    TextView faq_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_question);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        al_data_list = new ArrayList<>();

        faq_data = (TextView)findViewById(R.id.tv_data_empty);
        rl_faqcategory_question = (RecyclerView) findViewById(R.id.rl_que);

        // Expects the extras that FaqCatgory puts on its intent; getExtras() gives null when the
        // activity is started without any.
        Bundle extras = getIntent().getExtras();
        appID = extras.getString("Appid");
        deviceID = extras.getString("Deviceid");
        faq_question = extras.getString("Question");

        faq_data.setVisibility(View.INVISIBLE);


        Gson gson = new Gson();
        // The JSON is parsed twice, once here for the question list and once below for the
        // category. A null question list would make addAll throw.
        al_data_list.addAll(gson.fromJson(faq_question,FAQResponse.Faq.class).getQuestionAndAnswer());

        String faq_category = gson.fromJson(faq_question,FAQResponse.Faq.class).getCategory();
        header_FaqCategory = faq_category.replaceAll("^\\s+", "");

        // Upper-cases the first character after leading spaces are removed, e.g. "  general"
        // becomes "General"; the category needs at least one non-space character.
        header_FaqCategory = (header_FaqCategory.charAt(0)+"").toUpperCase()+header_FaqCategory.subSequence(1,header_FaqCategory.length());

        try {
            getSupportActionBar().setTitle(header_FaqCategory);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        rl_faqcategory_question.setHasFixedSize(true);

        Faq_linear_layoutmanager  = new LinearLayoutManager(this);
        rl_faqcategory_question.setLayoutManager(Faq_linear_layoutmanager);

        // With no questions, the empty-data text replaces the list.
        if(al_data_list.size() == 0){
            faq_data.setVisibility(View.VISIBLE);
            rl_faqcategory_question.setVisibility(View.GONE);
        }
        else{
            faq_data.setVisibility(View.GONE);
            rl_faqcategory_question.setVisibility(View.VISIBLE);
        }

        rl_adapter_category_question = new FaqCategory_Question(getApplicationContext(),al_data_list);
        // The adapter receives the same list object that the click listener indexes, so positions
        // match.
        rl_adapter_category_question.que_data_list = al_data_list;
        rl_adapter_category_question.notifyDataSetChanged();
        rl_faqcategory_question.setAdapter(rl_adapter_category_question);

        rl_faqcategory_question.addOnItemTouchListener(new RecyclerviewOnItemClickListener(getApplicationContext(), new RecyclerviewOnItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position indexes the same al_data_list that the adapter displays.
                response = al_data_list.get(position).getResponeses().toString();
                String question= al_data_list.get(position).getQuestion().toString();
                Intent intent = new Intent(getApplicationContext(),FaqQuestionDetail.class);
                intent.putExtra("Response",response);
                intent.putExtra("Question",question);
                intent.putExtra("Categoryname",header_FaqCategory);
                startActivity(intent);
            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up runs the normal back handling and then finish().
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
