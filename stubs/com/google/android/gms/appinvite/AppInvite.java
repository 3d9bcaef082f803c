/*
 * Stand-in for the App Invites API (play-services-appinvite), which no registry serves. AppInvite.API
 * plugs into the real GoogleApiClient; its client stands in for the App Invites service, needs no
 * Google Play services and connects at once, as it would on a phone that has them.
 */
package com.google.android.gms.appinvite;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class AppInvite {
    private static final Api.ClientKey<InviteClient> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppInvite.API",
            new Api.AbstractClientBuilder<InviteClient, Api.ApiOptions.NoOptions>() {
                @Override
                public InviteClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener listener) {
                    return new InviteClient(context, looper, settings, callbacks, listener);
                }
            }, CLIENT_KEY);

    private AppInvite() {
    }

    static final class InviteClient extends GmsClient<IInterface> {
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private boolean connected;

        InviteClient(Context context, Looper looper, ClientSettings settings,
                GoogleApiClient.ConnectionCallbacks callbacks,
                GoogleApiClient.OnConnectionFailedListener listener) {
            super(context, looper, 0, settings, callbacks, listener);
            this.callbacks = callbacks;
        }

        /**
         * This stub binds no service: it reports success and calls onConnected on the looper,
         * where the real client first binds to the App Invites service in Google Play services.
         */
        @Override
        public void connect(final ConnectionProgressReportCallbacks progress) {
            // The client's callbacks must run on the handler thread of its looper.
            new Handler(getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    progress.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                    callbacks.onConnected(new Bundle());
                }
            });
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.appinvite.service.START";
        }

        @Override
        protected String getServiceDescriptor() {
            return "com.google.android.gms.appinvite.internal.IAppInviteService";
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            // This stub returns null instead of wrapping the bound binder in the service
            // interface, as the real client does.
            return null;
        }
    }
}
