/*
 * Taps the first row's header to vote and checks both the row and the stub's vote set. Own posts
 * cannot be voted on. Opening the list again must not start more Volley request threads.
 */
package lorvevex.betterhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;

import backend.BackendStub;

/** Votes from the list's row headers. */
public class FeedbackadapterTest extends StandInTestBase {

    /**
     * Counts live NetworkDispatcher threads in the JVM. Each started Volley RequestQueue runs its
     * own, so an equal count means no new queue was started.
     */
    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    private static View header(Feedback feedback) {
        return row(feedback, R.id.recycle_View, 0).findViewById(R.id.rlheader);
    }

    @Test
    public void aTapOnTheHeaderUpvotesAndASecondTapWithdraws() {
        // Added under another device, so this test's DEVICE may vote on it.
        BackendStub.Post post = addPost("7", "Bug", "", "device-other-1");
        Feedback feedback = openFeedback();
        tap(header(feedback));
        waitFor("the upvote", () -> "true".equals(shown(feedback).get(0).getIs_upvote()));
        // The row's count text shows the single vote.
        assertEquals("1", ((TextView) row(feedback, R.id.recycle_View, 0).findViewById(R.id.noupvote)).getText().toString());
        synchronized (stub) {
            assertTrue(post.votes.contains(DEVICE));
        }

        // A second tap on the same header withdraws the vote, bringing the count back to "0".
        tap(header(feedback));
        waitFor("the withdrawn vote", () -> "false".equals(shown(feedback).get(0).getIs_upvote()));
        assertEquals("0", shown(feedback).get(0).getNo_upvote());
        synchronized (stub) {
            assertFalse(post.votes.contains(DEVICE));
        }
    }

    @Test
    public void ownPostsCannotBeVotedOn() throws Exception {
        // Added under DEVICE, so it is this device's own post.
        addPost("7", "Feature", "", DEVICE);
        Feedback feedback = openFeedback();
        tap(header(feedback));
        pause();
        // The vote control stays hidden, and the tap changes nothing even after the pause.
        assertEquals(View.INVISIBLE, row(feedback, R.id.recycle_View, 0).findViewById(R.id.tv_upvote).getVisibility());
        assertEquals("false", shown(feedback).get(0).getIs_upvote());
    }

    @Test
    public void openingTheListAgainStartsNoMoreRequestThreads() {
        openFeedback();
        // Counted after the first open, so only threads added by the second open would change the
        // number.
        long running = requestThreads();
        openFeedback();
        assertEquals(running, requestThreads());
    }
}
