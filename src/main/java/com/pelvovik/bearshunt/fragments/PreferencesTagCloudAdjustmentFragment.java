/*
 * Lets the signed-in user edit their saved search tags and a searchAll value of 1 or 2 set by two
 * checkboxes. restoreViewState fetches the saved tags, marks them on the tag cloud and sets the
 * checkboxes. Tag clicks and the two checkbox handlers then edit that fetched response in place.
 * onNextClick sends the edited tags and searchAll back and closes the activity once the server
 * answers. Tags travel as 1-based numbers while the cloud uses 0-based positions, so each
 * conversion between them adds or subtracts one.
 */
package com.pelvovik.bearshunt.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pelvovik.bearshunt.connection.GetSearchTagsService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.connection.UpdateHuntingPreferencesService;
import com.pelvovik.bearshunt.fragments.register.TagsFragment;
import com.pelvovik.bearshunt.model.response.GetSearchTagsResponse;
import com.pelvovik.bearshunt.model.response.UpdateHuntingPreferencesResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.CurrentUser;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PreferencesTagCloudAdjustmentFragment extends TagsFragment {

    /**
     * Static, so the loaded tags are shared by every instance. Each new screen clears it, so it stays
     * null until that screen's first successful load, and the content stays hidden until then.
     */
    private static GetSearchTagsResponse sSearchTags;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sSearchTags = null;
        AnalyticsTracker.reportScreenName(getActivity(), "Edit user intrested in screen");
    }

    /**
     * Toggles the clicked tag in the loaded list, which is the same list onNextClick later sends.
     * Position id maps to tag id + 1, so clicking position 4 adds tag 5, or removes tag 5 if it is
     * already there. The contains check keeps the list free of duplicates.
     */
    @Override
    protected void tagClicked(int id) {
        if (sSearchTags.getResult().getTags().contains(new Integer(id + 1))) {
            // Boxing to Integer makes Java pick List.remove(Object), which deletes the value 5. A
            // plain int would pick remove(int) and delete the element at index 5 instead.
            sSearchTags.getResult().getTags().remove(new Integer(id + 1));
        } else {
            sSearchTags.getResult().getTags().add(new Integer(id + 1));
        }
    }

    @Override
    protected void onNextClick() {
        // The progress bar is hidden again only on failure; on success the activity is finished
        // instead.
        mProgressBar.setVisibility(View.VISIBLE);

        CurrentUser currentUser = CurrentUser.getInstance();
        RestAdapterManager.getInstance().getService(UpdateHuntingPreferencesService.class).updateHuntingPreferences(
                currentUser.getUserId(),
                stringFromTagsArray(sSearchTags.getResult().getTags()),
                currentUser.getHashToken(),
                sSearchTags.getResult().getSearchAll(),
                new Callback<UpdateHuntingPreferencesResponse>() {

                    @Override
                    public void success(UpdateHuntingPreferencesResponse updateHuntingPreferences, Response response) {
                        // A reply that arrives after the user has left has no screen to close.
                        if (getActivity() == null) {
                            return;
                        }
                        // Status 0 finishes silently, and any other status first shows the
                        // server's error text. The activity is closed in both cases.
                        switch (updateHuntingPreferences.getStatus()) {
                            case 0:
                                break;
                            default:
                                Toast.makeText(PreferencesTagCloudAdjustmentFragment.this.getActivity(), updateHuntingPreferences.getError(
                                ), Toast.LENGTH_SHORT).show();
                                break;
                        }
                        getActivity().finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getActivity() == null) {
                            return;
                        }
                        // A connection failure keeps the screen open and hides the progress bar,
                        // so Done can be pressed again with the same edits.
                        Toast.makeText(PreferencesTagCloudAdjustmentFragment.this.getActivity(), "Error: Connection problem", Toast
                                .LENGTH_SHORT).show();
                        AnalyticsTracker.reportMethodFailed(PreferencesTagCloudAdjustmentFragment.this.getActivity(),
                                "/updateHuntingPreferences.php");
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                });
    }

    @Override
    protected String getFragmentName() {
        return "EDIT INTERESTED IN";
    }

    @Override
    protected String getNextButtonName() {
        return "Done";
    }

    @Override
    protected int getCheckBoxesVisibility() {
        return View.VISIBLE;
    }

    /**
     * The two checkboxes write searchAll straight into the loaded response: the first stores 1 and
     * the second stores 2. onNextClick sends whichever was set last.
     */
    @Override
    protected void onCheckBox1ClickAbstract() {
        sSearchTags.getResult().setSearchAll(1);
    }

    @Override
    protected void onCheckBox2ClickAbstract() {
        sSearchTags.getResult().setSearchAll(2);
    }

    @Override
    protected void restoreViewState() {
        // The content stays hidden while the tags load, so no clicks are possible before
        // sSearchTags exists. Both callbacks show the content again once it exists.
        mProgressBar2.setVisibility(View.VISIBLE);
        mRootLayout.setVisibility(View.INVISIBLE);
        CurrentUser currentUser = CurrentUser.getInstance();
        RestAdapterManager.getInstance().getService(GetSearchTagsService.class).getSearchTags(
                currentUser.getUserId(), currentUser.getHashToken(), new Callback<GetSearchTagsResponse>() {

                    @Override
                    public void success(GetSearchTagsResponse response, Response response2) {
                        switch (response.getStatus()) {
                            case 0:
                                // A non-zero status leaves the previous sSearchTags in place. It
                                // may be null, or hold tags from this screen's earlier load.
                                sSearchTags = response;
                                setTagsSelected(sSearchTags.getResult().getTags());
                                // Only searchAll 2 changes the checkboxes here, selecting
                                // mCheckBoxAll and clearing mCheckBoxAny; 1 or any other value
                                // leaves them as they are. With the constant on the left, a null
                                // searchAll fails the test rather than throwing.
                                if (Integer.valueOf(2).equals(sSearchTags.getResult().getSearchAll())) {
                                    setCheckBoxSelected(mCheckBoxAll);
                                    setCheckBoxDeselected(mCheckBoxAny);
                                }
                                break;
                            default:
                                Toast.makeText(PreferencesTagCloudAdjustmentFragment.this.getActivity(), response.getError(), Toast
                                        .LENGTH_SHORT)
                                        .show();
                                break;
                        }
                        mProgressBar2.setVisibility(View.INVISIBLE);
                        if (sSearchTags != null) {
                            mRootLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(PreferencesTagCloudAdjustmentFragment.this.getActivity(), "Error: Connection problem", Toast
                                .LENGTH_SHORT).show();
                        AnalyticsTracker.reportMethodFailed(PreferencesTagCloudAdjustmentFragment.this.getActivity(), "/getSearchTags.php");
                        mProgressBar2.setVisibility(View.INVISIBLE);
                        if (sSearchTags != null) {
                            mRootLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Turns each 1-based tag from the server back into a cloud position, the inverse of
     * tagClicked: tag 3 marks position 2. An empty list marks nothing.
     */
    private void setTagsSelected(List<Integer> tags) {
        for (Integer i : tags) {
            markTagAsSelected(i - 1);
        }
    }

    /**
     * Builds the bracketed, comma-separated text of the tag numbers for the request. A list of 3,
     * 7 and 12 becomes [3,7,12], and an empty list becomes [].
     */
    private String stringFromTagsArray(List<Integer> arrayOfTags) {
        StringBuffer httpArray = new StringBuffer();
        httpArray.append("[");
        int itt = 0;
        for (Integer i : arrayOfTags) {
            // itt counts the numbers already written, so a comma goes before every number except
            // the first.
            if (itt > 0) {
                httpArray.append(",");
            }
            httpArray.append(i);
            itt++;
        }
        httpArray.append("]");
        return httpArray.toString();
    }
}
