/*
 * Turns the shared tag screen into an editor for the signed-in user's saved tags. restoreViewState
 * fetches those tags, keeps the response in a static field, and marks each tag as selected. Each
 * tag click then adds or removes one id in that stored list. Done sends the list as a bracketed,
 * comma-separated string and pops the back stack. Tag ids sent to and from the server are
 * one-based, while the inherited screen uses zero-based indices, so every crossing between them
 * adds or subtracts one.
 */
package com.pelvovik.bearshunt.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pelvovik.bearshunt.connection.GetAccountTagsService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.connection.UpdateAccountTagsService;
import com.pelvovik.bearshunt.fragments.register.TagsFragment;
import com.pelvovik.bearshunt.model.response.GetAccountTagsResponse;
import com.pelvovik.bearshunt.model.response.UpdateAccountTagsResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.CurrentUser;

import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AccountTagCloudAdjustmentFragment extends TagsFragment {

    /**
     * Static, so the loaded tags are shared by every instance. Each new screen clears it, so it stays
     * null until that screen's fetch succeeds with status 0.
     */
    private static GetAccountTagsResponse sAccountTagsResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sAccountTagsResponse = null;
        AnalyticsTracker.reportScreenName(getActivity(), "Edit user about me screen");
    }

    @Override
    protected void tagClicked(int tagId) {

        // A stored id is one more than the clicked index, so clicking index 4 toggles id 5. The
        // value is boxed into an Integer so that List.remove(Object) removes that id; remove(int)
        // would remove by position.
        if (sAccountTagsResponse.getResult().getTags().contains(new Integer(tagId + 1))) {
            sAccountTagsResponse.getResult().getTags().remove(new Integer(tagId + 1));
        } else {
            sAccountTagsResponse.getResult().getTags().add(new Integer(tagId + 1));
        }
    }

    /**
     * These hooks do nothing because getCheckBoxesVisibility hides the checkboxes.
     */
    @Override
    protected void onCheckBox1ClickAbstract() {

    }

    @Override
    protected void onCheckBox2ClickAbstract() {

    }


    @Override
    protected void onNextClick() {

        mProgressBar.setVisibility(View.VISIBLE);

        CurrentUser currentUser = CurrentUser.getInstance();
        RestAdapterManager.getInstance()
                .getService(UpdateAccountTagsService.class)
                .updateAccountTags(currentUser.getUserId(),
                        stringFromTagsArray(sAccountTagsResponse.getResult().getTags()),
                        currentUser.getHashToken(),
                        new Callback<UpdateAccountTagsResponse>() {
                            @Override
                            public void success(UpdateAccountTagsResponse updateAccountTagsResponse, Response response) {
                                // Status 0 is success. Any other status shows the server's error
                                // text but still leaves the screen. The progress bar stays visible
                                // on this path because the fragment is popped.
                                switch (updateAccountTagsResponse.getStatus()) {
                                    case 0:
                                        getFragmentManager().popBackStack();
                                        break;
                                    default:
                                        Toast.makeText(getActivity(), updateAccountTagsResponse.getError(), Toast.LENGTH_SHORT).show();
                                        getFragmentManager().popBackStack();
                                        break;

                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // After a connection failure the screen stays open with the edited
                                // tags still held, so Done can be pressed again.
                                Toast.makeText(getActivity(), "Error: Connection problem", Toast.LENGTH_SHORT).show();

                                AnalyticsTracker.reportMethodFailed(getActivity(), "/updateAccountTags.php");
                                mProgressBar.setVisibility(View.INVISIBLE);
                            }
                        });


    }

    @Override
    protected int getCheckBoxesVisibility() {
        return View.GONE;
    }

    @Override
    protected String getNextButtonName() {
        return "Done";
    }

    @Override
    protected void restoreViewState() {

        // The tag layout is hidden behind a spinner until the fetch answers.
        mProgressBar2.setVisibility(View.VISIBLE);
        mRootLayout.setVisibility(View.INVISIBLE);

        CurrentUser currentUser = CurrentUser.getInstance();
        RestAdapterManager.getInstance()
                .getService(GetAccountTagsService.class)
                .getAccountTags(currentUser.getUserId(), currentUser.getHashToken(), new Callback<GetAccountTagsResponse>() {
                    @Override
                    public void success(GetAccountTagsResponse getAccountTagsResponse, Response response) {
                        // Only status 0 stores the response. On any other status the field keeps
                        // its previous value, which is null on a fresh screen.
                        switch (getAccountTagsResponse.getStatus()) {
                            case 0:
                                sAccountTagsResponse = getAccountTagsResponse;

                                setTagsSelected(sAccountTagsResponse.getResult().getTags());

                                break;
                            default:
                                Toast.makeText(getActivity(), getAccountTagsResponse.getError(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                        // Shown only once a list of tags exists, so tagClicked never reaches a null
                        // sAccountTagsResponse.
                        mProgressBar2.setVisibility(View.INVISIBLE);
                        if (sAccountTagsResponse != null) {
                            mRootLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(getActivity(), "Error: Connection problem", Toast.LENGTH_SHORT).show();

                        AnalyticsTracker.reportMethodFailed(getActivity(), "/getAccountTags.php");
                        mProgressBar2.setVisibility(View.INVISIBLE);
                        // The layout is shown only if a successful fetch on this screen stored
                        // tags earlier.
                        if (sAccountTagsResponse != null) {
                            mRootLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    private void setTagsSelected(List<Integer> searchTags) {
        // Each one-based id is converted back to its index, so id 5 marks tag 4.
        for (Integer currTag : searchTags) {
            markTagAsSelected(currTag - 1);
        }
    }

    private String stringFromTagsArray(List<Integer> tagsArray) {
        // Builds a bracketed list: ids 2, 5 and 9 give "[2,5,9]", and an empty list gives "[]".
        // The counter i makes a comma go before every item after the first.
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        int i = 0;
        Iterator<Integer> tagsIterator = tagsArray.iterator();

        while (tagsIterator.hasNext()) {
            if (i > 0) {
                buffer.append(",");
            }
            buffer.append(tagsIterator.next());
            i++;
        }
        buffer.append("]");

        return buffer.toString();
    }

    @Override
    protected String getFragmentName() {
        return "EDIT ABOUT ME";
    }
}
