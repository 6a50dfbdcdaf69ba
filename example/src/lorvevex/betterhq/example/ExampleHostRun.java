/*
 * Starts the example host app under Robolectric against the backend stand-in: the launcher runs
 * InitializeBHQSDK.init, the home screen opens, and the run prints what reached the stand-in and
 * what the home screen lists. Run it with: mvn -q test -Dtest=ExampleHostRun
 */
package lorvevex.betterhq.example;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import lorvevex.betterhq.BetterHQ;
import lorvevex.betterhq.R;
import lorvevex.betterhq.StandInTestBase;

public class ExampleHostRun extends StandInTestBase {

    @Test
    public void run() {
        BetterHQ home = launchHome();
        waitFor("the monthly activity report", () -> !stub.apps.get("demo-app-key-1").mau.isEmpty());
        System.out.println("Stand-in on port " + stub.port() + " recorded monthly activity of demo-app-key-1: " + stub.apps.get("demo-app-key-1").mau);
        RecyclerView list = home.findViewById(R.id.rv_bhqhome);
        System.out.println("Home screen lists:");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_home_item)).getText());
        }
    }
}
