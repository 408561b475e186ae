/*
 * Shows a dialog with a grid of photos where each tap toggles that photo's selection. The bottom
 * button opens SharePhotosConfirmationDialog with the profile id and the selected ids. The caller
 * must set mAdapter and mPhotos on the instance before showing it. Taps change items taken from
 * the adapter, while getPhotoIds reads mPhotos, so a selection only reaches the share step when
 * both hold the same objects. When the view is destroyed, the visible PublicProfileFragment, if
 * any, is told to hide its progress bar.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.adapters.SharePhotoGridAdapter;
import com.pelvovik.bearshunt.model.pojos.SharePhoto;
import com.pelvovik.bearshunt.utils.BasicUtils;

import java.util.List;

public class SharePhotoDialog extends DialogFragment {


    /**
     * Passed unchanged to SharePhotosConfirmationDialog when sharing.
     */
    public int mProfileId;
    @Bind(R.id.grid)
    GridView mGrid;
    @Bind(R.id.relativeLayout)
    RelativeLayout mRelativeLayout;

    /**
     * Both must be assigned by the caller before the dialog is created. A null mPhotos makes
     * onCreate dismiss at once.
     */
    public SharePhotoGridAdapter mAdapter;
    public List<SharePhoto> mPhotos;

    /**
     * The profile id and the photos live only in fields, not in arguments, so a dialog that the
     * system recreates has none and closes at once.
     */
    public static SharePhotoDialog getInstance(int profileId) {
        SharePhotoDialog fragment = new SharePhotoDialog();
        fragment.mProfileId = profileId;
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Runs on every dismissal, so the profile screen's progress bar is hidden whether or not
        // anything was shared.
        hideProgressBar();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The root is null because the AlertDialog supplies the parent when setView is called
        // below.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_share_photo, null);
        ButterKnife.bind(this, view);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(view, 0, 0, 0, 0);
        // A transparent window background leaves only the layout's own background visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mGrid.setAdapter(mAdapter);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Any value other than 1 becomes 1, so the flag always ends up as 0 or 1 after a
                // tap.
                if (mAdapter.getItem(i).getIsSelected() == 1) {
                    mAdapter.getItem(i).setIsSelected(0);
                } else {
                    mAdapter.getItem(i).setIsSelected(1);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        ViewGroup.LayoutParams params = mRelativeLayout.getLayoutParams();
        // The content is 75% of the display height, truncated by the int cast. For example, 1920
        // pixels gives 1440 and 1281 gives 960.
        params.height = (int) (BasicUtils.getDisplayHeight(getActivity()) * 0.75);
        mRelativeLayout.setLayoutParams(params);
        mRelativeLayout.requestLayout();

        return alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog. Turning off dialog mode before dismissing keeps the
        // fragment from building a dialog around a null photo list.
        if (mPhotos == null) {
            setShowsDialog(false);
            dismiss();
        }
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo);
    }

    @OnClick(R.id.bottom_button) void onClickShare() {
        SharePhotosConfirmationDialog.getInstance(mProfileId, getPhotoIds())
                .show(getActivity().getSupportFragmentManager(), "");
    }

    public void hideProgressBar() {
        // Takes the last visible fragment in the manager's list. getFragments can hold null
        // entries, hence the null check. Only a PublicProfileFragment is told to hide its progress
        // bar.
        List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();
        Fragment fragment = null;
        for (Fragment f : fragmentList) {
            if (f != null && f.isVisible())
                fragment = f;
        }
        if (fragment instanceof PublicProfileFragment) {
            ((PublicProfileFragment) fragment).hideProgressBar();
        }
    }

    /**
     * Builds a bracketed, comma-separated list of the selected ids. Selected ids 4 and 9 give
     * "4,9," and then, with the trailing comma cut, "[4,9]". No selection gives "[]".
     */
    private String getPhotoIds() {
        String ids = "";
        for (int i = 0; i < mPhotos.size(); i++) {
            if (mPhotos.get(i).getIsSelected() == 1) {
                ids += mPhotos.get(i).getId().toString() + ",";
            }
        }
        if (ids.equals("")) {
            return  "[]";
        } else {
            return "[" + ids.substring(0, ids.length() - 1) + "]";
        }
    }

}
