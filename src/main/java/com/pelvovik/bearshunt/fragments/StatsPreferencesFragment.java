/*
 * Lets the user edit physical search criteria (height and weight ranges plus forty toggle boxes in
 * six groups) and writes them into the activity's shared SearchParameters. onCreateView binds the
 * views, clears the boolean state array and labels the boxes. It then replays stored values by
 * calling onCheckboxClick for each one, so the state array and the visuals stay in step. Heights
 * are picked from a dialog as feet-and-inches text and converted to and from total inches, while
 * weights are typed and checked on focus loss and again before saving. onDoneClick validates,
 * copies everything back, stores it on MainActivity and swaps in SearchFragment.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.MainActivity;
import com.pelvovik.bearshunt.model.SearchParameters;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.BasicUtils;
import com.pelvovik.bearshunt.utils.TextViewPressed;

import java.util.List;

/**
 * Must be hosted by MainActivity, because onCreateView and onDoneClick cast getActivity() to it to
 * read and write the SearchParameters.
 */
public class StatsPreferencesFragment extends Fragment {

    /**
     * The height fields hold text chosen from the picker dialog. That text must stay in the
     * feet-and-inches form that convertHeightToInt parses.
     */
    @Bind(R.id.heightMin) TextView mHeightMin;
    @Bind(R.id.heightMax) TextView mHeightMax;
    @Bind(R.id.weightMin) EditText mWeightMin;
    @Bind(R.id.weightMax) EditText mWeightMax;
    @Bind(R.id.relativeLayout) RelativeLayout mRelativeLayout;
    @Bind(R.id.next_button) TextViewPressed mNextButton;
    /**
     * Position n in this list holds radio(n+1) and matches index n in mCheckboxState. The groups
     * are 0 to 6, 7 to 12, 13 to 20, 21 to 25, 26 to 33 and 34 to 39, as labelled in
     * setupCheckboxNames.
     */
    @Bind({R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5, R.id.radio6, R.id.radio7,
            R.id.radio8, R.id.radio9, R.id.radio10, R.id.radio11, R.id.radio12, R.id.radio13, R.id.radio14, R.id.radio15,
            R.id.radio16, R.id.radio17, R.id.radio18, R.id.radio19, R.id.radio20, R.id.radio21, R.id.radio22, R.id.radio23,
            R.id.radio24, R.id.radio25, R.id.radio26, R.id.radio27, R.id.radio28, R.id.radio29, R.id.radio30, R.id.radio31,
            R.id.radio32, R.id.radio33, R.id.radio34, R.id.radio35, R.id.radio36, R.id.radio37, R.id.radio38, R.id.radio39, R.id.radio40}) List<LinearLayout> mCheckbox;

    /**
     * Holds the selection of each box, using the same index as mCheckbox. It lives on the fragment
     * instance and so outlives a destroyed view, which is why it must be reset before stored
     * values are replayed.
     */
    private boolean[] mCheckboxState = new boolean[40];

    public static StatsPreferencesFragment newInstance() {
        return new StatsPreferencesFragment();
    }

    /**
     * Parses feet'inches" text into total inches. For example 5'11" splits on the apostrophe into
     * 5 and 11", giving 5*12 + 11 = 71, while 6' splits to just 6 because split drops trailing
     * empty strings, giving 72. Empty text returns null, which clears that limit when saved. Null
     * input throws, and non-numeric parts throw NumberFormatException.
     */
    public static Integer convertHeightToInt(String heightString) {
        Integer height = null;
        if (!heightString.isEmpty()) {
            String[] partsOfHeight = heightString.split("'");
            height = Integer.parseInt(partsOfHeight[0]) * 12;
            if (partsOfHeight.length > 1) {
                height += Integer.parseInt(partsOfHeight[1].replace("\"", ""));
            }
        }
        return height;
    }

