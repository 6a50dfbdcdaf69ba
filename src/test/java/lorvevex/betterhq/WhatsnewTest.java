/*
 * Tests the What's New screen, opened from home entry 2. count reads the list adapter's size and
 * is the condition the tests poll while the stub's answer arrives. The stub sorts notes by date
 * descending, so the newest note comes first. The tests cover a loaded list, an empty store, and
 * an offline open that is retried from the network label.
 */
package lorvevex.betterhq;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** The release notes, newest first. */
public class WhatsnewTest extends StandInTestBase {

    /**
     * The adapter may still be null before the notes arrive, which counts as 0 so waitFor can keep
     * polling.
     */
    private static int count(Whatsnew whatsnew) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) whatsnew.findViewById(R.id.nfnrlwhatsnew)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void notesLoadNewestFirstUnderTheNewestVersion() {
        Whatsnew whatsnew = openFromHome(2);
        // The stub's store holds three notes here.
        waitFor("the notes", () -> count(whatsnew) == 3);
        // The header shows the newest version. The first row therefore hides its own version and
        // the previous-updates label, and the second row shows both.
        assertEquals("1.2.0", ((TextView) whatsnew.findViewById(R.id.header_newupdate)).getText().toString());
        View first = row(whatsnew, R.id.nfnrlwhatsnew, 0), second = row(whatsnew, R.id.nfnrlwhatsnew, 1);
        assertEquals(View.GONE, first.findViewById(R.id.tv_updatedversion).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_previousupdates).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_previousupdates).getVisibility());
        assertEquals("1.1.0", ((TextView) second.findViewById(R.id.tv_updatedversion)).getText().toString());
    }

    @Test
    public void noNotesShowTheEmptyState() {
        synchronized (stub) {
            // No notes in the store, so the stub answers with an empty whatsnew list.
            stub.apps.get("demo-app-key-1").whatsnew.clear();
        }
        Whatsnew whatsnew = openFromHome(2);
        waitFor("the empty state", () -> whatsnew.findViewById(R.id.nfn_WN_emptystate).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, whatsnew.findViewById(R.id.l1_parent).getVisibility());
    }

    @Test
    public void offlineShowsTheNetworkLabelThatRetriesOnceOnline() {
        BetterHQ home = launchHome();
        // Tapped while online, so the home screen's network check passes and starts the screen.
        tapRow(home.findViewById(R.id.rv_bhqhome), 2);
        // Going offline only after the tap means the What's New screen itself finds no network
        // when it opens.
        setOnline(false);
        Whatsnew whatsnew = open(home);
        View network = whatsnew.findViewById(R.id.nfn_WN_network);
        assertEquals(View.VISIBLE, network.getVisibility());
        setOnline(true);
        // The label retries the load once the network is back.
        network.performClick();
        waitFor("the notes after the retry", () -> count(whatsnew) == 3);
    }
}
