/*
 * Checks the FAQ flow from home entry 1. It covers categories, their questions, the answer view,
 * and search across all categories. It also checks the invalid-app label and the offline retry.
 * rows reads the text of each row on screen, and title reads the action-bar title that each FAQ
 * screen sets to the category.
 */
package lorvevex.betterhq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lorvevex.betterhq.utils.SharedPreferenceBetterHQ;

/** FAQ categories, their questions, answers and the search across them. */
public class FaqCatgoryTest extends StandInTestBase {

    /**
     * Only children laid out by the RecyclerView are read, so a list taller than the screen would
     * give only the visible rows. idle() runs first so that the latest data is laid out.
     */
    private static List<String> rows(Activity activity, int listId) {
        idle();
        RecyclerView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Category rows and question rows both carry tv_faq_questions, so the same helper
            // reads both lists.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_faq_questions)).getText().toString());
        }
        return rows;
    }

    private static String title(Activity activity) {
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getTitle());
    }

    @Test
    public void aCategoryOpensItsQuestionsAndAQuestionItsAnswer() {
        FaqCatgory faq = openFromHome(1);
        waitFor("the categories", () -> rows(faq, R.id.rlfaqcategory).equals(List.of("Getting started", "Account", "Billing")));
        // Row 2 is "Billing", the third category.
        tapRow(faq.findViewById(R.id.rlfaqcategory), 2);
        FaqQuestion questions = open(faq);
        assertEquals("Billing", title(questions));
        assertEquals(List.of("How do I cancel my subscription?", "Can I get a refund?"), rows(questions, R.id.rl_que));
        tapRow(questions.findViewById(R.id.rl_que), 1);
        FaqQuestionDetail detail = open(questions);
        assertEquals("Billing", title(detail));
        assertEquals("Can I get a refund?", ((TextView) detail.findViewById(R.id.question)).getText().toString());
        String answer;
        synchronized (stub) {
            // Category 2 is Billing and question 1 is the refund question. Its answer must go into
            // the WebView unchanged through loadDataWithBaseURL.
            answer = stub.apps.get("demo-app-key-1").faq.get(2).questionAndAnswer.get(1).responeses;
        }
        assertEquals(answer, shadowOf((WebView) detail.findViewById(R.id.response)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void searchListsMatchesFromAllCategoriesAndClearingBringsThemBack() {
        FaqCatgory faq = openFromHome(1);
        waitFor("the categories", () -> rows(faq, R.id.rlfaqcategory).size() == 3);
        SearchView search = faq.findViewById(R.id.search);
        // The lowercase query matches "How do I" titles from Getting started, Account and Billing,
        // listed in category order.
        search.setQuery("how do i", false);
        waitFor("the matches", () -> rows(faq, R.id.rlfaqcategory).equals(List.of("How do I create an account?",
                "How do I reset my password?", "How do I delete my account?", "How do I cancel my subscription?")));
        tapRow(faq.findViewById(R.id.rlfaqcategory), 1);
        FaqQuestionDetail detail = open(faq);
        // Row 1 of the matches is the password question from Account, so the detail title is its
        // category, not the search.
        assertEquals("Account", title(detail));
        assertEquals("How do I reset my password?", ((TextView) detail.findViewById(R.id.question)).getText().toString());

        search.setQuery("nothing like this", false);
        TextView label = faq.findViewById(R.id.searchresults);
        waitFor("no results", () -> label.getVisibility() == View.VISIBLE);
        // The label is "No Search results found for " followed by the query.
        assertEquals("No Search results found for nothing like this", label.getText().toString());

        search.setQuery("", false);
        waitFor("the categories again", () -> rows(faq, R.id.rlfaqcategory).size() == 3);
        tapRow(faq.findViewById(R.id.rlfaqcategory), 0);
        // Once the query is cleared, rows are categories again, so a tap opens FaqQuestion instead
        // of a detail.
        assertEquals(FaqQuestion.class.getName(), nextStarted(faq).getComponent().getClassName());
    }

    @Test
    public void anUnknownAppShowsTheInvalidAppLabelAndResetsPreferences() {
        BetterHQ home = launchHome();
        synchronized (stub) {
            // With the app key removed, the stub rejects the app check.
            stub.apps.remove("demo-app-key-1");
        }
        tapRow(home.findViewById(R.id.rv_bhqhome), 1);
        FaqCatgory faq = open(home);
        waitFor("the invalid-app label", () -> faq.findViewById(R.id.tv_invalidapp).getVisibility() == View.VISIBLE);
        // The invalid app clears the stored settings, so the app id reads back as "".
        assertEquals("", new SharedPreferenceBetterHQ(context()).getApp_ID());
    }

    @Test
    public void offlineShowsTheNetworkLabelThatRetriesOnceOnline() {
        BetterHQ home = launchHome();
        tapRow(home.findViewById(R.id.rv_bhqhome), 1);
        // Going offline after the tap but before the screen is built makes it start on the network
        // label.
        setOnline(false);
        FaqCatgory faq = open(home);
        View network = faq.findViewById(R.id.tv_network);
        assertEquals(View.VISIBLE, network.getVisibility());
        setOnline(true);
        network.performClick();
        waitFor("the categories after the retry", () -> rows(faq, R.id.rlfaqcategory).size() == 3);
    }

    @Test
    public void aTapAfterAFailedNewSearchOpensTheResultStillShown() throws Exception {
        FaqCatgory faq = openFromHome(1);
        waitFor("the categories", () -> rows(faq, R.id.rlfaqcategory).size() == 3);
        SearchView search = faq.findViewById(R.id.search);
        search.setQuery("how do i", false);
        waitFor("the matches", () -> rows(faq, R.id.rlfaqcategory).size() == 4);
        unreachable(() -> {
            // submit is true, so this search is sent while unreachable and ends in the failure
            // toast.
            search.setQuery("refund", true);
            waitFor("the failed search", () -> "Oops. Could not complete your request".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The failed search leaves the four earlier matches showing, so row 1 still opens the
        // password question.
        tapRow(faq.findViewById(R.id.rlfaqcategory), 1);
        assertEquals("How do I reset my password?", nextStarted(faq).getStringExtra("Question"));
    }
}
