/*
 * Tests the post detail screen that a tap on the feedback list's first row opens. Each test seeds
 * posts into the stub's store with addPost, opens the screen through openFirstPost, and reads the
 * shown text and visibilities. Vote taps are checked twice: on screen, where the count comes from
 * the stub's answer, and in the stub's store. The store is read under a lock on the stub because
 * the stub's server thread changes it.
 */
package lorvevex.betterhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import lorvevex.betterhq.utils.FeedbackAlert;

/** One post's details, its votes and its edit item. */
public class FeedbackdetailsTest extends StandInTestBase {

    /**
     * Row 0 holds the post with the highest numeric id, because the stub's list sorts that way.
     * After adding post 7, that row is post 7.
     */
    private static Feedbackdetails openFirstPost() {
        Feedback feedback = openFeedback();
        // tap sends real touch events, so the row's click handler runs as it would for a finger.
        tap(row(feedback, R.id.recycle_View, 0).findViewById(R.id.rlfb));
        return open(feedback);
    }

    private static String text(Feedbackdetails details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private static boolean editShown(Feedbackdetails details) {
        // Runs queued main-looper work first, so a pending menu update is applied before the
        // item's visibility is read.
        idle();
        return ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.FBDeditmenu).isVisible();
    }

    @Test
    public void showsThePostAndItsVotesChangeTheCount() {
        // The post belongs to another device, so it is not the viewer's own. That keeps the edit
        // item hidden, and the stub accepts this device's upvote.
        BackendStub.Post post = addPost("7", "Bug", "Fixed", "device-other-1");
        // Set on the stored object before the screen opens, so the detail fetch returns it.
        post.comments = "Fixed in the next release";
        Feedbackdetails details = openFirstPost();
        waitFor("the post", () -> text(details, R.id.tv_fbtitle).equals("Post 7"));
        assertEquals("Bug", text(details, R.id.tv_fbtype));
        assertEquals(Color.parseColor("#E52038"), ((TextView) details.findViewById(R.id.tv_fbtype)).getCurrentTextColor());
        assertEquals("Fixed", text(details, R.id.tv_fbstatus));
        // The divider shows because the status is non-empty; with the empty status in the edit
        // test it is INVISIBLE.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_dividelne_status).getVisibility());
        assertEquals("Text of post 7", text(details, R.id.tv_fbdescription));
        // No votes yet, so the stub reports votes.size() as "0".
        assertEquals("0", text(details, R.id.tv_noupvote));
        assertEquals("Fixed in the next release", text(details, R.id.tv_comments));
        assertFalse(editShown(details));

        // While unvoted, im_unupvote is the triangle that upvotes. The stub adds DEVICE to votes
        // and returns 1 as the new count.
        details.findViewById(R.id.im_unupvote).performClick();
        waitFor("the upvote", () -> text(details, R.id.tv_noupvote).equals("1"));
        synchronized (stub) {
            assertTrue(post.votes.contains(DEVICE));
        }
        // im_upvote withdraws the vote, so the count falls back from 1 to 0.
        details.findViewById(R.id.im_upvote).performClick();
        waitFor("the withdrawn vote", () -> text(details, R.id.tv_noupvote).equals("0"));
    }

    @Test
    public void aTapOnAVotedPostsTriangleWithdrawsTheVoteThenASecondUpvotes() {
        BackendStub.Post post = addPost("7", "Bug", "", "device-other-1");
        // DEVICE's own vote plus one other gives a count of 2 and marks the post as upvoted by
        // this device.
        post.votes.add(DEVICE);
        post.votes.add("device-other-2");
        Feedbackdetails details = openFirstPost();
        waitFor("the post", () -> text(details, R.id.tv_noupvote).equals("2"));
        View triangle = details.findViewById(R.id.im_upvote);
        assertEquals(View.VISIBLE, triangle.getVisibility());
        assertEquals("only the voted triangle shows", View.INVISIBLE, details.findViewById(R.id.im_unupvote).getVisibility());

        // tapOver hits the parent at the triangle's centre, so whichever triangle shows there
        // takes the tap. This first tap withdraws the vote (2 to 1), which flips the triangles.
        tapOver(triangle);
        waitFor("the withdrawn vote", () -> text(details, R.id.tv_noupvote).equals("1"));
        assertEquals("Downvoted", ShadowToast.getTextOfLatestToast());
        synchronized (stub) {
            assertFalse(post.votes.contains(DEVICE));
        }
        // The same spot now reaches the unvoted triangle, so this tap upvotes again (1 to 2).
        tapOver(triangle);
        waitFor("the new upvote", () -> text(details, R.id.tv_noupvote).equals("2"));
        assertEquals("Upvoted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownPostsOfferEditWithThePostsFields() {
        // The post's device is DEVICE, so it is the viewer's own and shows the edit item. Its
        // empty status hides the divider.
        addPost("7", "Feature", "", DEVICE);
        Feedbackdetails details = openFirstPost();
        waitFor("the post", () -> text(details, R.id.tv_fbtitle).equals("Post 7"));
        assertEquals(View.INVISIBLE, details.findViewById(R.id.tv_dividelne_status).getVisibility());
        assertTrue(editShown(details));
        shadowOf(details).clickMenuItem(R.id.FBDeditmenu);
        Intent edit = nextStarted(details);
        assertEquals(EditFeedback.class.getName(), edit.getComponent().getClassName());
        assertEquals("Post 7", edit.getStringExtra("Title"));
        assertEquals("Feature", edit.getStringExtra("Type"));
        assertEquals("Text of post 7", edit.getStringExtra("Text"));
        assertEquals("7", edit.getStringExtra("feedback_id"));
    }

    @Test
    public void aPostTheStandInNoLongerHasShowsFeedbackAlert() {
        // The list loads first, so row 0 still shows post 6 after it is removed from the store.
        Feedback feedback = openFeedback();
        synchronized (stub) {
            stub.apps.get("demo-app-key-1").feedbacks.removeIf(post -> post.id.equals("6"));
        }
        // The detail fetch for the removed id gets an empty feedbacks list from the stub, which
        // leads to the alert.
        tap(row(feedback, R.id.recycle_View, 0).findViewById(R.id.rlfb));
        Feedbackdetails details = open(feedback);
        waitFor("the alert", () -> ShadowDialog.getLatestDialog() instanceof FeedbackAlert && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, details.findViewById(R.id.fb_sv).getVisibility());
    }
}
