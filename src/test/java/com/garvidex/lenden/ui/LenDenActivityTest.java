/*
 * Robolectric tests that drive LenDenActivity from start to finish. They cover the first tab,
 * switching tabs, saving notes and passwords to their own tables, and mailing an invite, first
 * with a long link and then with a short one. They also cover opening the app through invite links
 * and the app invite client with its result logging. The helpers start an activity, drain the main
 * looper, and read back the screen title, the mailed invite text, dialog messages and database
 * rows.
 */
package com.garvidex.lenden.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvidex.lenden.R;
import com.garvidex.lenden.ui.database.DBHelper;
import com.garvidex.lenden.ui.util.DynamicLinkManager;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LenDenActivityTest {

    /**
     * setup() runs create, start, resume and visible, so the returned activity already shows its
     * first fragment.
     */
    private static LenDenActivity start(Intent intent) {
        return Robolectric.buildActivity(LenDenActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Runs the work queued on the main looper; the tests call it after a tab click so the new
        // fragment's view is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String screenTitle(Activity activity) {
        // Searches for the title only inside the fragment container, so a title view elsewhere in
        // the activity is never picked up.
        return ((TextView) activity.findViewById(R.id.container).findViewById(R.id.title)).getText().toString();
    }

    private static void setDeviceId(String id) {
        // The invite link carries this id as its invitedby value, so tests set it before starting
        // the activity.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static void installMailApp() {
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registers one activity that answers a mailto SENDTO intent; with none registered, the
        // first invite test expects no mail activity to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
    }

    private static String sentInviteText(Activity activity) {
        // Takes the next started activity, so each call consumes one sent invite.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("wants you to earn money by LenDen App!"));
        // The body ends with the link on its own last line, which callers cut off after the last
        // newline.
        return mail.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static List<String> dialogMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs without a message view are skipped instead of failing.
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null) {
                messages.add(message.getText().toString());
            }
        }
        return messages;
    }

    @Test
    public void startOpensDailyTab() {
        LenDenActivity activity = start(null);
        // The activity registers the application as the shared context.
        assertSame(activity.getApplication(), MyAppActivity.getContext());
        assertEquals("LenDen", screenTitle(activity));
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());
    }

    @Test
    public void switchTabsShowsEachTabTitle() {
        LenDenActivity activity = start(null);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Ends on the home tab again, so the last step checks the return to LenDen after the other
        // tabs.
        int[] items = {R.id.navigation_notes, R.id.navigation_save_password, R.id.navigation_home};
        String[] titles = {"Notes", "Password", "LenDen"};
        for (int i = 0; i < items.length; i++) {
            navigation.findViewById(items[i]).performClick();
            idle();
            assertEquals(titles[i], screenTitle(activity));
            assertEquals(items[i], navigation.getSelectedItemId());
        }
    }

    private static void saveEntry(Activity activity, String title, String subtitle) {
        // Fills the form inside the shown fragment and then expects the Saved toast that follows
        // every save.
        View screen = activity.findViewById(R.id.container);
        ((EditText) screen.findViewById(R.id.entry_title)).setText(title);
        ((EditText) screen.findViewById(R.id.entry_subtitle)).setText(subtitle);
        screen.findViewById(R.id.save).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    private static List<String> rows(Activity activity, String table) {
        List<String> rows = new ArrayList<>();
        Cursor cursor = new DBHelper(activity).getReadableDatabase()
                .rawQuery("SELECT title, description FROM " + table + " ORDER BY _id", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + "|" + cursor.getString(1));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void keepNotesAndSavePasswords() {
        LenDenActivity activity = start(null);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        navigation.findViewById(R.id.navigation_notes).performClick();
        idle();
        saveEntry(activity, "milk", "two litres");
        saveEntry(activity, "rent", "due friday");
        navigation.findViewById(R.id.navigation_save_password).performClick();
        idle();
        // The same form on the Password tab writes to password_manager, not to notes.
        saveEntry(activity, "mail", "s3cret");
        saveEntry(activity, "bank", "p4ss");
        assertEquals(java.util.Arrays.asList("milk|two litres", "rent|due friday"), rows(activity, "notes"));
        assertEquals(java.util.Arrays.asList("mail|s3cret", "bank|p4ss"), rows(activity, "password_manager"));
    }

    @Test
    public void inviteSendsLongLinkThenShortLinkByMail() {
        setDeviceId("device42");
        // With no mail app registered, tapping share starts no activity.
        LenDenActivity withoutMailApp = start(null);
        withoutMailApp.findViewById(R.id.img_share).performClick();
        assertNull(shadowOf(withoutMailApp).getNextStartedActivity());

        installMailApp();
        // Only created, not started, so inviteApp runs before start and resume; the mailed text
        // then ends with the long link built from the device id.
        ActivityController<LenDenActivity> controller = Robolectric.buildActivity(LenDenActivity.class).create();
        controller.get().inviteApp();
        assertTrue(sentInviteText(controller.get()).endsWith("\nhttps://invites.example/invite?invitedby=device42"));
        // After start, resume and visible, the share tap mails a short goo.gl link instead.
        controller.start().resume().visible();
        controller.get().findViewById(R.id.img_share).performClick();
        String text = sentInviteText(controller.get());
        // The text is passed as the failure message so the actual body shows if the match fails;
        // (?s) lets .* span the newlines in the body.
        assertTrue(text, text.matches("(?s).*\nhttps://lenden\\.app\\.goo\\.gl/[0-9a-z]+"));
    }

    @Test
    public void shortLinkArrivesAtStartAndDiffersPerLongLink() {
        installMailApp();
        List<String> links = new ArrayList<>();
        for (String device : new String[] {"alpha", "beta"}) {
            setDeviceId(device);
            LenDenActivity activity = start(null);
            // The progress bar is already hidden right after setup, and the share that follows
            // sends a short link.
            assertEquals(View.GONE, activity.findViewById(R.id.pb).getVisibility());
            activity.findViewById(R.id.img_share).performClick();
            String text = sentInviteText(activity);
            links.add(text.substring(text.lastIndexOf('\n') + 1));
        }
        assertTrue(links.get(0).startsWith("https://lenden.app.goo.gl/"));
        // Different device ids give different long links and therefore different short links.
        assertNotEquals(links.get(0), links.get(1));
    }

    @Test
    public void openThroughInviteLink() {
        Uri invite = Uri.parse("https://invites.example/invite?invitedby=abc");
        // A plain invite link, and the same link wrapped in a dynamic link's link parameter, each
        // show the referrer id in a dialog.
        start(new Intent(Intent.ACTION_VIEW, invite));
        assertTrue(dialogMessages().contains("referrerUid: abc"));
        // Clears the list of shown dialogs so the next check cannot pass on the first dialog.
        ShadowDialog.reset();
        Uri dynamic = Uri.parse("https://lenden.app.goo.gl/").buildUpon()
                .appendQueryParameter("link", invite.toString()).build();
        start(new Intent(Intent.ACTION_VIEW, dynamic));
        assertTrue(dialogMessages().contains("referrerUid: abc"));
        setDeviceId("device42");
        // A link that DynamicLinkManager builds for this device leads back to the device's own id.
        start(new Intent(Intent.ACTION_VIEW, new DynamicLinkManager().buildDeepLink(RuntimeEnvironment.getApplication())));
        assertTrue(dialogMessages().contains("referrerUid: device42"));

        // A link without an invitedby parameter and a start with no link each produce their own
        // toast.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://invites.example/invite?other=1")));
        assertTrue(ShadowToast.showedToast("invitedby param not found"));
        start(null);
        assertTrue(ShadowToast.showedToast("pending dynamic link data not found"));
    }

    @Test
    public void appInviteClientConnectsAndInviteResultLogsIds() {
        // Clients that already existed are removed from the comparison, so only the client this
        // activity made is counted.
        Set<GoogleApiClient> before = new HashSet<>(GoogleApiClient.getAllClients());
        LenDenActivity activity = start(null);
        Set<GoogleApiClient> clients = new HashSet<>(GoogleApiClient.getAllClients());
        clients.removeAll(before);
        assertEquals(1, clients.size());
        assertTrue(clients.iterator().next().isConnected());

        Intent invite = new Intent("invite");
        activity.startActivityForResult(invite, 1);
        // The activity reads the invitation ids from this extra, and each id gets its own debug
        // log line under the LenDen tag.
        Intent result = new Intent().putExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS",
                new String[] {"id-1", "id-2"});
        shadowOf(activity).receiveResult(invite, Activity.RESULT_OK, result);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LenDen")) {
            if (item.type == Log.DEBUG) {
                logged.add(item.msg);
            }
        }
        assertTrue(logged.contains("onActivityResult: sent invitation id-1"));
        assertTrue(logged.contains("onActivityResult: sent invitation id-2"));
    }
}
