/*
 * Collects a feedback title, description and a feature-or-bug choice, checks them when the tick
 * menu item is chosen, and hands them on to the Userdetails screen. onCreate wires the views and
 * the shake animation, then init copies device details out of the static fields of
 * DeviceInformation. onClick records the type choice in isBtnClick and isflag, and
 * onOptionsItemSelected reads those flags together with the two text fields. Valid data does not
 * travel in Intent extras: it is written into BHQVolleySingleton.appModel just before Userdetails
 * starts.
 */
package lorvevex.betterhq;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lorvevex.betterhq.utils.BHQVolleySingleton;
import lorvevex.betterhq.utils.DeviceInformation;
import lorvevex.betterhq.utils.MyTextWatcher;

public class AddNewFeedback extends AppCompatActivity implements View.OnClickListener {

    /**
     * tv_title and tv_description are the field labels that validation turns red and that the
     * MyTextWatcher instances receive.
     */
    TextView tv_title, tv_description, tv_edit, tv_addnew;
    EditText et_title, et_description;
    String title, description;
    Button btn_feature, btn_bug;
    Animation animfbtype;
    /**
     * True when Feature was chosen and false for Bug. It only counts once isBtnClick is true,
     * because its default of false would otherwise read as Bug.
     */
    boolean isflag;
    /**
     * true once feature or bug has been selected
     */
    boolean isBtnClick = false;
    /**
     * device details
     */
    String osVersion, deviceModel,
            deviceBrand, userDevice,
            appVersion, osName, countryCode;

    /**
     * Feedback Params to set
     * type refers to feature request or bug
     * title refers to feedback title
     * description refers to feedback description
     */
    String fbType, fbTitle, fbDescription;

    /**
     * called when activity is created
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before getSupportActionBar is called
        // below.
        setSupportActionBar(toolbar);
        /**
         * setup action bar
         * home as up enabled
         */
        try {

            // getSupportActionBar can return null, and the catch then lets the screen load without
            // the up arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        /**
         * Button click animation
         * */
        animfbtype = AnimationUtils.loadAnimation(this, R.anim.shakeanim);
        /**
         * fetching the device details
         */
        init();

        tv_title = (TextView) findViewById(R.id.labeltitle);
        tv_description = (TextView) findViewById(R.id.labeldescription);

        et_title = (EditText) findViewById(R.id.ettitle);
        et_description = (EditText) findViewById(R.id.etdescription);

        btn_feature = (Button) findViewById(R.id.btn_feature);
        btn_bug = (Button) findViewById(R.id.btn_bug);


        // The cursor stays hidden until the field is tapped, and onClick turns it back on.
        et_title.setCursorVisible(false);
        et_title.setOnClickListener(this);
        et_title.setSelection(0);
        et_title.setHintTextColor(Color.LTGRAY);

        et_description.setOnClickListener(this);
        et_description.setSelection(0);
        et_description.setHintTextColor(Color.LTGRAY);

        // Each watcher is given the label of its field, which is the same label the validation
        // recolours.
        et_title.addTextChangedListener(new MyTextWatcher(tv_title));
        et_description.addTextChangedListener(new MyTextWatcher(tv_description));

        // Both buttons route to onClick here, which sets the selection flags and the highlight.
        btn_feature.setOnClickListener(this);
        btn_bug.setOnClickListener(this);


        /**
         * setting default font color of button text
         */
        btn_feature.setTextColor(Color.BLACK);
        // Black text marks an unselected type, and onClick switches the chosen button to white.
        btn_bug.setTextColor(Color.BLACK);


    }

    /**
     * getting device details and setting to the variables
     */
    private void init() {
        /**
         * get device info from DeviceInformation
         */
        DeviceInformation.getDeviceData(getApplicationContext());

        // getDeviceData has to run first so that these static fields hold this device's values
        // when they are copied.
        osVersion = DeviceInformation.osVersion;
        deviceBrand = DeviceInformation.deviceBrand;
        deviceModel = DeviceInformation.deviceModel;
        userDevice = DeviceInformation.userDevice;
        appVersion = DeviceInformation.appVersion;
        osName = DeviceInformation.osName;
        countryCode = DeviceInformation.countryCode;

    }

