/*
 * Compares the installed app's version name with the version shown on its Play Store page, and
 * offers an update dialog when they differ. The constructor reads the installed version and builds
 * the store URL from play_store_base_url plus the package name. When Utility.isNetworkAvailable is
 * true, it starts a background task. That task shows a blocking progress dialog and scrapes the
 * page with Jsoup into latestVersion. Back on the main thread it dismisses the dialog, may show
 * the update dialog, and calls the callback. The context must be an Activity, because it is cast
 * to one.
 */
package com.garvidex.lenden.ui.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.garvidex.lenden.R;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CheckPlayStoreUpdate {
    String currentVersion;
    String latestVersion;
    private final Context mContext;
    private final CheckPlayStoreUpdate.OnPlayStoreVersionCheck mCallBack;
    private String mPackageName;
    private StringBuilder mUrl = new StringBuilder();


    public CheckPlayStoreUpdate(Context context, CheckPlayStoreUpdate.OnPlayStoreVersionCheck callback) {
        mContext = context;
        mPackageName = context.getPackageName();
        mCallBack = callback;

        // Failures while reading the version are printed and swallowed, so they do not escape the
        // constructor.
        try {
            getCurrentVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCurrentVersion() throws Exception {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(mPackageName, 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        currentVersion = pInfo.versionName;

        mUrl.append(mContext.getString(R.string.play_store_base_url)).append(mPackageName);

        // Without a network no task starts, so onVersionCheckDone is not called in that case.
        if(Utility.isNetworkAvailable(mContext)) {
            new GetLatestVersion().execute(mUrl.toString());
        }
    }


    /**
     * AsyncTask to get the latest version name from playstore
     */
    private class GetLatestVersion extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog progressDialog;


        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setTitle("Checking Updates");
            progressDialog.setMessage(mContext.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected JSONObject doInBackground(String... params) {

            try {
                Document doc = Jsoup.connect(params[0]).get();
                // first() gives null when no element has itemprop softwareVersion. The resulting
                // exception is caught below and latestVersion stays null, which skips the dialog.
                latestVersion = doc.getElementsByAttributeValue("itemprop", "softwareVersion")
                        .first()
                        .text();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The returned object is empty; the result travels through the latestVersion field
            // instead.
            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressDialog.dismiss();
            // The callback fires once the check has ended, whether or not a version was found.
            if (latestVersion != null) {
                // Any textual difference counts, ignoring case. Installed "1.2" against store
                // "1.3" shows the dialog, and so would a store version older than the installed
                // one.
                if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                    if (!((Activity) mContext).isFinishing()) {
                        showUpdateDialog();
                    }
                }
            }
            mCallBack.onVersionCheckDone();

            super.onPostExecute(jsonObject);
        }
    }

    /**
     * Names the newer version and offers to open the store page that was checked.
     */
    private void showUpdateDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.update_title)
                .setMessage(mContext.getString(R.string.update_message, latestVersion, currentVersion))
                .setPositiveButton(R.string.update_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the same URL that was scraped, through whichever app handles
                        // ACTION_VIEW for it.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl.toString())));
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .show();
    }

    public interface OnPlayStoreVersionCheck {
        void onVersionCheckDone();
    }
}
