/*
 * Tests the home screen. launchHome goes through the host's launcher, so init has stored the ids.
 * Each of the three rows is checked for its label and for the activity its tap starts. The other
 * tests show that missing ids or a missing network start nothing and show a toast instead.
 */
package lorvevex.betterhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home screen's entries and the checks before each opens its screen. */
public class HomeTest extends StandInTestBase {

    @Test
    public void listsFeedbackFaqAndWhatsNewAndEachOpensItsScreen() {
        BetterHQ home = launchHome();
        RecyclerView list = home.findViewById(R.id.rv_bhqhome);
        String[] entries = {"Feedback", "FAQ", "What's New"};
        Class<?>[] screens = {Feedback.class, FaqCatgory.class, Whatsnew.class};
        // tapRow lets a second of looper time pass before each tap, so consecutive taps in this
        // loop are not too close together.
        for (int i = 0; i < 3; i++) {
            assertEquals(entries[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_home_item)).getText().toString());
            tapRow(list, i);
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
    }

    @Test
    public void withoutStoredIdsAskForSupport() {
        // Built directly, without the host's launcher, so init never ran and no ids are stored.
        BetterHQ home = Robolectric.buildActivity(BetterHQ.class).setup().visible().get();
        tapRow(home.findViewById(R.id.rv_bhqhome), 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Please contact support team", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineSaysSo() {
        BetterHQ home = launchHome();
        // The network goes off after the home screen opens, so only the tap's check sees it.
        setOnline(false);
        tapRow(home.findViewById(R.id.rv_bhqhome), 2);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
