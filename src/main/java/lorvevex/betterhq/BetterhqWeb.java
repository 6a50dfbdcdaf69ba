/*
 * Shows the service's website in a WebView. The link buttons of Feedback, FaqCatgory and Whatsnew
 * open it.
 */
package lorvevex.betterhq;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lorvevex.betterhq.utils.APIHandler;

public class BetterhqWeb extends AppCompatActivity {

    WebView wv_bhq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhq_web);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        wv_bhq = (WebView) findViewById(R.id.wv_bhq);
        // Links open inside this WebView rather than in a browser.
        wv_bhq.setWebViewClient(new WebViewClient());
        wv_bhq.loadUrl(APIHandler.siteurl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
