/*
 * Shows a home list with the entries Feedback, FAQ and What's New, and opens Feedback, FaqCatgory
 * or Whatsnew when one is tapped. Each entry opens its screen only when both the stored app ID and
 * the device ID are non-empty and NetworkConnection reports being online; otherwise it shows a
 * toast. Both IDs are read from SharedPreferenceBetterHQ once in onCreate, so values saved later
 * are not seen until the activity is created again.
 */
package lorvevex.betterhq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import lorvevex.betterhq.adapter.BHQHomeAdapter;
import lorvevex.betterhq.utils.NetworkConnection;
import lorvevex.betterhq.utils.RecyclerviewOnItemClickListener;
import lorvevex.betterhq.utils.SharedPreferenceBetterHQ;

public class BetterHQ extends AppCompatActivity {

    RecyclerView rv_bhq_home;
    LinearLayoutManager linear_layoutmanager;
    BHQHomeAdapter home_adapter;
    NetworkConnection network_connection;
    SharedPreferenceBetterHQ home_sp;

    /**
     * The array order fixes the positions 0, 1 and 2 used in the click switch, so reordering it
     * means reordering those cases too.
     */
    String features[] = {"Feedback", "FAQ","What's New"};
    String appID, deviceID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // If getSupportActionBar returns null, the catch skips the close icon but the list is
        // still set up below.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The close icon replaces the up arrow, and a tap on it still arrives as
            // android.R.id.home.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        rv_bhq_home = (RecyclerView) findViewById(R.id.rv_bhqhome);
        // The list is fixed at three entries, so its size never changes.
        rv_bhq_home.setHasFixedSize(true);
        linear_layoutmanager = new LinearLayoutManager(this);
        rv_bhq_home.setLayoutManager(linear_layoutmanager);
        home_sp = new SharedPreferenceBetterHQ(getApplicationContext());
        network_connection = new NetworkConnection(getApplicationContext());

        home_adapter = new BHQHomeAdapter(this, features);

        // A null and an empty string both fail the TextUtils.isEmpty checks below.
        appID = home_sp.getApp_ID();
        deviceID = home_sp.getDevice_id();

        rv_bhq_home.setAdapter(home_adapter);

        // Taps are detected by a touch listener on the RecyclerView rather than by the adapter,
        // and it supplies the adapter position.
        rv_bhq_home.addOnItemTouchListener(new RecyclerviewOnItemClickListener(getApplicationContext(), new RecyclerviewOnItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                switch (position) {

                    /**
                     * On feedback Item click
                     */
                    case 0:
                        // The IDs are checked before the network, so missing IDs show the support
                        // message even when offline.
                        if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(deviceID)) {
                            if (network_connection.isOnline()) {
                                Intent nfnfeedback = new Intent(getApplicationContext(), Feedback.class);
                                // With CLEAR_TOP, if a Feedback instance is already in the task,
                                // the activities above it are removed instead of new screens being
                                // stacked on top.
                                nfnfeedback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nfnfeedback);
                            } else {
                                Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please contact support team", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    // FAQ uses the same ID and network checks as Feedback.
                    case 1:
                        if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(deviceID)) {
                            if (network_connection.isOnline()) {
                                Intent nfnfeedback = new Intent(getApplicationContext(), FaqCatgory.class);
                                nfnfeedback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nfnfeedback);
                            } else {
                                Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please contact support team", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // What's New uses the same checks again.
                    case 2:
                        if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(deviceID)) {
                            if (network_connection.isOnline()) {
                                Intent nfnfeedback = new Intent(getApplicationContext(), Whatsnew.class);
                                nfnfeedback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(nfnfeedback);
                            } else {
                                Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please contact support team", Toast.LENGTH_LONG).show();
                        }
                        break;
                }

            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The close icon acts as back and returns true so the super handler is not used.
            case android.R.id.home: onBackPressed();
                return true;
            default: return super.onOptionsItemSelected(item);
        }

    }
}
