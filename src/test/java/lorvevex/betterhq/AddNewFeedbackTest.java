/*
 * Drives the new-post flow through real activities under Robolectric against the shared
 * BackendStub. The first test goes from the list to AddNewFeedback, then Userdetails, then the
 * confirm dialog. It checks the Post the stub stored and the list that opens next. The other two
 * tests run tables of bad input and check that each case stops before the next screen or dialog,
 * shown either by a red label or by a toast.
 */
package lorvevex.betterhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import lorvevex.betterhq.utils.CustomAlertDialog;
import lorvevex.betterhq.utils.SharedPreferenceBetterHQ;

/** A new post from AddNewFeedback through Userdetails and the confirm dialog. */
public class AddNewFeedbackTest extends StandInTestBase {

    /**
     * setText fires the field's text watchers, and the label-colour checks below depend on that.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Used to compare a label's colour against Color.RED and against the colour it had before
     * validation.
     */
    private static int color(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void aNewPostReachesTheStandInAndTheListShowsIt() {
        Feedback feedback = openFeedback();
        shadowOf(feedback).clickMenuItem(R.id.newfield);
        AddNewFeedback add = open(feedback);
        type(add, R.id.ettitle, "Offline mode");
        type(add, R.id.etdescription, "Let me read posts offline");
        // Sets the type; the Post is expected to carry "Feature".
        add.findViewById(R.id.btn_feature).performClick();
        shadowOf(add).clickMenuItem(R.id.m_next);
        Userdetails user = open(add);
        type(user, R.id.emailid, "ann@example.com");
        type(user, R.id.name, "Ann");
        shadowOf(user).clickMenuItem(R.id.feedbacksubmit);
        // Tapping yes on the confirm dialog is what sends the post.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();

        // The request is asynchronous, so the list is started only after the response arrives, and
        // the test has to poll.
        waitFor("the list to open afresh", () -> shadowOf(user).peekNextStartedActivity() != null);
        Intent list = shadowOf(user).peekNextStartedActivity();
        // Masking keeps only the CLEAR_TOP bit, so other flags on the intent don't affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BackendStub.Post post;
        // Locks the stub so this read can't interleave with the stub handling a request on another
        // thread.
        synchronized (stub) {
            // The app starts with six posts, indices 0 to 5, so the new one is appended at index
            // 6.
            post = stub.apps.get("demo-app-key-1").feedbacks.get(6);
        }
        assertEquals("Offline mode", post.title);
        assertEquals("Let me read posts offline", post.text);
        assertEquals("Feature", post.type);
        assertEquals("ann@example.com", post.email);
        assertEquals("Ann", post.name);
        assertEquals(DEVICE, post.device);
        assertEquals("Android", post.os_name);
        // app_version comes from the host app's manifest version name, not from the library's.
        assertEquals("the host manifest's version name", "1.0", post.app_version);
        assertNotNull(post.device_model);

        Feedback fresh = open(user);
        // Six seeded posts plus the new one gives 7. The list is newest first, so the new post is
        // at index 0.
        waitFor("the new post in the list", () -> shown(fresh).size() == 7);
        assertEquals("Offline mode", shown(fresh).get(0).getTitle());
    }

    @Test
    public void invalidPostDetailsStopBeforeUserdetails() {
        launchHome();
        AddNewFeedback add = Robolectric.buildActivity(AddNewFeedback.class).setup().visible().get();
        // Read before any validation runs, so it is the label's normal colour, which must come
        // back once the field is edited.
        int normal = color(add, R.id.labeltitle);
        // An empty field turns its own label red. Blank (spaces-only) fields give a toast: both
        // blank gives "Kindly give details", and one blank names that field.
        String[][] cases = {
                // title, description, type button, expected red label or toast
                {"Title", "", "feature", "description"},
                {"", "Text", "feature", "title"},
                {"  ", "  ", "feature", "Kindly give details"},
                {"Title", "  ", "feature", "Kindly enter a valid description"},
                {"  ", "Text", "feature", "Kindly enter a valid title"}};
        for (String[] c : cases) {
            type(add, R.id.ettitle, c[0]);
            type(add, R.id.etdescription, c[1]);
            // A type is picked every round, so only the title and description decide whether the
            // screen moves on.
            add.findViewById(R.id.btn_feature).performClick();
            shadowOf(add).clickMenuItem(R.id.m_next);
            if (c[3].equals("title") || c[3].equals("description")) {
                int label = c[3].equals("title") ? R.id.labeltitle : R.id.labeldescription;
                assertEquals(c[3], Color.RED, color(add, label));
                // Typing into the red field must reset its label, so the label colour is checked
                // again right after.
                type(add, c[3].equals("title") ? R.id.ettitle : R.id.etdescription, "x");
                assertEquals("a changed field gives its label its colour back", normal, color(add, label));
            } else {
                assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            }
            // getNextStartedActivity also consumes the intent, so each round starts with nothing
            // queued.
            assertNull(shadowOf(add).getNextStartedActivity());
        }

        // A fresh activity has no type button chosen from the loop above, so this case tests the
        // missing-type path alone.
        AddNewFeedback untyped = Robolectric.buildActivity(AddNewFeedback.class).setup().visible().get();
        type(untyped, R.id.ettitle, "Title");
        type(untyped, R.id.etdescription, "Text");
        shadowOf(untyped).clickMenuItem(R.id.m_next);
        // A non-null animation on the bug button shows the buttons were animated instead of the
        // screen moving on.
        assertNotNull("no type chosen shakes the buttons", ((Button) untyped.findViewById(R.id.btn_bug)).getAnimation());
        assertNull(shadowOf(untyped).getNextStartedActivity());
    }

    @Test
    public void invalidUserDetailsStopBeforeTheDialog() {
        launchHome();
        Userdetails user = Robolectric.buildActivity(Userdetails.class).setup().visible().get();
        // "both" expects both labels red, "name" only the name label, and "email" only the email
        // label. A case starting with "Kindly" expects that toast instead.
        String[][] cases = {
                // email, name, expected red label(s) or toast
                {"not-an-email", "", "both"},
                {"ann@example.com", "", "name"},
                {"", "Ann", "email"},
                {"  ", "  ", "Kindly give details"},
                {"ann@example.com", "  ", "Kindly enter a username"},
                {"  ", "Ann", "Kindly enter a valid email"},
                {"not-an-email", "Ann", "email"}};
        for (String[] c : cases) {
            type(user, R.id.emailid, c[0]);
            type(user, R.id.name, c[1]);
            shadowOf(user).clickMenuItem(R.id.feedbacksubmit);
            if (c[2].startsWith("Kindly")) {
                assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            } else {
                // Traced for {"not-an-email", "Ann", "email"}: the email label must be red (true),
                // and the name label must not be (c[2] is "email", so false).
                assertEquals(c[0] + "/" + c[1], !c[2].equals("name"), color(user, R.id.lbl_email) == Color.RED);
                assertEquals(c[0] + "/" + c[1], !c[2].equals("email"), color(user, R.id.lbl_name) == Color.RED);
            }
            // The stored user name equals the typed name after every submit, even when the submit
            // is refused or the name is blank.
            assertEquals(c[1], new SharedPreferenceBetterHQ(context()).getUser_name());
            // The confirm dialog is a CustomAlertDialog, so this shows no case got as far as
            // confirming.
            assertFalse(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        }
    }
}
