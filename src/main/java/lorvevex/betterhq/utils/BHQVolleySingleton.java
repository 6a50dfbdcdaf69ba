package lorvevex.betterhq.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import lorvevex.betterhq.model.AppModel;

/**
 * One Volley queue for the SDK's screens, and the new feedback that is handed from
 * AddNewFeedback to CustomAlertDialog.
 */
public class BHQVolleySingleton {

    public static AppModel appModel = new AppModel();

    private static BHQVolleySingleton instance;
    private final RequestQueue requestQueue;

    private BHQVolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized BHQVolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new BHQVolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
