/*
 * Each test adds post "7" under the test's own DEVICE. openEdit then opens it from the list
 * through Feedbackdetails into EditFeedback. After that the test saves, refuses or deletes it.
 * Assertions read the stub's Post object, which the save and delete requests change.
 */
package lorvevex.betterhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/** Editing and deleting an own post from its details. */
public class EditFeedbackTest extends StandInTestBase {

    /**
     * Set by openEdit. It is the stub's own object, so changes made by requests are visible here.
     */
    private BackendStub.Post post;

    private EditFeedback openEdit() {
        post = addPost("7", "Feature", "", DEVICE);
        Feedback feedback = openFeedback();
        // The list is newest first, so the post just added is row 0.
        tap(row(feedback, R.id.recycle_View, 0).findViewById(R.id.rlfb));
        Feedbackdetails details = open(feedback);
        // Details load asynchronously, so the test waits until the title shows the post before
        // opening the edit menu.
        waitFor("the post", () -> ((TextView) details.findViewById(R.id.tv_fbtitle)).getText().toString().equals("Post 7"));
        shadowOf(details).clickMenuItem(R.id.FBDeditmenu);
        return open(details);
    }

    @Test
    public void savingAnEditUpdatesThePost() {
        EditFeedback edit = openEdit();
        assertEquals("Post 7", ((EditText) edit.findViewById(R.id.ettitle)).getText().toString());
        ((EditText) edit.findViewById(R.id.ettitle)).setText("Post seven");
        ((EditText) edit.findViewById(R.id.etdescription)).setText("New text");
        // Changes the type as well, so the save must carry all three fields.
        edit.findViewById(R.id.btn_bug).performClick();
        shadowOf(edit).clickMenuItem(R.id.save);
        // The screen finishes only after the update succeeds, so polling isFinishing waits for the
        // response.
        waitFor("the update", edit::isFinishing);
        assertEquals("Successfully updated", ShadowToast.getTextOfLatestToast());
        synchronized (stub) {
            assertEquals("Post seven", post.title);
            assertEquals("New text", post.text);
            assertEquals("Bug", post.type);
        }
    }

    @Test
    public void anEmptyFieldStopsTheSaveAndARefusedSaveOpensTheList() throws Exception {
        EditFeedback edit = openEdit();
        ((EditText) edit.findViewById(R.id.ettitle)).setText("");
        shadowOf(edit).clickMenuItem(R.id.save);
        // Gives any request sent by mistake time to reach the stub before the test checks the
        // title is unchanged.
        pause();
        assertEquals(Color.RED, ((TextView) edit.findViewById(R.id.labeltitle)).getCurrentTextColor());
        assertEquals("Post 7", post.title);

        ((EditText) edit.findViewById(R.id.ettitle)).setText("Post seven");
        synchronized (stub) {
            // Once the post is removed, the stub refuses the save. The app must then show the
            // support toast and start the list.
            stub.apps.get("demo-app-key-1").feedbacks.remove(post);
        }
        shadowOf(edit).clickMenuItem(R.id.save);
        waitFor("the refusal", () -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("Please contact support team", ShadowToast.getTextOfLatestToast());
        assertEquals(Feedback.class.getName(), nextStarted(edit).getComponent().getClassName());
    }

    @Test
    public void deleteRemovesThePostAndOpensTheListAfresh() {
        EditFeedback edit = openEdit();
        shadowOf(edit).clickMenuItem(R.id.editmenu);
        // The delete menu asks for confirmation first; yes sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        waitFor("the list to open afresh", () -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent list = nextStarted(edit);
        assertEquals(Feedback.class.getName(), list.getComponent().getClassName());
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        synchronized (stub) {
            assertTrue(stub.apps.get("demo-app-key-1").feedbacks.stream().noneMatch(p -> p.id.equals("7")));
        }
        // The list is built from the returned intent, so it reloads and must show the six posts
        // left.
        Feedback fresh = Robolectric.buildActivity(Feedback.class, list).setup().visible().get();
        waitFor("the list without it", () -> shown(fresh).size() == 6);
    }
}
