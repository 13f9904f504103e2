/*
 * Builds ready-to-start Android intents for maps, links, file and text sharing, calendar events,
 * store pages and email, and reads content ids and content types out of deep-link URIs. Every
 * builder only fills an Intent and returns it, so the caller decides when to start it. Deep-link
 * parsing works either on path segments or on substring tests against the whole URI string. The
 * store-page builder and the installed-app check both ask the PackageManager what can handle an
 * intent.
 */
package com.jaldevan.balthazar.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.annotation.NonNull;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Date;
import java.util.List;

public class IntentUtils {
    private static final String EMAIL_SUPPORT = "support@app-support.example";

    private IntentUtils(){}

    @NonNull
    public static Intent createGeolocationIntent(String location){
        // Encoding keeps spaces, commas or '&' in the address from breaking the query string. A
        // geo URI with 0,0 and a q parameter asks the map app to search for the text rather than
        // centre on coordinates.
        location = Uri.encode(location);
        return new Intent(Intent.ACTION_VIEW).setData(Uri.parse("geo:0,0?q="+location));
    }

    @NonNull
    public static Intent createUrlIntent(String URL){
        return new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
    }

    @NonNull
    public static Intent createFileShareIntent(Uri fileUri, String fileMimeType){
        // The read-permission flag lets the receiving app open a content URI that it could not
        // read on its own.
        return new Intent()
                .setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, fileUri)
                .setType(fileMimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @NonNull
    public static Intent createInsertCalendarIntent(String title, Date beginDate, Date endDate, String location, boolean allDay){
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location);

        // Each optional extra is added only when it is given, so a null date adds nothing.
        // Date.getTime() supplies the epoch milliseconds that the calendar extras expect.
        if (beginDate != null){
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginDate.getTime());
        }
        if (endDate != null){
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime());
        }
        if (allDay){
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
        }
        return intent;
    }

    @NonNull
    public static Intent createStoreIntent(Context context, String packageName){
        // The market scheme is tried first. If no installed activity resolves it, the web store
        // page is used instead, so the result is always startable by a browser at least.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));

        if (!isIntentAvailable(context, marketIntent)){
            marketIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }

        return marketIntent;
    }

    public static Intent createIntentForPackageName(Context context, String packageName){
        // PackageManager returns null when the package is not installed or has no launch activity,
        // and isAppInstalled relies on that null.
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    public static boolean isIntentAvailable(Context context, Intent intent){
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can reach.
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static Intent createShareIntent(String shareText){
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        return sendIntent;
    }

    public static Intent createReportContentEmailIntent(Context context, String contentTitle, String contentUrl){
        // The body reads as the title, a blank line, the localized footer, then the content URL on
        // its own line. It is sent to the fixed support address through createEmailIntent.
        String reportMessage = contentTitle+"\n\n";
        reportMessage+= context.getString(R.string.errorReporting_email_footer_text);
        reportMessage+="\n"+contentUrl;
        return createEmailIntent(EMAIL_SUPPORT,
                context.getString(R.string.errorReporting_email_title),
                reportMessage);
    }

    public static Intent createShareByEmailIntent(String toEmail, String object, String bodyText){
        // SENDTO with a mailto URI limits the handlers to mail apps. NEW_TASK lets the intent be
        // started from a non-Activity context.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + toEmail));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, object);
        emailIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return emailIntent;
    }

    public static Intent createEmailIntent(String toEmail, String object, String bodyText){
        Intent emailSelectorIntent = new Intent(Intent.ACTION_SEND);
        // Unlike createShareByEmailIntent, no mailto data is set here; the recipient travels only
        // in EXTRA_EMAIL and the rfc822 type marks the payload as an email message.
        emailSelectorIntent.setType("message/rfc822");
        emailSelectorIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmail});
        emailSelectorIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        emailSelectorIntent.putExtra(Intent.EXTRA_SUBJECT, object);
        return emailSelectorIntent;
    }

    /**
     * The address is not encoded; subject and body are percent-encoded and newlines in the body
     * become CRLF escapes, so "a\nb" becomes "a%0D%0Ab". A null body throws.
     */
    public static Intent createGmailIntent(String toEmail, String object, String bodyText){
        String uriText = "mailto:" + toEmail +
                "?subject=" + Uri.encode(object) +
                "&body=" + Uri.encode(bodyText.replaceAll("\n", "\r\n"));
        Uri uri = Uri.parse(uriText);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(uri);
        return sendIntent;
    }

    /**
     * Returns the segment that follows the first segment equal to contentName. For example, path
     * /course/42/intro with contentName "course" gives "42". It returns null when the URI is null,
     * when the name is absent, or when the name is the last segment. contentName must not be null.
     */
    public static String getIdFromDeeplinkUri(Uri deeplinkUri, String contentName){
        if (deeplinkUri != null) {
            final List<String> segments = deeplinkUri.getPathSegments();
            final int sizeSegment = segments.size();
            for (int i = 0; i < sizeSegment; ) {
                // The post-increment leaves i on the following segment, so segments.get(i) below
                // reads the id rather than the name.
                final String segment = segments.get(i++);
                if (contentName.equals(segment)) {
                    if (i < sizeSegment) {
                        return segments.get(i);
                    }
                    break;
                }
            }
        }
        return null;
    }

    public static String getAnnalsQuizIdFromDeeplinkUri(Context context, Uri deeplinkUri){
        // The segment text may appear anywhere in the URI string, but the id is taken only when
        // there are exactly three path segments. For example, /x/y/77 gives "77", while two or
        // four segments give null.
        if((deeplinkUri != null) && (deeplinkUri.toString().contains(context.getString(R.string.app_deeplink_annals_quiz_path_segment)))){
            final List<String> segments = deeplinkUri.getPathSegments();
            if(segments.size() == 3) {
                return segments.get(2);
            }
        }
        return null;
    }

    public static String getCategoryIdFromDeeplinkUri(Context context, Uri deeplinkUri){
        return getIdFromDeeplinkUri(deeplinkUri, context.getString(R.string.app_deeplink_category_path_segment));
    }

    public static String getCourseIdFromDeeplinkUri(Context context, Uri deeplinkUri){
        return getIdFromDeeplinkUri(deeplinkUri, context.getString(R.string.app_deeplink_course_path_segment));
    }

    public static String getDisciplineNameFromDeeplinkUri(Context context, Uri deeplinkUri){
        return getIdFromDeeplinkUri(deeplinkUri, context.getString(R.string.app_deeplink_discipline_path_segment));
    }

    /**
     * Branches are tested top to bottom against the whole URI string, including the host, and the
     * first substring found wins. If one path string contains another, the earlier branch takes
     * it. A null URI or no match yields UNKNOWN.
     */
    public static ContentType getContentTypeFromDeeplinkUri(Context context, Uri deeplinkUri){
        ContentType contentType = ContentType.UNKNOWN;
        if (deeplinkUri != null) {
            final String path = deeplinkUri.toString();
            if (path.contains(context.getString(R.string.app_deeplink_course_and_quiz_path))
                    || path.contains(context.getString(R.string.app_deeplink_courses_path))
                    || path.contains(context.getString(R.string.app_deeplink_quizzes_path))){
                contentType = ContentType.COURSE_AND_QUIZ;
            }else if (path.contains(context.getString(R.string.app_deeplink_sponsorinfos_path))) {
                contentType = ContentType.PARTNERS;
            }else if (path.contains(context.getString(R.string.app_deeplink_profile_path))) {
                contentType = ContentType.PROFILE;
            }else if (path.contains(context.getString(R.string.app_deeplink_events_path))){
                contentType = ContentType.AGENDA;
            }else if (path.contains(context.getString(R.string.app_deeplink_jobs_path))){
                contentType = ContentType.JOB_LIST;
            }else if (path.contains(context.getString(R.string.app_deeplink_exams_path))){
                contentType = ContentType.EXAM;
            }else if (path.contains(context.getString(R.string.app_deeplink_tests_path))){
                contentType = ContentType.TESTING;
            }else if (path.contains(context.getString(R.string.app_deeplink_training_path))){
                contentType = ContentType.TRAINING;
            }else if (path.contains(context.getString(R.string.app_deeplink_menu_path))){
                contentType = ContentType.SECONDARY_MENU;
            }else if (path.contains(context.getString(R.string.app_deeplink_rating_path))){
                contentType = ContentType.APPLICATION_RATING;
            }else if (path.contains(context.getString(R.string.app_deeplink_catalog_path))) {
                contentType = ContentType.APPLICATION_CATALOG;
            }else if (path.contains(context.getString(R.string.app_deeplink_game_path))){
                contentType = ContentType.GAME;
            }else if (path.contains(context.getString(R.string.app_deeplink_selection_path))){
                contentType = ContentType.HOME;
            }else if (path.contains(context.getString(R.string.app_deeplink_results_path))){
                contentType = ContentType.RESULTS;
            }
        }
        return contentType;
    }

    /**
     * Note that the parameter order is reversed compared with createIntentForPackageName.
     */
    public static boolean isAppInstalled(String packageName, Context context) {
        Intent intent = IntentUtils.createIntentForPackageName(context, packageName);
        return intent != null;
    }
}
