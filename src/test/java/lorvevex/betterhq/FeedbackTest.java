/*
 * Checks the feedback list. Order is newest first, the filter spinner works, pages hold ten posts,
 * and pull-to-refresh reloads. It also covers search, the empty, invalid-app and offline states,
 * and the link and add buttons. Posts come from the stub's six seeded posts plus any the test adds
 * with addPost. Each change to the list is asynchronous, so tests poll with waitFor instead of
 * asserting at once.
 */
package lorvevex.betterhq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;
import lorvevex.betterhq.model.ResponseFeedData;
import lorvevex.betterhq.utils.SharedPreferenceBetterHQ;

/** The feedback list with its filter, pages, refresh, search and states. */
public class FeedbackTest extends StandInTestBase {

    /**
     * Maps the posts currently shown to their titles, in order.
     */
    private static List<String> titles(Feedback feedback) {
        List<String> titles = new ArrayList<>();
        for (ResponseFeedData.Feedbacks post : shown(feedback)) {
            titles.add(post.getTitle());
        }
        return titles;
    }

    private static int visibility(Feedback feedback, int id) {
        return feedback.findViewById(id).getVisibility();
    }

    @Test
    public void listLoadsNewestFirstAfterTheAppCheck() {
        Feedback feedback = openFeedback();
        // The six seeded posts, newest first.
        assertEquals(List.of("Wrong date format", "Widget for the home screen", "Sync is slow", "Export data to CSV",
                "Crash when opening settings", "Dark mode"), titles(feedback));
    }

    @Test
    public void eachFilterShowsOnlyItsPosts() {
        // Added under the test's own DEVICE as a Feature, so it shows under the first and fourth
        // filters below.
        addPost("7", "Feature", "", DEVICE);
        Feedback feedback = openFeedback();
        Spinner filter = feedback.findViewById(R.id.filter);
        // Row i is what spinner position i+1 must show. Position 0 is not checked here.
        String[][] expected = {
                {"Post 7", "Widget for the home screen", "Export data to CSV", "Dark mode"},
                {"Wrong date format", "Sync is slow", "Crash when opening settings"},
                {"Wrong date format", "Crash when opening settings"},
                {"Post 7"}};
        for (int i = 0; i < expected.length; i++) {
            filter.setSelection(i + 1);
            List<String> want = List.of(expected[i]);
            // want is copied into a local, so the lambda captures a fixed list on each pass.
            waitFor("filter " + filter.getSelectedItem(), () -> titles(feedback).equals(want));
        }
    }

