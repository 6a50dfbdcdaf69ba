package lorvevex.betterhq.model;

import java.util.ArrayList;

/**
 * Answer of the what's-new call: the release notes, newest first.
 */
public class WhatsNewResponse {

    private ArrayList<WhatsNew> whatsnew;

    public ArrayList<WhatsNew> getWhatsnew() {
        return whatsnew;
    }

    public static class WhatsNew {

        private String version, content;

        public String getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }
    }
}
