/*
 * Hosts one profile-editing screen, chosen by an integer extra. Each of the three static starters
 * puts a different code under ACTION and starts this activity, and onCreate adds the matching
 * fragment to the container. After that the activity relays events: button presses from
 * TextViewPressed go to whichever added fragment is visible. A width request from TextViewSelected
 * is answered by measuring tag views in the newest fragment and storing the widths in the shared
 * TextViewWidths instance.
 */
package com.pelvovik.bearshunt.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.fragments.AccountTagCloudAdjustmentFragment;
import com.pelvovik.bearshunt.fragments.PreferencesTagCloudAdjustmentFragment;
import com.pelvovik.bearshunt.fragments.register.TagsFragment;
import com.pelvovik.bearshunt.fragments.edit.EditUserDataFragment;
import com.pelvovik.bearshunt.fragments.edit.EditUserStatsFragment;
import com.pelvovik.bearshunt.utils.BaseActivity;
import com.pelvovik.bearshunt.utils.TextViewPressed;
import com.pelvovik.bearshunt.utils.TextViewSelected;
import com.pelvovik.bearshunt.utils.TextViewWidths;

import java.util.List;

public class ProfileEditActivity extends BaseActivity implements TextViewPressed.OnButtonClickListener,
        TextViewSelected.GetTagsWidths {

    /**
     * Intent extra key. Its values are the three codes below, which onCreate reads back.
     */
    private static final String ACTION = "ProfileEditActivity.action";

    private static final int EDIT_USER_DATA = 1;
    private static final int EDIT_USER_STATS = 2;
    private static final int EDIT_INTERESTED_IN = 3;

    public static void editUserData(Context context) {
        Intent intent = new Intent(context, ProfileEditActivity.class);
        intent.putExtra(ACTION, EDIT_USER_DATA);
        context.startActivity(intent);
    }

    public static void editUserStats(Context context) {
        Intent intent = new Intent(context, ProfileEditActivity.class);
        intent.putExtra(ACTION, EDIT_USER_STATS);
        context.startActivity(intent);
    }

    public static void editInterestedIn(Context context) {
        Intent intent = new Intent(context, ProfileEditActivity.class);
        intent.putExtra(ACTION, EDIT_INTERESTED_IN);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the sign-in layout, which supplies the fragment_container checked below.
        setContentView(R.layout.activity_sign_in);

        // The fragment is only added when the layout has the container and the activity is not
        // recreated with its fragment, so the switch is skipped entirely otherwise.
        if (savedInstanceState == null && findViewById(R.id.fragment_container) != null) {
            // An intent with no ACTION extra falls back to EDIT_USER_DATA. Any other unknown code
            // ends the activity without adding a fragment.
            switch (getIntent().getIntExtra(ACTION, EDIT_USER_DATA)) {
                case EDIT_USER_DATA:
                    getSupportFragmentManager().beginTransaction().
                            add(R.id.fragment_container, EditUserDataFragment.newInstance()).commit();
                    break;
                case EDIT_USER_STATS:
                    getSupportFragmentManager().beginTransaction().
                            add(R.id.fragment_container, EditUserStatsFragment.newInstance()
                            ).commit();
                    break;
                case EDIT_INTERESTED_IN:
                    getSupportFragmentManager().beginTransaction().
                            add(R.id.fragment_container, new PreferencesTagCloudAdjustmentFragment()).commit();
                    break;
                default:
                    finish();
                    break;

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void buttonClicked(int id) {
        // The last visible non-null fragment in list order wins; the list may hold null slots,
        // hence the null check. If none is visible, fragment stays null, no instanceof test
        // matches and the press is ignored.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        Fragment fragment = null;
        for (Fragment f : fragmentList) {
            if (f != null && f.isVisible()) {
                fragment = f;
            }
        }

        if (fragment instanceof AccountTagCloudAdjustmentFragment)
            ((AccountTagCloudAdjustmentFragment) fragment).onNextClicked();
        if (fragment instanceof EditUserDataFragment)
            ((EditUserDataFragment) fragment).onNextClicked();
        if (fragment instanceof EditUserStatsFragment)
            ((EditUserStatsFragment) fragment).onNextClick();
        if (fragment instanceof PreferencesTagCloudAdjustmentFragment)
            ((PreferencesTagCloudAdjustmentFragment) fragment).onNextClicked();
    }

    @Override
    public void getTagsWidths() {
        // Each width is right minus left of the tag view at a fixed list position (0, 2, 24, 1 and
        // 14), so a view laid out from 40 to 190 px stores 150. The views must already be laid
        // out, because before layout both edges are 0 and 0 would be stored. The list must also
        // hold at least 25 views, or get(24) throws.
        TextViewWidths textViewWidths = TextViewWidths.getInstance();
        textViewWidths.setmTagA250Width(getAccountTagCloudAdjustmentFragment().mTagsTextViews.get(0).getRight() -
                getAccountTagCloudAdjustmentFragment().mTagsTextViews.get(0).getLeft());
        textViewWidths.setmTagA280Width(getAccountTagCloudAdjustmentFragment().mTagsTextViews.get(2).getRight() -
                getAccountTagCloudAdjustmentFragment().mTagsTextViews.get(2).getLeft());
        textViewWidths.setmTagA300Width(getAccountTagCloudAdjustmentFragment().mTagsTextViews.get(24).getRight() -
                getAccountTagCloudAdjustmentFragment().mTagsTextViews.get(24).getLeft());
        textViewWidths.setmTagA315Width(getAccountTagCloudAdjustmentFragment().mTagsTextViews.get(1).getRight() -
                getAccountTagCloudAdjustmentFragment().mTagsTextViews.get(1).getLeft());
        textViewWidths.setmTagA355Width(getAccountTagCloudAdjustmentFragment().mTagsTextViews.get(14).getRight() -
                getAccountTagCloudAdjustmentFragment().mTagsTextViews.get(14).getLeft());
    }

    /**
     * Takes the last entry of the fragment manager's list and casts it to TagsFragment, so the
     * newest added fragment must be a TagsFragment whenever getTagsWidths runs.
     */
    private TagsFragment getAccountTagCloudAdjustmentFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        return (TagsFragment) fragments.get(fragments.size() - 1);
    }
}
