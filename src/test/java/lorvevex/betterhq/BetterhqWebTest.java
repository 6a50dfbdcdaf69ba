/*
 * Walks the first three home rows. Each opens a screen whose website link must start BetterhqWeb
 * with its WebView loading APIHandler.siteurl. It then fetches that URL over a real connection to
 * show the stub serves an HTML page there.
 */
package lorvevex.betterhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lorvevex.betterhq.utils.APIHandler;

/** The link buttons open the website screen, which loads the service's site. */
public class BetterhqWebTest extends StandInTestBase {

    @Test
    public void linkButtonsOpenTheSiteThatTheStandInServes() throws Exception {
        BetterHQ home = launchHome();
        // Position i pairs home row i with the link id expected on the screen that row opens.
        int[] links = {R.id.bhqweblink, R.id.bhqfaqlink, R.id.bhqwnlink};
        for (int i = 0; i < 3; i++) {
            tapRow(home.findViewById(R.id.rv_bhqhome), i);
            Activity screen = open(home);
            screen.findViewById(links[i]).performClick();
            BetterhqWeb web = open(screen);
            assertEquals(APIHandler.siteurl, shadowOf((WebView) web.findViewById(R.id.wv_bhq)).getLastLoadedUrl());
        }
        // A real fetch, so it fails if nothing answers at siteurl.
        try (InputStream page = new URL(APIHandler.siteurl).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>"));
        }
    }
}
