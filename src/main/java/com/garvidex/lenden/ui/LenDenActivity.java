/*
 * Hosts the bottom-navigation screen, which swaps the daily, notes and password fragments into one
 * container and gives them a title and an invite action. On creation it builds a long invite link
 * tagged with the device's Android ID and asks Firebase Dynamic Links for a short version, which
 * replaces the long link once it arrives. It also checks whether the launching intent carried a
 * dynamic link and, when that link has an invitedby parameter, shows the referrer in a dialog.
 * Invites go out as an email intent that holds whichever link is current at the time.
 */
package com.garvidex.lenden.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.garvidex.lenden.R;
import com.garvidex.lenden.interfaces.OnFragmentInteractionListener;
import com.garvidex.lenden.ui.daily.DailyFragment;
import com.garvidex.lenden.ui.notes.NotesFragment;
import com.garvidex.lenden.ui.password.PasswordFragment;
import com.garvidex.lenden.ui.util.DynamicLinkManager;
import com.garvidex.lenden.ui.util.Utility;

/**
 * Acts as the fragments' listener, receives the short dynamic link through onSuccess, and receives
 * connection failures of the App Invite client.
 */
public class LenDenActivity extends AppCompatActivity implements OnFragmentInteractionListener, OnSuccessListener<ShortDynamicLink>, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = "LenDen";
    private static final String DEEP_LINK_URL = "https://example.com/deeplinks";
    private static final int REQUEST_INVITE = 1;
    /**
     * Fragments read this through getFragmentTitle, so it has to be set before the fragment's view
     * is created.
     */
    private String mTitle;
    private String manualDynamicLink;
    private Context mContext;
    private ProgressBar progressBar;
    /**
     * Link that inviteApp sends: first the long invitedby link, then the short link once onSuccess
     * has run.
     */
    private Uri mInvitationUrl;
    private Uri mInviteUri;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each tab sets mTitle before swapping the fragment, because DailyFragment reads the
            // title in onViewCreated; an unknown id returns false, and the item is not shown as
            // selected.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    mTitle = getString(R.string.title_lenden);
                    replaceFragment(DailyFragment.newInstance(1));
                    return true;
                case R.id.navigation_notes:
                    mTitle = getString(R.string.notes);
                    replaceFragment(NotesFragment.newInstance(1));
                    return true;
                case R.id.navigation_save_password:
                    mTitle = getString(R.string.title_savepassword);
                    replaceFragment(PasswordFragment.newInstance(1));
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.len_den_view);
        mContext = this;
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setSelectedItemId(R.id.navigation_home);
        // The title and first fragment are also set directly here, so the daily screen shows with
        // its title at start.
        mTitle = getString(R.string.title_lenden);
        replaceFragment(DailyFragment.newInstance(1));

        // Shown while the short link is requested; onSuccess hides it.
        progressBar = findViewById(R.id.pb);
        // Asks for a short link of the long invite link; onSuccess receives it.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(new DynamicLinkManager().buildDeepLink(this))
                .buildShortDynamicLink().addOnSuccessListener(this, this);
        String strToEncode = "25";
        byte[] encodedBytes = Base64.encode(strToEncode.getBytes(), Base64.DEFAULT);
        System.out.println("encodedBytes " + new String(encodedBytes));
        byte[] decodedBytes = Base64.decode(new String(encodedBytes), Base64.NO_PADDING);
        System.out.println("decodedBytes " + new String(decodedBytes));

        // enableAutoManage ties the App Invite client to this activity's lifecycle and reports
        // failures it cannot resolve to onConnectionFailed.
        final GoogleApiClient client = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(AppInvite.API)
                .build();
        client.connect();

        // ANDROID_ID identifies this device and becomes the invitedby value of the invite link.
        String android_id = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Long link of the form .../invite?invitedby=<id>, sent until the short link replaces it.
        mInvitationUrl = Uri.parse("https://invites.example/invite")
                .buildUpon()
                .appendQueryParameter("invitedby", android_id)
                .build();

        try {
            FirebaseDynamicLinks dynamicLinks = FirebaseDynamicLinks.getInstance();
            // Reads any dynamic link data from the intent that started this activity; both
            // callbacks are bound to this activity.
            dynamicLinks.getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData data) {
                            // Null data means no dynamic link opened the app; otherwise the link
                            // must carry invitedby, so for example ...?invitedby=abc ends in a
                            // dialog reading "referrerUid: abc".
                            if (data != null) {
                                Uri deepLink = data.getLink();
                                if (deepLink == null) {
                                    Utility.showCustToast(mContext, "deeplink param is null");
                                    return;
                                }
                                Utility.showCustToast(mContext, "query: " + deepLink.getQuery());
                                Utility.showCustToast(mContext, "" + deepLink.getLastPathSegment());
                                if (deepLink.getQueryParameter("invitedby") == null) {
                                    Utility.showCustToast(mContext, "invitedby param not found");
                                    return;
                                } else {
                                    String referrerUid = deepLink.getQueryParameter("invitedby");
                                    open("referrerUid: " + referrerUid);
                                }
                            } else {
                                Utility.showCustToast(mContext, "pending dynamic link data not found");
                            }
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Asynchronous failures are only logged, while exceptions thrown while
                            // setting up the request are shown in a dialog by the catch below.
                            Log.w(TAG, "getDynamicLink:onFailure", e);
                        }
                    });
        } catch (Exception e) {
            open(e.getMessage());
        }
    }


    /**
     * Replaces the fragment in the container without adding to the back stack, so Back does not
     * return to the previous tab.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public String getFragmentTitle() {
        return mTitle;
    }

    @Override
    public void inviteApp() {
        sendMail(mInvitationUrl);
    }

    /**
     * A SENDTO intent with mailto: reaches only email apps, and the subject starts with the device
     * maker's name from Build.MANUFACTURER.
     */
    private void sendMail(Uri link) {
        String brand = Build.MANUFACTURER;
        String referrerName = brand + " wants you to earn money by LenDen App!";
        // Concatenation turns the Uri into its string form, and a null link into the text "null".
        String invitationLink = link + "";
        String msg = "Let's install LenDen together! Use my referrer link:\n" + invitationLink;

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, referrerName);
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        // When no app can handle the intent, nothing is started, which avoids
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode="
                + resultCode);
        // Only a successful result for REQUEST_INVITE is read, and each sent invitation id is
        // logged.
        if (requestCode == REQUEST_INVITE) {
            if (resultCode == RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                for (String id : ids) {
                    Log.d(TAG, "onActivityResult: sent invitation " + id);
                }
            }
        }
    }

    @Override
    public void onSuccess(ShortDynamicLink shortDynamicLink) {
        progressBar.setVisibility(View.GONE);
        mInvitationUrl = shortDynamicLink.getShortLink();
    }

    /**
     * Shows the message in a dialog whose OK button dismisses it; it is used for the referrer and
     * for setup errors.
     */
    public void open(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Set the message shown in the dialog
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        // Create the Alert dialog
        AlertDialog alertDialog = builder.create();
        // Show the Alert Dialog box
        alertDialog.show();
    }

    /**
     * Connection failures of the App Invite client are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
