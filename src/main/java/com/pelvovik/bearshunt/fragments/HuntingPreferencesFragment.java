/*
 * Shows a screen of thirty-one toggle rows, twenty-nine search tags plus a match-any and a
 * match-all choice, and writes the choices back to the activity's SearchParameters. onCreateView
 * binds the rows, clears the selection array and labels the rows. It then replays the saved tags
 * and the any/all flag through the same click handlers the user triggers, so drawn state and
 * mCheckboxState change together. onAnyClick and onAllClick leave exactly one of the last two rows
 * selected. onDoneClick copies the tag slots and the any flag into the parameters and returns to
 * the search screen via onExitClick.
 */
package com.pelvovik.bearshunt.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.MainActivity;
import com.pelvovik.bearshunt.model.SearchParameters;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;

import java.util.List;

public class HuntingPreferencesFragment extends Fragment {
    /**
     * Selection per row, indexed by getCheckboxId: 0 to 28 are the tag rows radio1 to radio29, 29
     * is match-any and 30 is match-all. The array belongs to the fragment object rather than the
     * view, so it survives onDestroyView.
     */
    private boolean[] mCheckboxState = new boolean[31];
    /**
     * The order here must match the array indexes above; the binder fills the list from radio1 to
     * radio31.
     */
    @Bind({R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5, R.id.radio6, R.id.radio7,
            R.id.radio8, R.id.radio9, R.id.radio10, R.id.radio11, R.id.radio12, R.id.radio13, R.id.radio14, R.id.radio15,
            R.id.radio16, R.id.radio17, R.id.radio18, R.id.radio19, R.id.radio20, R.id.radio21, R.id.radio22, R.id.radio23,
            R.id.radio24, R.id.radio25, R.id.radio26, R.id.radio27, R.id.radio28, R.id.radio29, R.id.radio30, R.id.radio31})
    List<LinearLayout> mCheckbox;

    public static HuntingPreferencesFragment newInstance() {
        return new HuntingPreferencesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent from onCreate, so it is reported once per fragment instance, not each time the view
        // is rebuilt.
        AnalyticsTracker.reportScreenName(getActivity(), "Search set intrested in screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hunting_preferences, container, false);
        // Must run first, because setupCheckboxNames and the replay loop below both read
        // mCheckbox.
        ButterKnife.bind(this, view);
        // The handlers toggle rather than set. A stale true left from an earlier view would make
        // the replay below switch that row off, so clearing first makes the replay reproduce
        // exactly the saved selection.
        for (int i = 0; i < mCheckboxState.length; i++) {
            mCheckboxState[i] = false;
        }
        setupCheckboxNames();

        //set checkbox`es up
        Integer[] tags = ((MainActivity) getActivity()).getSearchParameters().tags;
        // Saved tags are 1-based row numbers: tag 5 maps to list index 4, row radio5, and toggles
        // it on. A value listed twice is toggled back off, and a value below 1 or above 31 makes
        // mCheckbox.get throw.
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                onCheckboxClick(mCheckbox.get(tags[i] - 1));
            }
        }

        // Restores the any/all choice. A false flag selects match-all, so one of the two rows is
        // on once the view is built.
        if (((MainActivity) getActivity()).getSearchParameters().isSearchByAny)
            onAnyClick(mCheckbox.get(29));
        else
            onAllClick(mCheckbox.get(30));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops the binder's reference to the rows. The state array is kept and is cleared again
        // in the next onCreateView.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * Behaves like a radio button: tapping match-any while it is on leaves it on. Example: with
     * match-all on, [29] is false and [30] is true; the first toggle turns match-any on and the
     * second turns match-all off, leaving [29] true and [30] false.
     */
    @OnClick(R.id.radio30)
    void onAnyClick(LinearLayout checkbox) {
        if (!mCheckboxState[29]) {
            onCheckboxClick(checkbox);
        }
        if (mCheckboxState[30]) {
            onCheckboxClick(mCheckbox.get(30));
        }
        mCheckboxState[30] = false;
    }

