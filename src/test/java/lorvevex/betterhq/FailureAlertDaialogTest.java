package lorvevex.betterhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;
import lorvevex.betterhq.utils.FailureAlertDaialog;

/** When the backend can't be reached: the feedback list alerts, the FAQ goes back home. */
public class FailureAlertDaialogTest extends StandInTestBase {

    /** Types into a screen's search box and clears it again, which reloads the screen's list. */
    private static void typeAndClear(SearchView search) {
        search.setQuery("x", false);
        search.setQuery("", false);
    }

    /** Stops the stand-in while the action runs, then starts it again on its port. */
    private static void unreachable(Runnable action) throws Exception {
        int port = stub.port();
        stub.stop();
        try {
            action.run();
        } finally {
            stub = BackendStub.start(port);
        }
    }

    @Test
    public void aFailedListShowsTheAlertWhoseOkClosesTheList() throws Exception {
        Feedback feedback = openFeedback();
        unreachable(() -> {
            typeAndClear(feedback.findViewById(R.id.search));
            waitFor("the alert", () -> ShadowDialog.getLatestDialog() instanceof FailureAlertDaialog);
        });
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.btn_alert_ok).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aFailedCategoryLoadGoesBackHome() throws Exception {
        FaqCatgory faq = openFromHome(1);
        waitFor("the categories", () -> faq.al_data_list.size() == 3);
        unreachable(() -> {
            typeAndClear(faq.findViewById(R.id.search));
            waitFor("home", () -> shadowOf(faq).peekNextStartedActivity() != null);
        });
        assertEquals(BetterHQ.class.getName(), nextStarted(faq).getComponent().getClassName());
    }
}
