/*
 * Reports monthly active use to the MAU endpoint at most once per successful month, and only from
 * the app's launcher activity. On the first counted run, init stores the manifest API key and the
 * device's ANDROID_ID and posts at once. On later runs, initMAU_API compares the current month and
 * year with the one saved after the last successful post and posts only when they differ. All
 * state is static, so calls share one queue, one preferences wrapper and the month string from the
 * latest init, which the success listener saves.
 */
package lorvevex.betterhq;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.Locale;

import lorvevex.betterhq.http.GsonRequest;
import lorvevex.betterhq.model.MAU;
import lorvevex.betterhq.utils.APIHandler;
import lorvevex.betterhq.utils.RequestParams;
import lorvevex.betterhq.utils.SharedPreferenceBetterHQ;

public class InitializeBHQSDK {

    static Context context;

    static SharedPreferenceBetterHQ SDK_sp;

    static RequestQueue requestQueue;

    static GsonRequest gsonRequest;

    static ComponentName launcheractivity;
    /**
     * Month strings take the form "<English month name> <year>"; appID and deviceID start as "",
     * so a missing key is stored as an empty string rather than null.
     */
    static String appID = "",initializedactivity,sdklauncheractivity,sharedpreference_month,month = "",app_id,device_id,app_Status,flagvalue,deviceID = "";

    /**
     * Must be called with the launcher activity itself as the context: the caller's class name is
     * compared with the launcher component's class name, so calls from any other activity or from
     * the Application only set up the queue.
     */
    public static void init(Context baseContext) {
        initializedactivity = baseContext.getClass().getName();

        // One queue serves every later init too.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(baseContext);

        final PackageManager pm = baseContext.getPackageManager();
        // This returns null when the package has no launcher activity; no activity then counts
        // as the launcher, and init does nothing.
        final Intent intent = pm.getLaunchIntentForPackage(baseContext.getPackageName());
        launcheractivity = intent == null ? null : intent.getComponent();

        sdklauncheractivity = launcheractivity == null ? null : launcheractivity.getClassName();

        SDK_sp = new SharedPreferenceBetterHQ(baseContext.getApplicationContext());

        Calendar calendar = Calendar.getInstance();
        // English month names keep the stored month independent of the device locale. The year
        // follows the name, so the same month in a later year counts as a change.
        sharedpreference_month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + calendar.get(Calendar.YEAR);

        if (initializedactivity.equals(sdklauncheractivity)) {
            try {
                // First run only: read the key from manifest meta-data "lorvevex.betterhq.Apikey".
                // With no meta-data the bundle is null, the exception is caught, and appID stays
                // "". Without a key the run does not count, so the next launch reads it again.
                if (!SDK_sp.isCalled()) {
                    try {
                        ApplicationInfo ai = baseContext.getPackageManager().getApplicationInfo(baseContext.getPackageName(), PackageManager.GET_META_DATA);
                        Bundle bundle = ai.metaData;
                        appID = bundle.getString("lorvevex.betterhq.Apikey");
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                    SDK_sp.setApp_ID(appID);
                    deviceID = Settings.Secure.getString(baseContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    SDK_sp.setDevice_id(deviceID);
                    // Once isCalled is true, later launches from the launcher activity go to
                    // initMAU_API instead.
                    SDK_sp.setIsCalled(!TextUtils.isEmpty(appID));

                    MAU_API(true, baseContext);
                } else {
                    initMAU_API(baseContext);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the month the same way as init; an empty saved month or one from an earlier month or
     * year triggers a post, while the same month only logs.
     */
    private static void initMAU_API(Context context) {
        Calendar calendar = Calendar.getInstance();
        month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + " " + calendar.get(Calendar.YEAR);

        if (!month.equals(SDK_sp.getCurrentMonth())) {
            MAU_API(true, context);
        } else {
            Log.i("Month", "Samemonth");
        }
    }

    /**
     * status is true in every call here. flagvalue capitalises the first letter: "true" becomes
     * "T" plus "rue", which is "True".
     */
    private static void MAU_API(Boolean status, Context baseContext) {
        app_id = SDK_sp.getApp_ID();
        device_id = SDK_sp.getDevice_id();

        app_Status = String.valueOf(status);
        flagvalue = app_Status.substring(0, 1).toUpperCase() + app_Status.substring(1);
        Log.e("CallingAPI " + status, "inside");

        gsonRequest = new GsonRequest(Request.Method.POST, APIHandler.mauurl, MAU.class, RequestParams.MAU(baseContext, app_id, device_id, flagvalue), MAUSuccess(), MAUFailure());
        // 5 s timeout, with one retry that waits 10 s.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(gsonRequest);
    }

    /**
     * Failures are only logged; the month is not saved, so the next launch from the launcher
     * activity posts again.
     */
    private static Response.ErrorListener MAUFailure() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("ErrorResponse", String.valueOf(volleyError.getMessage()));
            }
        };

    }

    private static Response.Listener<MAU> MAUSuccess() {
        return new Response.Listener<MAU>() {
            @Override
            public void onResponse(MAU mau) {
                try {
                    if (mau.getStatus().equals("success")) {
                        // Saves the month computed in the latest init, not the month at response
                        // time; any other status keeps the old month, so the post repeats on the
                        // next launch.
                        SDK_sp.setCurrentMonth(sharedpreference_month);
                    } else if (mau.getStatus().equals("fail")) {
                        Log.i("Error", "Something Went Wrong");
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

            }
        };
    }
}
