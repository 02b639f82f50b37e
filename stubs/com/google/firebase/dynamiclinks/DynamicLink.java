// Stands in for Firebase Dynamic Links' DynamicLink.Builder (not served here): shortens a long link locally to
// <the long link's scheme://host/path>/<17 random characters>, remembered by the FirebaseDynamicLinks stand-in.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Random;

public class DynamicLink {
    private DynamicLink() {}

    public static class Builder {
        private final FirebaseDynamicLinks links;
        private Uri longLink;

        Builder(FirebaseDynamicLinks links) {
            this.links = links;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri longLink = this.longLink;
            return Tasks.call(() -> {
                // The short link is kept only in this process's memory, so it stops resolving
                // after a restart, whereas the service keeps short links on its servers.
                if (longLink == null || longLink.getHost() == null || FirebaseDynamicLinks.linkParameter(longLink) == null) {
                    throw new IllegalArgumentException("Long link needs a domain and a link parameter: " + longLink);
                }
                String path = longLink.getPath() == null ? "" : longLink.getPath().replaceAll("/+$", "");
                String prefix = longLink.getScheme() + "://" + longLink.getEncodedAuthority() + path + "/";
                String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
                Random random = new Random();
                String shortLink;
                do {
                    StringBuilder s = new StringBuilder(prefix);
                    for (int i = 0; i < 17; i++) s.append(chars.charAt(random.nextInt(chars.length())));
                    shortLink = s.toString();
                } while (!links.remember(shortLink, longLink));
                return new ShortDynamicLink(Uri.parse(shortLink), Uri.parse(shortLink + "?d=1"));
            });
        }
    }
}