    /**
     * Inverse of convertHeightToInt. 71 gives 5 feet with remainder 71 - 60 = 11, so 5'11". 72 has
     * remainder 0 and yields 6' with no inch part, which convertHeightToInt reads back as 72.
     */
    public static String convertHeightToString(int heightInt) {
        return heightInt / 12 + "'" + ((heightInt - heightInt / 12 * 12 != 0) ? ((heightInt - heightInt / 12 * 12) + "\"") : "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the screen once per fragment creation, not each time the view is rebuilt.
        AnalyticsTracker.reportScreenName(getActivity(), "Search set stats preferences screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stats_preferences, container, false);
        ButterKnife.bind(this, view);
        // onCheckboxClick toggles rather than sets, so every entry must start false. Otherwise a
        // view rebuilt for a reused fragment instance would uncheck boxes that the replay below is
        // meant to check.
        for (int i = 0; i < mCheckboxState.length; i++) {
            mCheckboxState[i] = false;
        }
        // Must run after bind, because it reaches each box through mCheckbox.
        setupCheckboxNames();
        // Shared SearchParameters from MainActivity. A null field means no limit and leaves the
        // layout's default text in place.
        SearchParameters searchParameters = ((MainActivity) getActivity()).getSearchParameters();
        if (searchParameters.heightMin != null) {
            mHeightMin.setText(convertHeightToString(searchParameters.heightMin));
        }
        if (searchParameters.heightMax != null) {
            mHeightMax.setText(convertHeightToString(searchParameters.heightMax));
        }
        if (searchParameters.weightMin != null) {
            mWeightMin.setText(Integer.toString(searchParameters.weightMin));
        }
        if (searchParameters.weightMax != null) {
            mWeightMax.setText(Integer.toString(searchParameters.weightMax));
        }
        if (searchParameters.bodyType != null) {
            for (int i = 0; i < searchParameters.bodyType.length; i++) {
                // Body type value v checks position v - 1, so values 1 to 7 map to positions 0 to
                // 6. A value repeated in the array toggles twice and ends unchecked. A value
                // outside 1 to 7 lands in another group or throws IndexOutOfBoundsException.
                onCheckboxClick(mCheckbox.get(searchParameters.bodyType[i] - 1));
            }
        }
        if (searchParameters.eyeColor != null) {
            for (int i = 0; i < searchParameters.eyeColor.length; i++) {
                // Eye color value v checks position v + 6, so value 1 is position 7, the first eye
                // color box.
                onCheckboxClick(mCheckbox.get(searchParameters.eyeColor[i] + 6));
            }
        }
        if (searchParameters.hairColor != null) {
            for (int i = 0; i < searchParameters.hairColor.length; i++) {
                // Hair color uses v + 12, so values 1 to 8 reach positions 13 to 20.
                onCheckboxClick(mCheckbox.get(searchParameters.hairColor[i] + 12));
            }
        }
        if (searchParameters.bodyHair != null) {
            for (int i = 0; i < searchParameters.bodyHair.length; i++) {
                // Body hair uses v + 20, so values 1 to 5 reach positions 21 to 25.
                onCheckboxClick(mCheckbox.get(searchParameters.bodyHair[i] + 20));
            }
        }
        if (searchParameters.ethnicity != null) {
            for (int i = 0; i < searchParameters.ethnicity.length; i++) {
                // Ethnicity uses a table instead of an offset. Value 2 maps to position 28 and
                // value 3 to position 27, swapping them relative to layout order, while values 1
                // and 4 to 8 follow position 25 + v. onDoneClick passes the states in the same
                // swapped order, so a save and reload round-trips. Values outside 1 to 8 are
                // ignored.
                if (searchParameters.ethnicity[i] == 1) {
                    onCheckboxClick(mCheckbox.get(26));
                } else if (searchParameters.ethnicity[i] == 2) {
                    onCheckboxClick(mCheckbox.get(28));
                } else if (searchParameters.ethnicity[i] == 3) {
                    onCheckboxClick(mCheckbox.get(27));
                } else if (searchParameters.ethnicity[i] == 4) {
                    onCheckboxClick(mCheckbox.get(29));
                } else if (searchParameters.ethnicity[i] == 5) {
                    onCheckboxClick(mCheckbox.get(30));
                } else if (searchParameters.ethnicity[i] == 6) {
                    onCheckboxClick(mCheckbox.get(31));
                } else if (searchParameters.ethnicity[i] == 7) {
                    onCheckboxClick(mCheckbox.get(32));
                } else if (searchParameters.ethnicity[i] == 8) {
                    onCheckboxClick(mCheckbox.get(33));
                }
            }
        }
        if (searchParameters.facialHair != null) {
            for (int i = 0; i < searchParameters.facialHair.length; i++) {
                // Facial hair uses v + 33, so values 1 to 6 reach positions 34 to 39.
                onCheckboxClick(mCheckbox.get(searchParameters.facialHair[i] + 33));
            }
        }

        // Weight is validated whenever either weight field loses focus. That may rewrite the
        // fields or show a toast, and a failed check deselects the next button.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateWeightFields();
                }
            }
        };