    /** inflate menus for this activity */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // R.menu.addnew supplies the m_next tick item handled below.
        getMenuInflater().inflate(R.menu.addnew, menu);
        return true;
    }


    /**
     * setting up menu items on Option menu selected
     * @param item
     * @return true when back is pressed, otherwise the super result
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        /**
         *  when back button pressed on action bar
         */
        if (id == android.R.id.home) {
            // Going back here does not save the typed text.
            onBackPressed();
            return true;
        }

        /**
         * when tick button pressed on menu
         */
        else if (id == R.id.m_next) {

            /**
             * validations
             * check empty
             * check with spaces
             */

            title = et_title.getText().toString();
            // The raw text is kept and trimming is used only for the checks, so leading and
            // trailing spaces reach appModel unchanged.
            description = et_description.getText().toString();


            // The screen proceeds only when both trimmed texts are non-empty and a type is chosen.
            // For example, with title "Crash", description "  " and a type picked, the trimmed
            // description is empty, so this error branch runs and the fourth check shows the
            // description toast.
            if (!(title.trim().length() > 0 && description.trim().length() > 0) || !isBtnClick) {
                // This uses the raw field length, so a description of spaces only is not caught
                // here and falls through to the whitespace checks.
                if (title.trim().length() > 0 && et_description.length() == 0)
                    tv_description.setTextColor(Color.RED);
                else if (et_title.length() == 0 && description.trim().length() > 0)
                    tv_title.setTextColor(Color.RED);

                else if (title.matches("\\s+") && description.matches("\\s+"))
                    Toast.makeText(getApplicationContext(), "Kindly give details", Toast.LENGTH_SHORT).show();


                else if (title.trim().length() > 0 && description.matches("\\s+"))
                    Toast.makeText(getApplicationContext(), "Kindly enter a valid description", Toast.LENGTH_SHORT).show();


                else if (title.matches("\\s+") && description.trim().length() > 0)
                    Toast.makeText(getApplicationContext(), "Kindly enter a valid title", Toast.LENGTH_SHORT).show();

                else {
                    // Reached when both fields are empty, when the title is empty and the
                    // description is only spaces, or when both fields are valid but no type was
                    // picked.
                    if (!isBtnClick) {

                        // Shaking both buttons asks for a type choice, and it takes priority over
                        // red labels even when the fields are also empty.
                        btn_feature.startAnimation(animfbtype);
                        btn_bug.startAnimation(animfbtype);

                    } else {

                        // Runs only when a type was chosen but the text checks above did not match
                        // a specific case.
                        tv_title.setTextColor(Color.RED);
                        tv_description.setTextColor(Color.RED);
                    }

                }

            } else {

                /**
                 * when bug is pressed
                 */
                if (!isflag) {

                    fbTitle = et_title.getText().toString();
                    fbDescription = et_description.getText().toString();
                    // The type value is the button's visible text, so changing that label changes
                    // what is sent.
                    fbType = btn_bug.getText().toString();

                /**
                 * when Feature request is pressed
                 */
                } else if (isflag) {

                    fbTitle = et_title.getText().toString();
                    fbDescription = et_description.getText().toString();
                    fbType = btn_feature.getText().toString();

                }

                /**
                 * sending data to Userdetails activity
                 */

                Intent intent = new Intent(getApplicationContext(), Userdetails.class);

                // The shared model must be filled before startActivity, because Userdetails is
                // started with no extras.
                BHQVolleySingleton.appModel.setFbType(fbType);
                BHQVolleySingleton.appModel.setFbTitle(fbTitle);
                BHQVolleySingleton.appModel.setFbDescription(fbDescription);
                BHQVolleySingleton.appModel.setDeviceModel(deviceModel);
                BHQVolleySingleton.appModel.setOsVersion(osVersion);
                BHQVolleySingleton.appModel.setOsName(osName);
                BHQVolleySingleton.appModel.setLocation(countryCode);
                BHQVolleySingleton.appModel.setAppVersion(appVersion);

                startActivity(intent);

            }
        }
        // After the tick item is handled, the method still returns the super result rather than
        // true.
        return super.onOptionsItemSelected(item);
    }


    /**
     * onclick methods
     * @param v
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.btn_feature) {
            // isBtnClick is never reset on this screen, so once a choice is made it stays until
            // the other button is tapped.
            isBtnClick = true;
            isflag = true;
            // The selected button gets a coloured background and white text, and the other goes
            // back to the border drawable and black text.
            btn_feature.setBackgroundResource(R.color.feature);
            btn_feature.setTextColor(Color.WHITE);
            btn_bug.setTextColor(Color.BLACK);
            btn_bug.setBackgroundResource(R.drawable.textborder);
        } else if (id == R.id.btn_bug) {
            isBtnClick = true;
            isflag = false;
            btn_bug.setBackgroundResource(R.color.bug);
            btn_bug.setTextColor(Color.WHITE);
            btn_feature.setTextColor(Color.BLACK);
            btn_feature.setBackgroundResource(R.drawable.textborder);
        } else if (id == R.id.ettitle) {
            et_title.setCursorVisible(true);
        } else if (id == R.id.etdescription) {
            et_description.setCursorVisible(true);
        }


    }


}
