package lorvevex.betterhq.utils;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Switches a screen between its list, its empty-state label and its no-network label.
 */
public class ChangeVisibility {

    /** Online again: the list, the search box, its divider and the link button show. */
    public static void isNetworkAvailable(LinearLayout list, LinearLayout search, View divider, Button link) {
        list.setVisibility(View.VISIBLE);
        search.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        link.setVisibility(View.VISIBLE);
    }

    /** Offline: only the no-network label shows. */
    public static void NoInternetConnection(TextView network, LinearLayout list, LinearLayout search, View divider, Button link) {
        NoNetworkConnection(list, link, network);
        search.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    public static void NoNetworkConnection(LinearLayout list, Button link, TextView network) {
        list.setVisibility(View.GONE);
        link.setVisibility(View.GONE);
        network.setVisibility(View.VISIBLE);
    }

    /** Nothing to list: the empty-state label replaces the list; the search box stays. */
    public static void EmptyState(TextView empty, LinearLayout list, LinearLayout search) {
        EmptyStateVisibility(empty, list);
        search.setVisibility(View.VISIBLE);
    }

    public static void EmptyStateVisibility(TextView empty, LinearLayout list) {
        empty.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    public static void NonEmptyStateVisibility(TextView empty, LinearLayout list, LinearLayout search) {
        NonEmptyStateVisibility(empty, list);
        search.setVisibility(View.VISIBLE);
    }

    public static void NonEmptyStateVisibility(TextView empty, LinearLayout list) {
        empty.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }
}
