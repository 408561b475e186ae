/*
 * Shows one user's public profile. The static starter passes a user id and a from-chat flag, and
 * onCreate hands both to a PublicProfileFragment and picks either the premium layout or the
 * ad-supported one. The activity stays registered with the EventsManager bus from onCreate to
 * onDestroy, and while registered it closes itself when a UserBlockedEvent names the shown user.
 * When the photo-sharing confirmation dialog reports its dismissal, the visible profile fragment's
 * dialog is dismissed.
 */
package com.pelvovik.bearshunt.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.events.UserBlockedEvent;
import com.pelvovik.bearshunt.fragments.PublicProfileFragment;
import com.pelvovik.bearshunt.fragments.SharePhotosConfirmationDialog;
import com.pelvovik.bearshunt.utils.BaseActivity;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.EventsManager;
import com.squareup.otto.Subscribe;

import java.util.List;

public class PublicProfileActivity extends BaseActivity implements
        SharePhotosConfirmationDialog.SharePhotosConfirmationDialogDismissListener {

    /**
     * The two extra keys that startActivity writes and onCreate reads back.
     */
    private static final String ARG_USER_ID = "arg_user_id";
    private static final String ARG_USER_FROM_CHAT = "arg_user_from_chat";
    private int mUserId;

    public static void startActivity(Context context, Integer userId, boolean fromChat) {
        Intent intent = new Intent(context, PublicProfileActivity.class);
        intent.putExtra(ARG_USER_ID, userId);
        intent.putExtra(ARG_USER_FROM_CHAT, fromChat);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventsManager.getInstance().register(this);

        // A missing id extra gives -1, and that value is what the blocked-user check compares
        // against.
        mUserId = getIntent().getIntExtra(ARG_USER_ID, -1);
        boolean fromChat = getIntent().getBooleanExtra(ARG_USER_FROM_CHAT, false);

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, PublicProfileFragment.newInstance(mUserId, fromChat))
                    .commit();
        }
        // Premium users lose the bottom panel. Everyone else loses the bottom toolbar and its
        // divider line and gets an ad loaded into adView.
        if (CurrentUser.getInstance().isPremium()) {
            findViewById(R.id.bottom_panel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.toolbar_bottom).setVisibility(View.GONE);
            findViewById(R.id.grey_line).setVisibility(View.GONE);
            AdView ads = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            ads.loadAd(adRequest);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, balancing the register call in onCreate so
        // the bus stops delivering events to a destroyed activity.
        EventsManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        Fragment fragment = null;
        for (Fragment f : fragmentList) {
            if (f != null && f.isVisible()) {
                fragment = f;
            }
        }
        // Only a visible PublicProfileFragment is touched. With no visible fragment the call does
        // nothing.
        if (fragment instanceof PublicProfileFragment) {
            ((PublicProfileFragment) fragment).mDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void userBlockedSubscriber(final UserBlockedEvent response) {
        // Events about any other sender are ignored. A match shows the blocked-user message and
        // closes the profile.
        if (response.getSenderId() == mUserId) {
            Toast
                    .makeText(PublicProfileActivity.this, getString(R.string.error_blocked_user), Toast.LENGTH_LONG)
                    .show();
            finish();
        }
    }
}