    /**
     * Mirror of onAnyClick with the two slots swapped. onCreateView calls it with
     * mCheckbox.get(30) when the saved parameters do not search by any.
     */
    @OnClick(R.id.radio31)
    void onAllClick(LinearLayout checkbox) {
        if (!mCheckboxState[30]) {
            onCheckboxClick(checkbox);
        }
        if (mCheckboxState[29]) {
            onCheckboxClick(mCheckbox.get(29));
        }
        mCheckboxState[29] = false;
    }

    /**
     * Toggles one row, so child 0 must be the ImageView and child 1 the TextView, as
     * setupCheckboxNames also assumes. A selected row goes back to checkbox_a with grey text, and
     * an unselected one becomes checkbox_s with orange text. An id that getCheckboxId does not
     * know yields -1, and the array access then throws.
     */
    @OnClick({R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5, R.id.radio6, R.id.radio7,
            R.id.radio8, R.id.radio9, R.id.radio10, R.id.radio11, R.id.radio12, R.id.radio13, R.id.radio14, R.id.radio15,
            R.id.radio16, R.id.radio17, R.id.radio18, R.id.radio19, R.id.radio20, R.id.radio21, R.id.radio22, R.id.radio23,
            R.id.radio24, R.id.radio25, R.id.radio26, R.id.radio27, R.id.radio28, R.id.radio29})
    void onCheckboxClick(LinearLayout checkbox) {
        ImageView circle = (ImageView) checkbox.getChildAt(0);
        TextView text = (TextView) checkbox.getChildAt(1);
        if (mCheckboxState[getCheckboxId(checkbox.getId())]) {
            circle.setImageResource(R.drawable.checkbox_a);
            text.setTextColor(getResources().getColor(R.color.grey));
            mCheckboxState[getCheckboxId(checkbox.getId())] = false;
        } else {
            circle.setImageResource(R.drawable.checkbox_s);
            text.setTextColor(getResources().getColor(R.color.orange));
            mCheckboxState[getCheckboxId(checkbox.getId())] = true;
        }
    }

    /**
     * Maps radioN to N-1, the same position the row has in mCheckbox, and any other id to -1.
     */
    private int getCheckboxId(int criteria) {
        int id;
        switch (criteria) {
            case R.id.radio1:
                id = 0;
                break;
            case R.id.radio2:
                id = 1;
                break;
            case R.id.radio3:
                id = 2;
                break;
            case R.id.radio4:
                id = 3;
                break;
            case R.id.radio5:
                id = 4;
                break;
            case R.id.radio6:
                id = 5;
                break;
            case R.id.radio7:
                id = 6;
                break;
            case R.id.radio8:
                id = 7;
                break;
            case R.id.radio9:
                id = 8;
                break;
            case R.id.radio10:
                id = 9;
                break;
            case R.id.radio11:
                id = 10;
                break;
            case R.id.radio12:
                id = 11;
                break;
            case R.id.radio13:
                id = 12;
                break;
            case R.id.radio14:
                id = 13;
                break;
            case R.id.radio15:
                id = 14;
                break;
            case R.id.radio16:
                id = 15;
                break;
            case R.id.radio17:
                id = 16;
                break;
            case R.id.radio18:
                id = 17;
                break;
            case R.id.radio19:
                id = 18;
                break;
            case R.id.radio20:
                id = 19;
                break;
            case R.id.radio21:
                id = 20;
                break;
            case R.id.radio22:
                id = 21;
                break;
            case R.id.radio23:
                id = 22;
                break;
            case R.id.radio24:
                id = 23;
                break;
            case R.id.radio25:
                id = 24;
                break;
            case R.id.radio26:
                id = 25;
                break;
            case R.id.radio27:
                id = 26;
                break;
            case R.id.radio28:
                id = 27;
                break;
            case R.id.radio29:
                id = 28;
                break;
            case R.id.radio30:
                id = 29;
                break;
            case R.id.radio31:
                id = 30;
                break;
            default:
                id = -1;
        }
        return id;
    }

