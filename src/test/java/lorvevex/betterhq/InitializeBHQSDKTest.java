/*
 * Tests init from the host's launcher. Building HostActivity runs init, which stores the app and
 * device ids in preferences and reports the device to the stub's /mau. The stub's store records
 * each report as the device id, "|" and the current year-month in its mau set. pause lets half a
 * second pass where a report must not arrive, since absence cannot be waited for.
 */
package lorvevex.betterhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import backend.BackendStub;
import lorvevex.betterhq.example.HostActivity;
import lorvevex.betterhq.utils.SharedPreferenceBetterHQ;

/** Init from the host's launcher stores the ids and reports the month's activity once. */
public class InitializeBHQSDKTest extends StandInTestBase {

    /**
     * Returns the store's set itself, so clearing it empties the stub's record.
     */
    private Set<String> mau() {
        synchronized (stub) {
            return stub.apps.get("demo-app-key-1").mau;
        }
    }

    @Test
    public void firstLaunchStoresIdsAndReportsTheMonthOnce() throws Exception {
        Robolectric.buildActivity(HostActivity.class).setup();
        SharedPreferenceBetterHQ preferences = new SharedPreferenceBetterHQ(context());
        assertEquals("demo-app-key-1", preferences.getApp_ID());
        assertEquals(DEVICE, preferences.getDevice_id());
        // Built the same way as the stub's /mau entry, so the test matches what the stub stores.
        String month = DEVICE + "|" + new SimpleDateFormat("yyyy-MM").format(new Date());
        waitFor("the report", () -> mau().contains(month));

        // Emptied so that any report from the second launch would show up.
        mau().clear();
        Robolectric.buildActivity(HostActivity.class).setup();
        pause();
        assertTrue("a second launch in the same month reports nothing", mau().isEmpty());
    }

    @Test
    public void aFailedReportIsSentAgainOnTheNextLaunch() throws Exception {
        BackendStub.App app;
        synchronized (stub) {
            // Without the app the stub answers /mau with status fail, so this launch's report
            // fails.
            app = stub.apps.remove("demo-app-key-1");
        }
        Robolectric.buildActivity(HostActivity.class).setup();
        pause();
        synchronized (stub) {
            stub.apps.put(app.key, app);
        }
        // With the app back, this launch must send the report again.
        Robolectric.buildActivity(HostActivity.class).setup();
        waitFor("the report after a failed one", () -> !mau().isEmpty());
    }

    @Test
    public void initFromAnotherActivityDoesNothing() throws Exception {
        // Given the home activity rather than the host's launcher, init stores nothing, so the app
        // id reads back as "".
        InitializeBHQSDK.init(Robolectric.buildActivity(BetterHQ.class).setup().get());
        pause();
        assertEquals("", new SharedPreferenceBetterHQ(context()).getApp_ID());
        assertTrue(mau().isEmpty());
    }

    @Test
    public void aHostWithoutALauncherActivityStartsWithoutTheSdk() throws Exception {
        // With its launcher intent filter removed, HostActivity is no longer the launcher. It
        // still starts, but init stores no app id.
        shadowOf(context().getPackageManager()).clearIntentFilterForActivity(new ComponentName(context(), HostActivity.class));
        Robolectric.buildActivity(HostActivity.class).setup();
        pause();
        assertEquals("", new SharedPreferenceBetterHQ(context()).getApp_ID());
    }
}
