/*
 * Shows one FAQ entry. It reads the question, the HTML answer and the category from the launching
 * intent's extras. The question is shown with its first letter upper-cased, the answer is rendered
 * in a WebView, and the toolbar title is chosen by whether the entry was opened from search.
 */
package lorvevex.betterhq;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

public class FaqQuestionDetail extends AppCompatActivity{

    TextView tvquestion;
    TextView tvcategory;
    WebView wvresponse;
    String question,response,category;
    String s_question,s_category;
    boolean searchvalue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faq_question_detail);

        /**Set Custom Toolbar as ActionBar**/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The support action bar can be null if the layout's toolbar is missing; that case is
        // logged and the screen continues without an Up arrow.
        try {
            /**Enable Back Button in Custom Toolbar**/
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }

        //Assigning id value
        tvquestion = (TextView) findViewById(R.id.question);
        wvresponse = (WebView) findViewById(R.id.response);

        // The activity expects to be started with these extras, and with a non-empty Question.
        Bundle extras = getIntent().getExtras();
        response = extras.getString("Response");
        question = extras.getString("Question");
        category = extras.getString("Categoryname");
        searchvalue = extras.getBoolean("SearchView");
        s_category = extras.getString("SearchCategory");

        /**Get the First Character of the question to capitalize*/
        s_question = question.replaceAll("^\\s+", "");
        s_question = String.valueOf(s_question.charAt(0)).toUpperCase()+s_question.subSequence(1,s_question.length());
        wvresponse.setVerticalScrollBarEnabled(true);
        tvquestion.setText(s_question);
        // A null base URL with an explicit utf-8 encoding renders the server's HTML string
        // directly, including non-ASCII characters.
        wvresponse.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);

        /**Set Actionbar Title*/
        if(searchvalue)
            getSupportActionBar().setTitle(s_category);
        else
            getSupportActionBar().setTitle(category);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        /**
         * Perform Back button operation
         */
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
