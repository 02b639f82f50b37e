// Stands in for Firebase Dynamic Links' FirebaseDynamicLinks (not served here): short links are made in this
// process and remembered; getDynamicLink resolves an intent's data (a short link made here, or a long link) to
// its inner "link" parameter, or to null data when there is none.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();
    private final Map<String, Uri> longLinks = new HashMap<>(); // short link -> long link

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        return Tasks.call(() -> {
            if (data == null) return null;
            Uri longLink;
            synchronized (this) {
                longLink = longLinks.get(data.toString());
            }
            String link = linkParameter(longLink != null ? longLink : data);
            return link == null ? null : new PendingDynamicLinkData(Uri.parse(link));
        });
    }

    synchronized boolean remember(String shortLink, Uri longLink) {
        return longLinks.putIfAbsent(shortLink, longLink) == null;
    }

    // The raw "link" value, percent-decoded but keeping '+' (the app splits the deep link on '+').
    static String linkParameter(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith("link=")) return Uri.decode(pair.substring(5));
        }
        return null;
    }
}
