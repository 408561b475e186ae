/*
 * Profile hub that routes each tapped entry to its screen. onCreateView makes this fragment the
 * click listener of every id in ENTRIES. onClick then switches on the view id: photo and album
 * swap fragments into the shared container, the edit, viewed-me, public-profile and chat entries
 * start activities, and blocked users and terms open dialogs. The chat icon is looked up once and
 * its unread state is refreshed on every resume.
 */
package com.pelvovik.bearshunt.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.MessageAndShoutsActivity;
import com.pelvovik.bearshunt.activities.ProfileEditActivity;
import com.pelvovik.bearshunt.activities.PublicProfileActivity;
import com.pelvovik.bearshunt.activities.ViewedMeActivity;
import com.pelvovik.bearshunt.chat.UnreadedMsg;
import com.pelvovik.bearshunt.fragments.edit.HiddenUsersDialogFragment;
import com.pelvovik.bearshunt.fragments.edit.TermsOfUseDialogFragment;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.CurrentUser;

/**
 * My profile: my profile as others see it, my profile photo and album, the edits of my data, look and
 * interests, who viewed me, my blocked users and the terms of use.
 */
public class UserProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Each id must exist in fragment_user_profile, or findViewById returns null and the setup loop
     * throws; an id listed here without a case in onClick does nothing when tapped.
     */
    private static final int[] ENTRIES = {R.id.profile_public, R.id.profile_photo, R.id.profile_album,
            R.id.profile_edit_data, R.id.profile_edit_stats, R.id.profile_edit_interested_in, R.id.profile_viewed_me,
            R.id.profile_hidden_users, R.id.profile_terms, R.id.notificationIcon};

    /**
     * Kept so onResume can refresh it; onCreateView sets it before the first onResume.
     */
    private ImageView mChatIcon;

    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.reportScreenName(getActivity(), "My profile screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(this);
        }
        mChatIcon = (ImageView) view.findViewById(R.id.notificationIcon);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, e.g. after the chat is closed, so the
        // unread state is current.
        UnreadedMsg.changeIcon(mChatIcon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_public:
                // Opens the public profile with the current user's own id, so the user sees his
                // profile as others do.
                PublicProfileActivity.startActivity(getActivity(), CurrentUser.getInstance().getUserId(), false);
                break;
            case R.id.profile_photo:
                // Photo and album replace this fragment inside the same container, whereas the
                // edit entries leave for ProfileEditActivity.
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, SetAvatarFragment.newInstance()).commit();
                break;
            case R.id.profile_album:
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, AlbumFragment.newInstance()).commit();
                break;
            case R.id.profile_edit_data:
                ProfileEditActivity.editUserData(getActivity());
                break;
            case R.id.profile_edit_stats:
                ProfileEditActivity.editUserStats(getActivity());
                break;
            case R.id.profile_edit_interested_in:
                ProfileEditActivity.editInterestedIn(getActivity());
                break;
            case R.id.profile_viewed_me:
                ViewedMeActivity.startActivity(getActivity());
                break;
            case R.id.profile_hidden_users:
                // The two dialogs go through different managers: this one through the support
                // manager, the terms dialog through the activity's platform manager, matching each
                // dialog's own fragment type.
                HiddenUsersDialogFragment.newInstance().show(getFragmentManager(), "hidden_users");
                break;
            case R.id.profile_terms:
                TermsOfUseDialogFragment.newInstance(true).show(getActivity().getFragmentManager(), "terms_of_use");
                break;
            // Opens the same chat screen as the icon on the search screen.
            case R.id.notificationIcon:
                startActivity(new Intent(getActivity(), MessageAndShoutsActivity.class));
                break;
        }
    }
}
