/*
 * Runs actions inside unreachable(...) so their requests fail, then checks how each screen
 * recovers. The feedback list shows FailureAlertDaialog, and its OK finishes the list. A failed
 * FAQ reload starts home. Details, the three home entries and the two retry labels must all end
 * with no loading dialog showing. Each test waits inside the block, so the failure has happened
 * before the block ends.
 */
package lorvevex.betterhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import lorvevex.betterhq.utils.FailureAlertDaialog;

/**
 * When the backend can't be reached: the feedback list alerts, the FAQ goes back home, and no
 * screen stays behind its loading dialog.
 */
public class FailureAlertDaialogTest extends StandInTestBase {

    /** Types into a screen's search box and clears it again, which reloads the screen's list. */
    private static void typeAndClear(SearchView search) {
        search.setQuery("x", false);
        search.setQuery("", false);
    }

    @Test
    public void aFailedListShowsTheAlertWhoseOkClosesTheList() throws Exception {
        Feedback feedback = openFeedback();
        unreachable(() -> {
            typeAndClear(feedback.findViewById(R.id.search));
            waitFor("the alert", () -> ShadowDialog.getLatestDialog() instanceof FailureAlertDaialog);
        });
        // Checked after the block, so the loading dialog must already be gone once the alert
        // appears.
        assertFalse("the loading dialog is still shown", loading());
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.btn_alert_ok).performClick();
        // The alert's OK must finish the list screen itself, not just dismiss the alert.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aFailedCategoryLoadGoesBackHome() throws Exception {
        FaqCatgory faq = openFromHome(1);
        // Waits for the first load to finish, so only the reload made by the search happens while
        // unreachable.
        waitFor("the categories", () -> faq.al_data_list.size() == 3);
        unreachable(() -> {
            typeAndClear(faq.findViewById(R.id.search));
            waitFor("home", () -> shadowOf(faq).peekNextStartedActivity() != null);
        });
        // A failed category load leaves the FAQ by starting BetterHQ.
        assertEquals(BetterHQ.class.getName(), nextStarted(faq).getComponent().getClassName());
    }

    @Test
    public void aFailedAppCheckClosesTheLoadingDialogOnEveryScreen() throws Exception {
        Feedback feedback = openFeedback();
        unreachable(() -> {
            // Details are opened inside the block, so their own app check is the request that
            // fails.
            tap(row(feedback, R.id.recycle_View, 0).findViewById(R.id.rlfb));
            open(feedback);
            waitFor("the details' loading dialog to close", () -> !loading());
            // Home entries 0 to 2 each open a screen whose first request must fail without leaving
            // a loading dialog.
            for (int entry = 0; entry < 3; entry++) {
                openFromHome(entry);
                waitFor("the loading dialog of home entry " + entry + " to close", () -> !loading());
            }
        });
    }

    @Test
    public void aFailedRetryClosesTheLoadingDialog() throws Exception {
        Feedback feedback = openFeedback();
        BetterHQ home = launchHome();
        tapRow(home.findViewById(R.id.rv_bhqhome), 2);
        // Both screens open while offline, so each shows its network label instead of loading.
        setOnline(false);
        Whatsnew whatsnew = open(home);
        tap(row(feedback, R.id.recycle_View, 0).findViewById(R.id.rlfb));
        Feedbackdetails details = open(feedback);
        // Back online but still unreachable, so tapping a network label sends a retry that fails.
        setOnline(true);
        unreachable(() -> {
            details.findViewById(R.id.tv_networkcheck).performClick();
            waitFor("the details' loading dialog to close", () -> !loading());
            whatsnew.findViewById(R.id.nfn_WN_network).performClick();
            waitFor("the notes' loading dialog to close", () -> !loading());
        });
    }
}
