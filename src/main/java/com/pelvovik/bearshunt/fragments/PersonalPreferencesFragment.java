/*
 * Lets the user edit age bounds and nineteen toggle rows for relationship status, smoking,
 * drinking and education, read from and written back to the host activity's SearchParameters.
 * onCreateView binds the views, resets every toggle, labels the rows, and then replays the saved
 * choices by calling onCheckboxClick for each stored code. The array mCheckboxState records which
 * rows are on, indexed in the same order as mCheckbox. onDoneClick clamps the ages, turns each
 * toggle group back into a code array, stores the result on MainActivity and switches to
 * SearchFragment; onExitClick makes the same switch without saving.
 */
package com.pelvovik.bearshunt.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

/**
 * The host must be a MainActivity, because onCreateView and onDoneClick cast getActivity() to it
 * to reach the search parameters.
 */
public class PersonalPreferencesFragment extends Fragment {

    @Bind(R.id.ageMin)
    EditText mAgeMin;

    @Bind(R.id.ageMax)
    EditText mAgeMax;

    @Bind(R.id.linearLayout)
    LinearLayout mLinearLayout;

    @Bind(R.id.textView)
    TextView mTextView;

    /**
     * Index layout shared with mCheckboxState: 0 to 4 are relationship status, 5 to 9 smoking, 10
     * to 13 drinking and 14 to 18 education. A stored education code n maps to index n + 13, so
     * codes 1 to 5 land on 14 to 18.
     */
    @Bind({R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5,
            R.id.radio6, R.id.radio7, R.id.radio8, R.id.radio9, R.id.radio10,
            R.id.radio11, R.id.radio12, R.id.radio13, R.id.radio14, R.id.radio15,
            R.id.radio16, R.id.radio17, R.id.radio18, R.id.radio19})
    List<LinearLayout> mCheckbox;

    /**
     * One flag per row, true when checked. It belongs to the fragment instance rather than its
     * view, so it outlives a destroyed and rebuilt view.
     */
    boolean[] mCheckboxState = new boolean[19];

