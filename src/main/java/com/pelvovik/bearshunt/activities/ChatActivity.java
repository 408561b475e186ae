/*
 * Opens the chat screen for the user named in the launching intent's extras. onCreate copies those
 * four extras into the default shared preferences and saves the signed-in user when one is set.
 * Only after that does it add ChatFragment, so the preferences already hold the values when the
 * fragment reads them. Button taps from the layout are forwarded to that fragment.
 */
package com.pelvovik.bearshunt.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.chat.ChatFragment;
import com.pelvovik.bearshunt.utils.BaseActivity;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.TextViewPressed;

/**
 * Chat with one user, given by the extras ChatUserId, ChatUsername, ChatAvatar and extra_from_chat.
 * The chat screen reads them, and the signed-in user, from the default preferences, so they are
 * stored there first.
 */
public class ChatActivity extends BaseActivity implements TextViewPressed.OnButtonClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // A missing ChatUserId yields 0 and a missing extra_from_chat yields false, while missing
        // strings are stored as null.
        int userId = getIntent().getIntExtra("ChatUserId", 0);
        String userName = getIntent().getStringExtra("ChatUsername");
        String avatar = getIntent().getStringExtra("ChatAvatar");
        boolean fromChat = getIntent().getBooleanExtra("extra_from_chat", false);
        // commit() writes synchronously, so the values are stored before the fragment below is
        // created.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("ChatUserId", userId)
                .putString("ChatUsername", userName)
                .putString("ChatAvatar", avatar)
                .putBoolean("extra_from_chat", fromChat)
                .commit();
        if (CurrentUser.getInstance().getUserId() != null) {
            CurrentUser.save(this);
        }

        // After recreation the fragment manager restores ChatFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ChatFragment.getInstance(userId, userName, avatar, fromChat))
                    .commit();
        }
    }

    @Override
    public void buttonClicked(int id) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Only the send button acts, and only while ChatFragment fills the container.
        if (id == R.id.send_button && fragment instanceof ChatFragment) {
            ((ChatFragment) fragment).onSendClick();
        }
    }
}