        mWeightMin.setOnFocusChangeListener(onFocusChangeListener);
        mWeightMax.setOnFocusChangeListener(onFocusChangeListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound fields. mCheckboxState is kept and gets reset on the next onCreateView.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Moves focus away from the text fields and hides the keyboard before the screen is left.
        clearFocusAndHideKeyboard();
    }

    @OnClick(R.id.notificationIcon)
    void onExitClick() {
        hideKeyboard();
        // Replaces the container content with a new SearchFragment without adding to the back
        // stack, so back does not return here. Used both by the exit icon and at the end of
        // onDoneClick.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, SearchFragment.newInstance()).commit();
    }

    @OnClick(R.id.heightMin)
    void onHeightMinClick() {
        // Opens the height picker built from R.array.standard_heights. A picked item sets the text
        // and then runs validateHeightFields, which can raise mHeightMax to match. Clearing only
        // blanks the field, since an empty side needs no range check.
        CustomDialogFragment.getInstance(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String text, int position) {
                mHeightMin.setText(text);
                validateHeightFields();
            }

            @Override
            public void onClearClick() {
                mHeightMin.setText("");
            }

            @Override
            public void onDismiss() {

            }
        }, R.array.standard_heights, getString(R.string.height).toUpperCase(), getActivity()).show(getActivity().getSupportFragmentManager(), "stats_dialog_heights");
    }

    @OnClick(R.id.heightMax)
    void onHeightMaxClick() {
        // Mirrors onHeightMinClick. Here validateHeightFields copies mHeightMin into this field
        // when the picked maximum is not above the minimum.
        CustomDialogFragment.getInstance(new CustomDialogFragment.OnItemInDialogClick() {
            @Override
            public void onItemClick(String text, int position) {
                mHeightMax.setText(text);
                validateHeightFields();
            }

            @Override
            public void onClearClick() {
                mHeightMax.setText("");
            }

            @Override
            public void onDismiss() {

            }
        }, R.array.standard_heights, getString(R.string.height).toUpperCase(), getActivity())
                .show(getActivity().getSupportFragmentManager(), "stats_dialog_heights");
    }

    @OnClick({R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5, R.id.radio6, R.id.radio7,
            R.id.radio8, R.id.radio9, R.id.radio10, R.id.radio11, R.id.radio12, R.id.radio13, R.id.radio14, R.id.radio15,
            R.id.radio16, R.id.radio17, R.id.radio18, R.id.radio19, R.id.radio20, R.id.radio21, R.id.radio22, R.id.radio23,
            R.id.radio24, R.id.radio25, R.id.radio26, R.id.radio27, R.id.radio28, R.id.radio29, R.id.radio30, R.id.radio31,
            R.id.radio32, R.id.radio33, R.id.radio34, R.id.radio35, R.id.radio36, R.id.radio37, R.id.radio38, R.id.radio39, R.id.radio40})
    void onCheckboxClick(LinearLayout checkboxId) {
        // Also runs during onCreateView's replay, so every restore toggle goes through the same
        // focus and keyboard steps as a tap.
        hideKeyboard();
        // Turning focusable off clears focus from a focused field, which makes a weight field's
        // focus listener validate it. Turning focusable back on, and restoring
        // focusable-in-touch-mode (which setFocusable(false) also clears), lets the fields be
        // tapped again.
        mHeightMin.setFocusable(false);
        mHeightMax.setFocusable(false);
        mWeightMin.setFocusable(false);
        mWeightMax.setFocusable(false);
        mHeightMin.setFocusable(true);
        mHeightMax.setFocusable(true);
        mWeightMax.setFocusable(true);
        mWeightMin.setFocusable(true);
        mHeightMax.setFocusableInTouchMode(true);
        mHeightMin.setFocusableInTouchMode(true);
        mWeightMax.setFocusableInTouchMode(true);
        mWeightMin.setFocusableInTouchMode(true);
        // Each box layout must hold the icon as child 0 and the label as child 1. Any other child
        // types throw ClassCastException here.
        ImageView img = (ImageView) checkboxId.getChildAt(0);
        TextView text = (TextView) checkboxId.getChildAt(1);
        // getCheckboxId converts the view id to the state index. An id outside radio1 to radio40
        // would give -1 and an ArrayIndexOutOfBoundsException; only the bound radio views reach
        // this method.
        if (mCheckboxState[getCheckboxId(checkboxId.getId())]) {
            img.setImageResource(R.drawable.checkbox_a);
            text.setTextColor(getResources().getColor(R.color.grey));
            mCheckboxState[getCheckboxId(checkboxId.getId())] = false;
        } else {
            img.setImageResource(R.drawable.checkbox_s);
            text.setTextColor(getResources().getColor(R.color.orange));
            mCheckboxState[getCheckboxId(checkboxId.getId())] = true;
        }
    }

    /**
     * Maps radio ids to 0-based state indexes in list order, radioN to N - 1. The order of the
     * cases does not matter, as radio31 listed before radio30 shows.
     */
    private int getCheckboxId(int checkbox) {
        switch (checkbox) {
            case R.id.radio1:
                return 0;
            case R.id.radio2:
                return 1;
            case R.id.radio3:
                return 2;
            case R.id.radio4:
                return 3;
            case R.id.radio5:
                return 4;
            case R.id.radio6:
                return 5;
            case R.id.radio7:
                return 6;
            case R.id.radio8:
                return 7;
            case R.id.radio9:
                return 8;
            case R.id.radio10:
                return 9;
            case R.id.radio11:
                return 10;
            case R.id.radio12:
                return 11;
            case R.id.radio13:
                return 12;
            case R.id.radio14:
                return 13;
            case R.id.radio15:
                return 14;
            case R.id.radio16:
                return 15;
            case R.id.radio17:
                return 16;
            case R.id.radio18:
                return 17;
            case R.id.radio19:
                return 18;
            case R.id.radio20:
                return 19;
            case R.id.radio21:
                return 20;
            case R.id.radio22:
                return 21;
            case R.id.radio23:
                return 22;
            case R.id.radio24:
                return 23;
            case R.id.radio25:
                return 24;
            case R.id.radio26:
                return 25;
            case R.id.radio27:
                return 26;
            case R.id.radio28:
                return 27;
            case R.id.radio29:
                return 28;
            case R.id.radio31:
                return 30;
            case R.id.radio30:
                return 29;
            case R.id.radio32:
                return 31;
            case R.id.radio33:
                return 32;
            case R.id.radio34:
                return 33;
            case R.id.radio35:
                return 34;
            case R.id.radio36:
                return 35;
            case R.id.radio37:
                return 36;
            case R.id.radio38:
                return 37;
            case R.id.radio39:
                return 38;
            case R.id.radio40:
                return 39;
            default:
                return -1;
        }
    }

    /**
     * Labels all forty boxes by position. Several labels (black, brown, other, white) repeat
     * across groups, so the position, not the text, tells which group and value a box stands for.
     */
    private void setupCheckboxNames() {
        ((TextView) mCheckbox.get(0).getChildAt(1)).setText(R.string.slim);
        ((TextView) mCheckbox.get(1).getChildAt(1)).setText(R.string.averagebody);
        ((TextView) mCheckbox.get(2).getChildAt(1)).setText(R.string.muscular);
        ((TextView) mCheckbox.get(3).getChildAt(1)).setText(R.string.athletic);
        ((TextView) mCheckbox.get(4).getChildAt(1)).setText(R.string.fewextra);
        ((TextView) mCheckbox.get(5).getChildAt(1)).setText(R.string.husky);
        ((TextView) mCheckbox.get(6).getChildAt(1)).setText(R.string.truechub);
        ((TextView) mCheckbox.get(7).getChildAt(1)).setText(R.string.blue);
        ((TextView) mCheckbox.get(8).getChildAt(1)).setText(R.string.green);
        ((TextView) mCheckbox.get(9).getChildAt(1)).setText(R.string.black);
        ((TextView) mCheckbox.get(10).getChildAt(1)).setText(R.string.brown);
        ((TextView) mCheckbox.get(11).getChildAt(1)).setText(R.string.hazel);
        ((TextView) mCheckbox.get(12).getChildAt(1)).setText(R.string.other);
        ((TextView) mCheckbox.get(13).getChildAt(1)).setText(R.string.black);
        ((TextView) mCheckbox.get(14).getChildAt(1)).setText(R.string.brown);
        ((TextView) mCheckbox.get(15).getChildAt(1)).setText(R.string.blonde);
        ((TextView) mCheckbox.get(16).getChildAt(1)).setText(R.string.red);
        ((TextView) mCheckbox.get(17).getChildAt(1)).setText(R.string.saltandpeper);
        ((TextView) mCheckbox.get(18).getChildAt(1)).setText(R.string.bald);
        ((TextView) mCheckbox.get(19).getChildAt(1)).setText(R.string.white);
        ((TextView) mCheckbox.get(20).getChildAt(1)).setText(R.string.other);
        ((TextView) mCheckbox.get(21).getChildAt(1)).setText(R.string.smooth);
        ((TextView) mCheckbox.get(22).getChildAt(1)).setText(R.string.shaven);
        ((TextView) mCheckbox.get(23).getChildAt(1)).setText(R.string.somehair);
        ((TextView) mCheckbox.get(24).getChildAt(1)).setText(R.string.hairy);
        ((TextView) mCheckbox.get(25).getChildAt(1)).setText(R.string.veryhairy);
        ((TextView) mCheckbox.get(26).getChildAt(1)).setText(R.string.white);
        ((TextView) mCheckbox.get(27).getChildAt(1)).setText(R.string.asian);
        ((TextView) mCheckbox.get(28).getChildAt(1)).setText(R.string.black);
        ((TextView) mCheckbox.get(29).getChildAt(1)).setText(R.string.indian);
        ((TextView) mCheckbox.get(30).getChildAt(1)).setText(R.string.latino);
        ((TextView) mCheckbox.get(31).getChildAt(1)).setText(R.string.native_american);
        ((TextView) mCheckbox.get(32).getChildAt(1)).setText(R.string.pacific_islander);
        ((TextView) mCheckbox.get(33).getChildAt(1)).setText(R.string.other);
        ((TextView) mCheckbox.get(34).getChildAt(1)).setText(R.string.no_hair);
        ((TextView) mCheckbox.get(35).getChildAt(1)).setText(R.string.clean_shaven);
        ((TextView) mCheckbox.get(36).getChildAt(1)).setText(R.string.stubble);
        ((TextView) mCheckbox.get(37).getChildAt(1)).setText(R.string.moustache);
        ((TextView) mCheckbox.get(38).getChildAt(1)).setText(R.string.goatee);
        ((TextView) mCheckbox.get(39).getChildAt(1)).setText(R.string.full_beard);
    }

    private void hideKeyboard() {
        // Hides the soft keyboard for the window that holds the height and weight fields; all four
        // fields share that window.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mHeightMax.getWindowToken(), 0);
        imm.hideSoftInputFromInputMethod(mHeightMin.getWindowToken(), 0);
        imm.hideSoftInputFromInputMethod(mWeightMax.getWindowToken(), 0);
        imm.hideSoftInputFromInputMethod(mWeightMin.getWindowToken(), 0);
    }

    public void onDoneClick() {
        // Nothing is saved when the weight check fails. The user sees the toast and the corrected
        // text and has to confirm again.
        if (validateWeightFields()) {
            SearchParameters searchParameters = ((MainActivity) getActivity()).getSearchParameters();
            // The height fields are null after onDestroyView's unbind. An empty field stores null,
            // which removes the limit.
            if (mHeightMin != null) {
                searchParameters.heightMin = convertHeightToInt(mHeightMin.getText().toString());
            }
            if (mHeightMax != null) {
                searchParameters.heightMax = convertHeightToInt(mHeightMax.getText().toString());
            }
            // An empty weight field stores null too, which removes a previously saved limit.
            if (mWeightMin.getText().length() > 0) {
                searchParameters.weightMin = Integer.parseInt(mWeightMin.getText().toString());
            } else {
                searchParameters.weightMin = null;
            }
            if (mWeightMax.getText().length() > 0) {
                searchParameters.weightMax = Integer.parseInt(mWeightMax.getText().toString());
            } else {
                searchParameters.weightMax = null;
            }
            // Each group is saved from the same state indexes that the restore offsets reach, for
            // example eye colors from 7 to 12, which is value + 6 for values 1 to 6.
            searchParameters.bodyType = searchParameters.getIntArrayFromBooleanArray(mCheckboxState, 0, 6);
            searchParameters.eyeColor = searchParameters.getIntArrayFromBooleanArray(mCheckboxState, 7, 12);
            searchParameters.hairColor = searchParameters.getIntArrayFromBooleanArray(mCheckboxState, 13, 20);
            searchParameters.bodyHair = searchParameters.getIntArrayFromBooleanArray(mCheckboxState, 21, 25);
            // Ethnicity states are passed in the order 26, 28, 27, then 29 to 33. This is the same
            // swap as the restore table, so value 2 stays tied to position 28.
            searchParameters.ethnicity = searchParameters.getIntArrayFromBooleanArray(mCheckboxState[26], mCheckboxState[28], mCheckboxState[27], mCheckboxState[29], mCheckboxState[30], mCheckboxState[31], mCheckboxState[32], mCheckboxState[33]);
            searchParameters.facialHair = searchParameters.getIntArrayFromBooleanArray(mCheckboxState, 34, 39);
            ((MainActivity) getActivity()).setSearchParameters(searchParameters);
            onExitClick(); // hide keyboard, change fragment
        }
    }

    private void validateHeightFields() {
        // -1 marks an empty side. The copy happens only when both sides hold a height and the
        // minimum is not below the maximum: a minimum of 6' (72) and a maximum of 5'10" (70) make
        // the maximum read 6'. Equal heights also copy, which changes nothing visible.
        int heightMin = -1;
        int heightMax = -1;
        if (mHeightMin != null && !BasicUtils.isEmptyOrNull(mHeightMin.getText().toString())) {
            heightMin = convertHeightToInt(mHeightMin.getText().toString());
        }
        if (mHeightMax != null && !BasicUtils.isEmptyOrNull(mHeightMax.getText().toString())) {
            heightMax = convertHeightToInt(mHeightMax.getText().toString());
        }
        if (heightMin >= 0 && heightMax >= 0 && heightMin >= heightMax) {
            mHeightMax.setText(mHeightMin.getText());
        }
    }

    private boolean validateWeightFields() {
        // -1 marks an empty field. A value over 32767, or text that does not parse, resets that
        // field to 32767, deselects the next button, shows a toast and returns false at once. In
        // that case the other field is not checked in this call.
        int weightMin = -1;
        if (mWeightMin != null) {
            if (mWeightMin.getText().toString().length() > 0) {
                try {
                    weightMin = Integer.parseInt(mWeightMin.getText().toString());
                    if (weightMin > 32767) {
                        throw new NumberFormatException();
                    }
                } catch (NumberFormatException e) {
                    mWeightMin.setText("32767");
                    mNextButton.setDeselected();
                    Toast.makeText(getActivity(), getString(R.string.sp_weight_fields_are_invalid), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        int weightMax = -1;
        if (mWeightMax != null) {
            if (mWeightMax.getText().toString().length() > 0) {
                try {
                    weightMax = Integer.parseInt(mWeightMax.getText().toString());
                    if (weightMax > 32767) {
                        throw new NumberFormatException();
                    }
                } catch (NumberFormatException e) {
                    mWeightMax.setText("32767");
                    mNextButton.setDeselected();
                    Toast.makeText(getActivity(), getString(R.string.sp_weight_fields_are_invalid), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        // Applies only when both weights are set and the minimum is not below the maximum: a
        // minimum of 250 and a maximum of 200 become 250 and 250. Rewriting the minimum also
        // normalizes text such as 0250 to 250. A negative entry fails the >= 0 test and skips this
        // step, and an adjustment still returns true.
        if (weightMin >= 0 && weightMax >= 0 && weightMin >= weightMax) {
            mWeightMin.setText(String.valueOf(weightMin));
            mWeightMax.setText(String.valueOf(weightMin));
        }
        return true;
    }

    /**
     * If the layout can take focus, requesting it pulls focus from the fields, so a focused weight
     * field is validated through its focus listener during the pause.
     */
    private void clearFocusAndHideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRelativeLayout.getWindowToken(), 0);
        mRelativeLayout.requestFocus();
    }
}