    public static PersonalPreferencesFragment newInstance() {
        return new PersonalPreferencesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.reportScreenName(getActivity(), "Search set personal preferences screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_preferences, container, false);

        ButterKnife.bind(this, view);

        // Uncheck all checkboxes
        for (int i = 0 ; i < mCheckboxState.length ; i++) mCheckboxState[i] = false;

        // The reset above matters because onCheckboxClick toggles rather than sets. Without it, a
        // flag left true by an earlier view would be flipped off by the replay below.
        setupCheckboxNames();

        // Retrieve from search settings and mark some as selected
        SearchParameters searchParameters = ((MainActivity) getActivity()).getSearchParameters();

        // Set min age
        if (searchParameters.ageMin != null)
            mAgeMin.setText(Integer.toString(searchParameters.ageMin));

        // Set max age
        if (searchParameters.ageMax != null)
            mAgeMax.setText(Integer.toString(searchParameters.ageMax));

        // Education
        if (searchParameters.education != null)
            for (int i = 0; i < searchParameters.education.length; i++)
                onCheckboxClick(mCheckbox.get(searchParameters.education[i] + 13));

        // Relationship status
        if (searchParameters.relationshipStatus != null)
            for (int i = 0; i < searchParameters.relationshipStatus.length; i++) {
                // Relationship codes do not follow row order: 1 goes to row 0, 2 to 1, 3 to 4, 4
                // to 3 and 5 to 2. onDoneClick passes rows 0, 1, 4, 3, 2 in that sequence, so the
                // codes survive a round trip. Other codes are ignored.
                if (searchParameters.relationshipStatus[i] == 1)
                    onCheckboxClick(mCheckbox.get(0));
                else if (searchParameters.relationshipStatus[i] == 2)
                    onCheckboxClick(mCheckbox.get(1));
                else if (searchParameters.relationshipStatus[i] == 3)
                    onCheckboxClick(mCheckbox.get(4));
                else if (searchParameters.relationshipStatus[i] == 4)
                    onCheckboxClick(mCheckbox.get(3));
                else if (searchParameters.relationshipStatus[i] == 5)
                    onCheckboxClick(mCheckbox.get(2));
            }

        // Smoker
        if (searchParameters.smoker != null)
            for (int i = 0; i < searchParameters.smoker.length; i++) {
                // Smoking codes: 1 goes to row 6, 2 to 7, 3 to 8, 4 to 5 and 5 to 9. Because each
                // call toggles, a code listed twice leaves its row unchecked.
                if (searchParameters.smoker[i] == 1)
                    onCheckboxClick(mCheckbox.get(6));
                else if (searchParameters.smoker[i] == 2)
                    onCheckboxClick(mCheckbox.get(7));
                else if (searchParameters.smoker[i] == 3)
                    onCheckboxClick(mCheckbox.get(8));
                else if (searchParameters.smoker[i] == 4)
                    onCheckboxClick(mCheckbox.get(5));
                else if (searchParameters.smoker[i] == 5)
                    onCheckboxClick(mCheckbox.get(9));
            }

        // Drinking
        if (searchParameters.drinking != null)
            for (int i = 0; i < searchParameters.drinking.length; i++) {
                // Drinking has four codes: 1 goes to row 11, 2 to 12, 3 to 13 and 4 to 10.
                if (searchParameters.drinking[i] == 1)
                    onCheckboxClick(mCheckbox.get(11));
                else if (searchParameters.drinking[i] == 2)
                    onCheckboxClick(mCheckbox.get(12));
                else if (searchParameters.drinking[i] == 3)
                    onCheckboxClick(mCheckbox.get(13));
                else if (searchParameters.drinking[i] == 4)
                    onCheckboxClick(mCheckbox.get(10));
            }

        // Clamping happens whenever either age field loses focus, including when onCheckboxClick
        // or clearFocusAndHideKeyboard pulls focus away.
        View.OnFocusChangeListener onFocusChange = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) validateAgeFields();
            }
        };

        mAgeMin.setOnFocusChangeListener(onFocusChange);
        mAgeMax.setOnFocusChangeListener(onFocusChange);

        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Moving focus off the age fields here fires their focus listener, so a half-typed age is
        // validated before the screen is left.
        clearFocusAndHideKeyboard();
    }

    @OnClick({R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5,
            R.id.radio6, R.id.radio7, R.id.radio8, R.id.radio9, R.id.radio10,
            R.id.radio11, R.id.radio12, R.id.radio13, R.id.radio14, R.id.radio15,
            R.id.radio16, R.id.radio17, R.id.radio18, R.id.radio19})
    public void onCheckboxClick (LinearLayout linearLayout) {
        // The current flag decides the new image, text colour and flag, so calling this twice
        // restores the original state.
        hideKeyboard();

        // Hack to make edittexts lose focus
        mAgeMax.setFocusable(false);
        // A focused field drops focus when made unfocusable, which fires the listener and runs
        // validateAgeFields. setFocusable(false) also clears focusable-in-touch-mode, which is why
        // both settings are turned back on below.
        mAgeMin.setFocusable(false);
        mAgeMin.setFocusable(true);
        mAgeMax.setFocusable(true);
        mAgeMax.setFocusableInTouchMode(true);
        mAgeMin.setFocusableInTouchMode(true);

        // Each row must be a LinearLayout whose child 0 is an ImageView and child 1 a TextView;
        // setupCheckboxNames relies on the same child order.
        ImageView img = (ImageView) linearLayout.getChildAt(0);
        TextView text = (TextView) linearLayout.getChildAt(1);
        // An id that getCheckboxId does not know yields -1, and the array access then throws.
        if (mCheckboxState[getCheckboxId(linearLayout.getId())]) {
            img.setImageResource(R.drawable.checkbox_a);
            text.setTextColor(getResources().getColor(R.color.grey));
            mCheckboxState[getCheckboxId(linearLayout.getId())] = false;
        } else {
            img.setImageResource(R.drawable.checkbox_s);
            text.setTextColor(getResources().getColor(R.color.orange));
            mCheckboxState[getCheckboxId(linearLayout.getId())] = true;
        }
    }

    @OnClick(R.id.notificationIcon)
    void onExitClick() {
        hideKeyboard();

        // Replaces this fragment without adding to the back stack and without saving, so edits are
        // lost unless onDoneClick stored them first.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, SearchFragment.newInstance())
                .commit();
    }

    public void onDoneClick () {
        // Runs first so the texts parsed below are already at least 18 and at most four digits.
        validateAgeFields();

        // An empty age field leaves the stored bound unchanged rather than clearing it. Each group
        // below passes its flags in code order, for example relationship rows 0, 1, 4, 3, 2 for
        // codes 1 to 5.
        SearchParameters searchParameters = ((MainActivity) getActivity()).getSearchParameters();

        // Set age min
        if (mAgeMin.getText().toString().length() > 0)
            searchParameters.ageMin = Integer.parseInt(mAgeMin.getText().toString());

        // Set age max
        if (mAgeMax.getText().toString().length() > 0)
            searchParameters.ageMax = Integer.parseInt(mAgeMax.getText().toString());


        // Relationship status
        searchParameters.relationshipStatus = searchParameters.getIntArrayFromBooleanArray(
                mCheckboxState[0], mCheckboxState[1], mCheckboxState[4], mCheckboxState[3], mCheckboxState[2]);

        // Smoker
        searchParameters.smoker = searchParameters.getIntArrayFromBooleanArray(
                mCheckboxState[6], mCheckboxState[7], mCheckboxState[8], mCheckboxState[5], mCheckboxState[9]);

        // Drinking
        searchParameters.drinking = searchParameters.getIntArrayFromBooleanArray(
                mCheckboxState[11], mCheckboxState[12], mCheckboxState[13], mCheckboxState[10]);

        // Education
        searchParameters.education = searchParameters.getIntArrayFromBooleanArray(
                mCheckboxState[14], mCheckboxState[15], mCheckboxState[16], mCheckboxState[17], mCheckboxState[18]);

        ((MainActivity) getActivity()).setSearchParameters(searchParameters);
        onExitClick();
    }

    private int getCheckboxId (int id) {
        switch (id) {
            case R.id.radio1: return 0;
            case R.id.radio2: return 1;
            case R.id.radio3: return 2;
            case R.id.radio4: return 3;
            case R.id.radio5: return 4;
            case R.id.radio6: return 5;
            case R.id.radio7: return 6;
            case R.id.radio8: return 7;
            case R.id.radio9: return 8;
            case R.id.radio10: return 9;
            case R.id.radio11: return 10;
            case R.id.radio12: return 11;
            case R.id.radio13: return 12;
            case R.id.radio14: return 13;
            case R.id.radio15: return 14;
            case R.id.radio16: return 15;
            case R.id.radio17: return 16;
            case R.id.radio18: return 17;
            case R.id.radio19: return 18;
        }
        return -1;
    }

    /**
     * Smoking rows 5 to 8 and drinking rows 10 to 13 reuse the same four labels, and row 9 adds
     * pp_quitting.
     */
    private void setupCheckboxNames() {
        ((TextView) mCheckbox.get(0).getChildAt(1)).setText(R.string.pp_single);
        ((TextView) mCheckbox.get(1).getChildAt(1)).setText(R.string.pp_complicated);
        ((TextView) mCheckbox.get(2).getChildAt(1)).setText(R.string.pp_open);
        ((TextView) mCheckbox.get(3).getChildAt(1)).setText(R.string.pp_married);
        ((TextView) mCheckbox.get(4).getChildAt(1)).setText(R.string.pp_dating);
        ((TextView) mCheckbox.get(5).getChildAt(1)).setText(R.string.pp_daily);
        ((TextView) mCheckbox.get(6).getChildAt(1)).setText(R.string.pp_never);
        ((TextView) mCheckbox.get(7).getChildAt(1)).setText(R.string.pp_occasionally);
        ((TextView) mCheckbox.get(8).getChildAt(1)).setText(R.string.pp_socially);
        ((TextView) mCheckbox.get(9).getChildAt(1)).setText(R.string.pp_quitting);
        ((TextView) mCheckbox.get(10).getChildAt(1)).setText(R.string.pp_daily);
        ((TextView) mCheckbox.get(11).getChildAt(1)).setText(R.string.pp_never);
        ((TextView) mCheckbox.get(12).getChildAt(1)).setText(R.string.pp_occasionally);
        ((TextView) mCheckbox.get(13).getChildAt(1)).setText(R.string.pp_socially);
        ((TextView) mCheckbox.get(14).getChildAt(1)).setText(R.string.pp_highschool);
        ((TextView) mCheckbox.get(15).getChildAt(1)).setText(R.string.pp_somecollege);
        ((TextView) mCheckbox.get(16).getChildAt(1)).setText(R.string.pp_collegedegree);
        ((TextView) mCheckbox.get(17).getChildAt(1)).setText(R.string.pp_masters);
        ((TextView) mCheckbox.get(18).getChildAt(1)).setText(R.string.pp_phd_doctorate);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mAgeMin.getWindowToken(), 0);
        imm.hideSoftInputFromInputMethod(mAgeMax.getWindowToken(), 0);
    }

    /**
     * The value -1 marks a field that is empty or unbound, so the final check runs only when both
     * ages are present. Texts under five characters are parsed and raised to 18 if lower, and
     * longer ones become 9999. Example: min 40 and max 30 end with both showing 40, while min 12
     * with an empty max becomes 18 and max stays empty.
     */
    private void validateAgeFields() {
        int min = -1;
        int max = -1;
        if (mAgeMin != null && mAgeMin.getText().length() > 0) {
            if (mAgeMin.getText().length() < 5) {
                min = Integer.parseInt(mAgeMin.getText().toString());
                if (min < 18) {
                    mAgeMin.setText("18");
                    min = 18;
                }
            } else {
                mAgeMin.setText("9999");
                min = 9999;
            }
        }
        if (mAgeMax != null && mAgeMax.getText().length() > 0) {
            if (mAgeMax.getText().length() < 5) {
                max = Integer.parseInt(mAgeMax.getText().toString());
                if (max < 18) {
                    mAgeMax.setText("18");
                    max = 18;
                }
            } else {
                mAgeMax.setText("9999");
                max = 9999;
            }
        }
        // Equal bounds also enter this branch, where both fields are rewritten to the same value.
        if (min >= 0 && max >= 0 && min >= max) {
            mAgeMin.setText(String.valueOf(min));
            mAgeMax.setText(String.valueOf(min));
        }
    }

    private void clearFocusAndHideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Taking focus onto the layout removes it from any age field and so triggers that field's
        // validation.
        imm.hideSoftInputFromWindow(mLinearLayout.getWindowToken(), 0);
        mLinearLayout.requestFocus();
    }
}
