/*
 * Screens built on this class bind to ChatService while they are in front. onResume binds,
 * onServiceConnected marks the screen as registered, and onPause clears that mark before
 * unbinding. A BillingClient made in onCreate supplies the two membership prices and runs
 * purchases. The membership callback maps each button to its SKU. A paid purchase is sent to the
 * server with the user's id and token, and the user becomes premium locally only when the server
 * answers status 0.
 */
package com.pelvovik.bearshunt.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.vending.billing.BillingClient;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.chat.ChatService;
import com.pelvovik.bearshunt.connection.PremiumService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.model.response.BasicResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of the app's screens. While one is on screen the chat service knows it, so that pushed messages
 * make no notification. It also sells the membership that the membership offer shows: the store's
 * prices, and a purchase that, once paid, is confirmed to the server and makes the user premium.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Store product ids, used both for the price lookup and for the purchase.
     */
    private static final String SKU_1_MONTH = "membership_1_month";
    private static final String SKU_12_MONTHS = "membership_12_months";

    private BillingClient mBillingClient;
    private ChatService.LocalBinder mChatBinder;

    /**
     * Binding is asynchronous: mChatBinder stays null until onServiceConnected runs, so a pause
     * before that skips setRegistered(false).
     */
    private final ServiceConnection mChatConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mChatBinder = (ChatService.LocalBinder) service;
            mChatBinder.setRegistered(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the connection is lost, not on unbindService, so onPause
            // clears the binder itself.
            mChatBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBillingClient = new BillingClient(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BIND_AUTO_CREATE starts the service if needed; each resume binds once and each pause
        // unbinds once.
        bindService(new Intent(this, ChatService.class), mChatConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        // Clears the registration before unbinding, so that the service stops treating this screen
        // as shown.
        if (mChatBinder != null) {
            mChatBinder.setRegistered(false);
            mChatBinder = null;
        }
        // Called even when the connection has not yet come up; the connection was registered by
        // bindService in onResume.
        unbindService(mChatConnection);
        super.onPause();
    }

    public String getMonthPrice() {
        return mBillingClient.getPrice(SKU_1_MONTH);
    }

    public String getMonth12Price() {
        return mBillingClient.getPrice(SKU_12_MONTHS);
    }

    /**
     * Returns a new callback each time; each button only routes to purchase with its own SKU.
     */
    public MembershipDialogCallback getDialogCallback() {
        return new MembershipDialogCallback() {
            @Override
            public void on1MonthClick() {
                purchase(SKU_1_MONTH);
            }

            @Override
            public void on12MonthClick() {
                purchase(SKU_12_MONTHS);
            }
        };
    }

    private void purchase(String sku) {
        // Reported before the store flow starts, so an abandoned purchase is still counted as
        // started.
        AnalyticsTracker.reportUserAction(this, AnalyticsConstants.ACTION_STARTED_MEMBERSHIP_PURCHASE, sku);
        mBillingClient.purchase(this, sku, new BillingClient.OnPurchaseFinishedListener() {
            @Override
            public void onPurchaseFinished(String sku, boolean purchased, String purchaseInfo) {
                // A purchase that is cancelled or fails only shows a toast; nothing is sent to the
                // server.
                if (!purchased) {
                    Toast.makeText(BaseActivity.this, R.string.purchase_not_completed, Toast.LENGTH_LONG).show();
                    return;
                }
                CurrentUser user = CurrentUser.getInstance();
                // Forwards the store's purchase data with the user's id and token; the answer
                // comes back later on the Retrofit callback.
                RestAdapterManager.getInstance().getService(PremiumService.class).addPremium(user.getUserId(),
                        user.getHashToken(), purchaseInfo, new Callback<BasicResponse>() {
                            @Override
                            public void success(BasicResponse basicResponse, Response response) {
                                // Premium is set only on status 0; any other status leaves the
                                // flag as it was and shows the user nothing.
                                if (basicResponse.getStatus() == 0) {
                                    CurrentUser.getInstance().setPremium(true);
                                    AnalyticsTracker.reportUserAction(BaseActivity.this,
                                            AnalyticsConstants.ACTION_MEMBERSHIP_PURCHASE_COMPLETED, null);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A network failure is only reported to analytics under the
                                // endpoint's name; the user keeps the non-premium state.
                                AnalyticsTracker.reportMethodFailed(BaseActivity.this, "/addPremiumAndroid.php");
                            }
                        });
            }
        });
    }

    /**
     * What the membership offer does with the chosen period.
     */
    public interface MembershipDialogCallback {
        void on1MonthClick();

        void on12MonthClick();
    }
}
