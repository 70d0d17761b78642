/*
 * Static helpers over Android and regex APIs: converting pixels to dp, reading the clipboard,
 * unescaping entities, taking the first or every regex group, sharing text, opening an app or its
 * store page, and posting a notification. The methods keep no state and each stands alone, and the
 * regex helpers compile their pattern on every call.
 */
package a;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /** Pixels to dp. */
    public static float pxToDp(int px, Context context) {
        // Divides by the screen density, so at density 2.0, 300 px gives 150.0 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** The clipboard's text, "" when there is none. */
    public static String clipboardText(Context context) {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Only the first clip item counts. A clip holding only a URI or an intent has null text
        // there, which also yields "".
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /** HTML entities turned back into characters; tags and all else stay as they are. */
    public static String unescapeHtml(String html) {
        // Only these four names, matched case-sensitively, and decimal or hex numeric references
        // are replaced, so "&apos;" or "&AMP;" stay as written.
        Matcher m = Pattern.compile("&(quot|amp|lt|gt|#[0-9]+|#[xX][0-9a-fA-F]+);").matcher(html);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String e = m.group(1);
            String c;
            switch (e) {
                case "quot": c = "\""; break;
                case "amp": c = "&"; break;
                case "lt": c = "<"; break;
                case "gt": c = ">"; break;
                default:
                    // The digits after '#' or '#x' are parsed in base 10 or 16, so "&#50;" and
                    // "&#x32;" both give "2". A number too large for an int makes parseInt throw
                    // NumberFormatException.
                    boolean hex = e.charAt(1) == 'x' || e.charAt(1) == 'X';
                    c = new String(Character.toChars(Integer.parseInt(e.substring(hex ? 2 : 1), hex ? 16 : 10)));
            }
            // Quoting keeps a decoded '$' or '\' from being read by appendReplacement as a group
            // reference.
            m.appendReplacement(out, Matcher.quoteReplacement(c));
        }
        return m.appendTail(out).toString();
    }

    /** Group 1 of the first match, "" when none. */
    public static String firstMatch(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The regex must have at least one capturing group, since group(1) throws
        // IndexOutOfBoundsException otherwise.
        return m.find() ? m.group(1) : "";
    }

    /** Group 1 of every match, in order. */
    public static ArrayList<String> allMatches(String text, String regex) {
        ArrayList<String> list = new ArrayList<>();
        Matcher m = Pattern.compile(regex).matcher(text);
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }

    /** Shares the text through a chooser. */
    public static void share(String text, Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, null));
    }

    /** Opens the installed app of that package, else its store page. */
    public static void openApp(String pkg, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            // The package has no launcher activity, so its market: details page is tried instead.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        }
        // This flag is needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // When nothing handles market: links, the same details page is opened as an https URL.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Posts a notification that opens the class when tapped. */
    public static void showNotification(String title, String text, int icon, Context context, Class<?> cls) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The title serves as both channel id and channel name. The builder below also uses it
            // as the channel id, so both must come from the same string.
            manager.createNotificationChannel(new NotificationChannel(title, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, cls), PendingIntent.FLAG_IMMUTABLE);
        // Because the id is always 1, each call replaces the previous notification from this
        // method. Auto-cancel removes it once tapped.
        manager.notify(1, new NotificationCompat.Builder(context, title).setSmallIcon(icon)
                .setContentTitle(title).setContentText(text).setContentIntent(open).setAutoCancel(true).build());
    }
}
