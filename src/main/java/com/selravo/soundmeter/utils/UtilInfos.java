/*
 * Builds the app link and the web link from one shared query, so the store app and the web store
 * always search for the same thing.
 */
package com.selravo.soundmeter.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class UtilInfos {
    private static final String SEARCH = "search?q=pub:Selravo";

    /**
     * Opens the store's search for this publisher's apps, or the same search on the web when no
     * store app answers.
     */
    public static void searchMarketLink(Activity activity) {
        try {
            // When no app handles the market scheme, startActivity throws
            // ActivityNotFoundException, and the catch opens the https link instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + SEARCH)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/" + SEARCH)));
        }
    }
}