    /**
     * Labels rows by list position: index 0 gets the first tag string, and indexes 29 and 30 get
     * the match-any and match-all labels. Reordering the list would mislabel rows without any
     * error.
     */
    private void setupCheckboxNames() {
        ((TextView) mCheckbox.get(0).getChildAt(1)).setText(R.string.bear);
        ((TextView) mCheckbox.get(1).getChildAt(1)).setText(R.string.muscle_bear);
        ((TextView) mCheckbox.get(2).getChildAt(1)).setText(R.string.polar_bear);
        ((TextView) mCheckbox.get(3).getChildAt(1)).setText(R.string.cub);
        ((TextView) mCheckbox.get(4).getChildAt(1)).setText(R.string.otter);
        ((TextView) mCheckbox.get(5).getChildAt(1)).setText(R.string.chub);
        ((TextView) mCheckbox.get(6).getChildAt(1)).setText(R.string.chaser);
        ((TextView) mCheckbox.get(7).getChildAt(1)).setText(R.string.pup);
        ((TextView) mCheckbox.get(8).getChildAt(1)).setText(R.string.daddy);
        ((TextView) mCheckbox.get(9).getChildAt(1)).setText(R.string.silverdaddy);
        ((TextView) mCheckbox.get(10).getChildAt(1)).setText(R.string.sugardaddy);
        ((TextView) mCheckbox.get(11).getChildAt(1)).setText(R.string.sugargay);
        ((TextView) mCheckbox.get(12).getChildAt(1)).setText(R.string.hunter);
        ((TextView) mCheckbox.get(13).getChildAt(1)).setText(R.string.twink);
        ((TextView) mCheckbox.get(14).getChildAt(1)).setText(R.string.collegetype);
        ((TextView) mCheckbox.get(15).getChildAt(1)).setText(R.string.average);
        ((TextView) mCheckbox.get(16).getChildAt(1)).setText(R.string.top);
        ((TextView) mCheckbox.get(17).getChildAt(1)).setText(R.string.bottom);
        ((TextView) mCheckbox.get(18).getChildAt(1)).setText(R.string.versatile);
        ((TextView) mCheckbox.get(19).getChildAt(1)).setText(R.string.oral);
        ((TextView) mCheckbox.get(20).getChildAt(1)).setText(R.string.leather);
        ((TextView) mCheckbox.get(21).getChildAt(1)).setText(R.string.socksfeet);
        ((TextView) mCheckbox.get(22).getChildAt(1)).setText(R.string.boots);
        ((TextView) mCheckbox.get(23).getChildAt(1)).setText(R.string.watersport);
        ((TextView) mCheckbox.get(24).getChildAt(1)).setText(R.string.voyeurism);
        ((TextView) mCheckbox.get(25).getChildAt(1)).setText(R.string.roleplaying);
        ((TextView) mCheckbox.get(26).getChildAt(1)).setText(R.string.sm);
        ((TextView) mCheckbox.get(27).getChildAt(1)).setText(R.string.hivpositive);
        ((TextView) mCheckbox.get(28).getChildAt(1)).setText(R.string.hivnegative);
        ((TextView) mCheckbox.get(29).getChildAt(1)).setText(R.string.match_any_tag);
        ((TextView) mCheckbox.get(30).getChildAt(1)).setText(R.string.match_all_tags);
    }

    /**
     * Replaces this fragment with a new SearchFragment in fragment_container without adding to the
     * back stack. When called directly from the exit icon, toggles made on this screen are not
     * written to the parameters.
     */
    @OnClick(R.id.notificationIcon)
    void onExitClick() {
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, SearchFragment.newInstance()).commit();
    }

    /**
     * Only slots 0 to 28 are passed as the tag range, so the any/all rows never become tags. The
     * any flag is taken from slot 29; onAllClick clears that slot, so false there means match-all.
     */
    public void onDoneClick() {
        SearchParameters parameters = ((MainActivity) getActivity()).getSearchParameters();
        parameters.tags = parameters.getIntArrayFromBooleanArray(mCheckboxState, 0, 28);
        ((MainActivity) getActivity()).setSearchParameters(parameters);
        ((MainActivity) getActivity()).getSearchParameters().isSearchByAny = mCheckboxState[29];
        // Leaves through the same path as the exit icon, after the parameters have been stored.
        onExitClick();
    }
}
