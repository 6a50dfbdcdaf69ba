package lorvevex.betterhq.utils;

import android.content.Context;

/**
 * The backend API's addresses, all on one base address. The base is the system property
 * lorvevex.betterhq.api when it is set, and otherwise the backend stand-in on this machine.
 */
public class APIHandler {

    public static final String baseurl = System.getProperty("lorvevex.betterhq.api", "http://127.0.0.1:8340/");

    public static final String appcheck = baseurl + "appcheck";
    public static final String mauurl = baseurl + "mau";
    public static final String listall = baseurl + "feedbacks";
    public static final String searchurl = baseurl + "feedbacks/search";
    /** One post by its id; the details screen reads it again after an update. */
    public static final String updateurl = baseurl + "feedback";
    public static final String addfeedback = baseurl + "feedback/add";
    public static final String editfeedback = baseurl + "feedback/edit";
    public static final String deletefeedback = baseurl + "feedback/delete";
    public static final String upvoteurl = baseurl + "feedback/upvote";
    public static final String unupvoteurl = baseurl + "feedback/unupvote";
    public static final String faqurl = baseurl + "faq";
    public static final String faqsearchurl = baseurl + "faq/search";
    public static final String whatsnewurl = baseurl + "whatsnew";
    /** The service's website, shown by BetterhqWeb. */
    public static final String siteurl = baseurl + "site";

    Context context;

    public APIHandler(Context context) {
        this.context = context;
    }
}
