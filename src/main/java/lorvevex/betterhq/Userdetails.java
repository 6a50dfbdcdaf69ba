/*
 * Collects an email address and a name for feedback, saves both to SharedPreferenceBetterHQ and
 * checks them before a CustomAlertDialog is shown. onCreate binds the fields and attaches
 * MyTextWatcher to their labels. It refills the fields from preferences when the stored device id
 * contains the one read by init(). When the name field's focus changes, the email label is
 * recoloured according to EmailValidation. The submit menu item stores the entered text, then runs
 * a chain of checks that either opens the dialog, marks the faulty label red, or shows a toast.
 */
package lorvevex.betterhq;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lorvevex.betterhq.utils.CustomAlertDialog;
import lorvevex.betterhq.utils.EmailValidation;
import lorvevex.betterhq.utils.MyTextWatcher;
import lorvevex.betterhq.utils.SharedPreferenceBetterHQ;

public class Userdetails extends AppCompatActivity {

    EditText et_email, et_name;
    TextView lbl_email, lbl_user, lbl_comment;
    /**
     * useremail and username hold the raw field text from the latest check, while Email and User
     * hold the values read back from preferences after saving.
     */
    String useremail, username, deviceID, Email, User;
    SharedPreferenceBetterHQ sharedpreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdetails);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns null when the theme gives no action bar, so the exception
        // is caught and the screen still opens, just without an Up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch(NullPointerException e) {
            e.printStackTrace();
        }

        et_email = (EditText) findViewById(R.id.emailid);
        et_name = (EditText) findViewById(R.id.name);
        lbl_email = (TextView) findViewById(R.id.lbl_email);
        lbl_user = (TextView) findViewById(R.id.lbl_name);
        lbl_comment = (TextView) findViewById(R.id.post);

        sharedpreference = new SharedPreferenceBetterHQ(getApplicationContext());
        // init() reads deviceID through sharedpreference, so it has to run after the preferences
        // helper is created on the line above.
        init();

        et_email.setSelection(0);
        et_name.setSelection(0);
        // The email cursor stays hidden until the field is tapped; the click listener below then
        // turns it on.
        et_email.setCursorVisible(false);
        et_email.setHintTextColor(Color.LTGRAY);
        et_name.setHintTextColor(Color.LTGRAY);
        lbl_comment.setTextColor(Color.LTGRAY);

        // Text Holder (Email or Name)
        et_email.addTextChangedListener(new MyTextWatcher(lbl_email));
        et_name.addTextChangedListener(new MyTextWatcher(lbl_user));

        // This fires whenever the name field gains or loses focus, so the email gets feedback
        // before submit: a black label for an address EmailValidation accepts, a red one
        // otherwise.
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //Get the email address for validation
                useremail = et_email.getText().toString();
                if (EmailValidation.isValidEmail(useremail)) {
                    lbl_email.setTextColor(Color.BLACK);
                } else {
                    lbl_email.setTextColor(Color.RED);
                }
            }
        });

        // Cursor Enabling in EditText in Click
        et_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_email.setCursorVisible(true);
            }
        });

        //Second time edittext display if user entered
        if (!sharedpreference.getDevice_id().contains(deviceID)) {
            et_email.setText("");
            et_name.setText("");
        } else {
            et_email.setText("" + sharedpreference.getEmail_ID());
            et_name.setText("" + sharedpreference.getUser_name());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // Adds the feedbacksubmit item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.usersubmitmenu, menu);
        return true;
    }

    private void init() {
        deviceID = sharedpreference.getDevice_id();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }if (id == R.id.feedbacksubmit){
            //get shared preference data and has set checking it.
            useremail = et_email.getText().toString();
            username = et_name.getText().toString();

            // Both values are saved before any validation, so even rejected input is kept in
            // preferences and returned by the getters on the next lines.
            sharedpreference.setEmail_ID(useremail);
            sharedpreference.setUser_name(username);

            Email = sharedpreference.getEmail_ID();
            User = sharedpreference.getUser_name();


            // Branches are tried in order and only the first match runs. Example: email "   " and
            // name "   " fail the first four checks (trimmed name empty, name length 3, trimmed
            // email empty, email length 3). They reach the whitespace branch, which shows "Kindly
            // give details".
            if (EmailValidation.isValidEmail(useremail) && username.trim().length() > 0) {

                // input and name are fine.
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(Userdetails.this);
                customAlertDialog.show();

            } else if (!EmailValidation.isValidEmail(useremail) && username.length() == 0) {
                // inputs are invalid
                lbl_user.setTextColor(Color.RED);
                lbl_email.setTextColor(Color.RED);
            } else if (useremail.trim().length() > 0 && username.length() == 0) {
                // show error
                lbl_user.setTextColor(Color.RED);
            } else if (useremail.length() == 0 && username.trim().length() > 0) {
                // show error
                lbl_email.setTextColor(Color.RED);
            } else if (useremail.matches("\\s+") && username.matches("\\s+")) {
                Toast.makeText(getApplicationContext(), "Kindly give details", Toast.LENGTH_SHORT).show();
            } else if (useremail.trim().length() > 0 && username.matches("\\s+")) {
                Toast.makeText(getApplicationContext(), "Kindly enter a username", Toast.LENGTH_SHORT).show();
            } else if (useremail.matches("\\s+") && username.trim().length() > 0) {
                Toast.makeText(getApplicationContext(), "Kindly enter a valid email", Toast.LENGTH_SHORT).show();
            } else if (!EmailValidation.isValidEmail(useremail) && username.length() > 0) {

                //set error hint text red
                lbl_email.setTextColor(Color.RED);

            } else if (useremail.length() == 0 && username.length() == 0) {

                // set error hint text red
                lbl_user.setTextColor(Color.RED);
                lbl_email.setTextColor(Color.RED);

            }
            // Returns true for every submit outcome so the click counts as handled; only other
            // items reach the superclass.
            return true;
        }



        return super.onOptionsItemSelected(item);
    }
}
