/*
 * The example host app's launcher activity: it starts the SDK, then opens the SDK's home screen.
 */
package lorvevex.betterhq.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import lorvevex.betterhq.BetterHQ;
import lorvevex.betterhq.InitializeBHQSDK;

public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitializeBHQSDK.init(this);
        startActivity(new Intent(this, BetterHQ.class));
    }
}