    @Test
    public void anEmptyFilterShowsItsEmptyState() {
        Feedback feedback = openFeedback();
        ((Spinner) feedback.findViewById(R.id.filter)).setSelection(4);
        TextView empty = feedback.findViewById(R.id.emptystate);
        waitFor("the empty state", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Nothing to show at the moment.", empty.getText().toString());
        // The list's parent is hidden while the empty state shows.
        assertEquals(View.GONE, visibility(feedback, R.id.l1_rvparent));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // Adds ids 7 to 18, twelve posts. With the six seeded that makes 18, and the first page
        // holds only 10.
        for (int i = 7; i <= 18; i++) {
            addPost(String.valueOf(i), "Bug", "", "device-other-1");
        }
        Feedback feedback = openFeedback();
        assertEquals(10, shown(feedback).size());
        ((RecyclerView) feedback.findViewById(R.id.recycle_View)).scrollToPosition(9);
        waitFor("the second page", () -> shown(feedback).size() == 18);
        // The oldest seeded post comes last.
        assertEquals("Dark mode", titles(feedback).get(17));
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        Feedback feedback = openFeedback();
        // Added after the list loaded, so only a reload can show it.
        addPost("7", "Bug", "", "device-other-1");
        // Reads the support library's private mListener field and calls onRefresh as a pull
        // gesture would. This breaks if that field is renamed.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feedback.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        waitFor("the refreshed list", () -> shown(feedback).size() == 7);
        assertEquals("Post 7", titles(feedback).get(0));
    }

    @Test
    public void searchShowsMatchesAndClearingBringsTheListBack() {
        Feedback feedback = openFeedback();
        SearchView search = feedback.findViewById(R.id.search);
        // The two words are not next to each other in the title, yet it matches, so each word is
        // matched separately.
        search.setQuery("Crash settings", false);
        waitFor("the search result", () -> titles(feedback).equals(List.of("Crash when opening settings")));

        search.setQuery("nothing like this", false);
        TextView label = feedback.findViewById(R.id.searchresults);
        // Polls both conditions together, since the list may empty before the label shows.
        waitFor("no results", () -> shown(feedback).isEmpty() && label.getVisibility() == View.VISIBLE);
        assertEquals("No Search results found for nothing like this", label.getText().toString());

        search.setQuery("", false);
        waitFor("the full list", () -> shown(feedback).size() == 6);
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void anUnknownAppShowsTheInvalidAppLabelAndResetsPreferences() {
        BetterHQ home = launchHome();
        synchronized (stub) {
            stub.apps.remove("demo-app-key-1");
        }
        tapRow(home.findViewById(R.id.rv_bhqhome), 0);
        Feedback feedback = open(home);
        waitFor("the invalid-app label", () -> visibility(feedback, R.id.invalidappid) == View.VISIBLE);
        // The stored settings are cleared, so the app id reads back as "".
        assertEquals("", new SharedPreferenceBetterHQ(context()).getApp_ID());
    }

    @Test
    public void offlineShowsTheNetworkLabelThatRetriesOnceOnline() {
        BetterHQ home = launchHome();
        tapRow(home.findViewById(R.id.rv_bhqhome), 0);
        setOnline(false);
        Feedback feedback = open(home);
        View network = feedback.findViewById(R.id.network);
        assertEquals(View.VISIBLE, network.getVisibility());
        // A tap while still offline keeps the label up and loads nothing.
        network.performClick();
        assertEquals(View.VISIBLE, network.getVisibility());

        setOnline(true);
        network.performClick();
        waitFor("the list after the retry", () -> shown(feedback).size() == 6);
        // A successful retry hides the network label.
        assertEquals(View.GONE, network.getVisibility());
    }

    @Test
    public void linkOpensTheWebsiteAndPlusOpensAddNewFeedback() {
        Feedback feedback = openFeedback();
        feedback.findViewById(R.id.bhqweblink).performClick();
        assertEquals(BetterhqWeb.class.getName(), nextStarted(feedback).getComponent().getClassName());
        shadowOf(feedback).clickMenuItem(R.id.newfield);
        assertEquals(AddNewFeedback.class.getName(), nextStarted(feedback).getComponent().getClassName());
    }

    @Test
    public void scrollingToTheEndOfTenSearchResultsAddsNoOtherPosts() throws Exception {
        List<String> matches = new ArrayList<>();
        // Counts down from 20 to 7, fourteen posts. Ids 17 to 20 get other titles and text, so
        // they miss "post" in both. Ids 16 down to 7 keep their "Post" titles and are collected
        // newest first: ten matches.
        for (int i = 20; i >= 7; i--) {
            BackendStub.Post post = addPost(String.valueOf(i), "Bug", "", "device-other-1");
            if (i > 16) {
                post.title = "Other " + i;
                post.text = "Other";
            } else {
                matches.add(post.title);
            }
        }
        Feedback feedback = openFeedback();
        ((SearchView) feedback.findViewById(R.id.search)).setQuery("post", false);
        waitFor("the ten matches", () -> titles(feedback).equals(matches));
        ((RecyclerView) feedback.findViewById(R.id.recycle_View)).scrollToPosition(9);
        // Gives a wrong page load time to land before the list is compared again.
        pause();
        assertEquals(matches, titles(feedback));
    }
}
