package app.story.resource;

import android.content.Context;

/**
 * Addresses of the legal pages the paywalls link to.
 */
public class LegalUrls {
    public static String getSubsTermsUrl(Context context) {
        return "http://resources.example/terms/subscription.html";
    }
}
