/*
 * Keeps the app's web and mail targets as constants and builds two things from them: clickable
 * spans inside a text, and intents that open a page or start an email.
 */
package com.brinotro.bloknot;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;

import java.util.List;

/**
 * The app's web links: the Pro screens' terms text and the settings rows.
 */
public class LinkUtils {
    private static final String TERMS_URL = "https://notes.example/terms";
    private static final String PRIVACY_URL = "https://notes.example/privacy";
    private static final String HOME_URL = "https://notes.example/";
    private static final String SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions";
    private static final String FEEDBACK_EMAIL = "feedback@notes.example";

    /** Turns each of the given phrases in the text into a link to its page. */
    public static SpannableString linkify(CharSequence text, List<String> patterns) {
        SpannableString spannable = new SpannableString(text);
        String plain = text.toString();
        for (String pattern : patterns) {
            // indexOf finds only the first occurrence of a phrase, and a phrase that is absent
            // from the text gets no span and causes no error.
            int start = plain.indexOf(pattern);
            if (start >= 0) {
                // For example, "Terms of Use" found at index 10 gets a span from 10 to 22, and
                // exclusive-exclusive bounds keep text typed at either edge out of the link.
                spannable.setSpan(new URLSpan(urlFor(pattern)), start, start + pattern.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Chooses the page by prefix: phrases starting with "Privacy" or "Terms" go to those pages,
     * and any other phrase falls through to the store's subscriptions page.
     */
    private static String urlFor(String pattern) {
        if (pattern.startsWith("Privacy")) return PRIVACY_URL;
        if (pattern.startsWith("Terms")) return TERMS_URL;
        return SUBSCRIPTIONS_URL;
    }

    public static Intent createTermsIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(TERMS_URL));
    }

    public static Intent createPrivacyIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL));
    }

    public static Intent createHomeIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(HOME_URL));
    }

    public static Intent createFeedbackIntent() {
        // SENDTO with a mailto URI is answered only by mail apps.
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
    }
}
