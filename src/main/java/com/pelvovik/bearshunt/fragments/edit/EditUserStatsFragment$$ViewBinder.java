/*
 * Connects EditUserStatsFragment's view fields and click handlers to the views of its inflated
 * layout. bind looks up each id in source through the ButterKnife finder, casts it to the field's
 * declared type and assigns it on target. For seven of those ids it also attaches a debouncing
 * click listener that forwards to the matching fragment method. unbind nulls the same twelve
 * fields, so it pairs with bind once the fragment's view is torn down.
 */
package com.pelvovik.bearshunt.fragments.edit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;

/**
 * The type bound T lets the same binder serve the fragment and any subclass, since it only touches
 * fields and methods declared on EditUserStatsFragment.
 */
public class EditUserStatsFragment$$ViewBinder<T extends EditUserStatsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup here is required, so the finder reports an error naming the quoted field or
        // method if the id is absent from the layout; each id below must exist in
        // fragment_self_look_edit.
        view = finder.findRequiredView(source, R.id.linearLayout, "field 'rootLayout' and method 'clearFocus'");
        target.rootLayout = finder.castView(view, R.id.linearLayout, "field 'rootLayout'");
        // A tap on the root layout's empty area runs clearFocus. ButterKnife's debouncing listener
        // drops further clicks until the main thread re-enables them, so a fast double tap
        // triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearFocus();
            }
        });
        view = finder.findRequiredView(source, R.id.next_text_view, "field 'mNextButton'");
        target.mNextButton = finder.castView(view, R.id.next_text_view, "field 'mNextButton'");
        view = finder.findRequiredView(source, R.id.height_et, "field 'mHeightEditText'");
        target.mHeightEditText = finder.castView(view, R.id.height_et, "field 'mHeightEditText'");
        view = finder.findRequiredView(source, R.id.weight_et, "field 'mWeightEditText'");
        target.mWeightEditText = finder.castView(view, R.id.weight_et, "field 'mWeightEditText'");
        view = finder.findRequiredView(source, R.id.body_type_tv, "field 'mBodyType' and method 'bodyTypeClicked'");
        target.mBodyType = finder.castView(view, R.id.body_type_tv, "field 'mBodyType'");
        // p0 is the clicked view, passed through unchanged; the fragment handlers accept it but do
        // not read it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bodyTypeClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.eye_color_tv, "field 'mEyeColor' and method 'eyeColorClicked'");
        target.mEyeColor = finder.castView(view, R.id.eye_color_tv, "field 'mEyeColor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.eyeColorClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.hair_color_tv, "field 'mHairColor' and method 'hairColorClicked'");
        target.mHairColor = finder.castView(view, R.id.hair_color_tv, "field 'mHairColor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hairColorClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.body_hair_tv, "field 'mBodyHair' and method 'bodyHairClicked'");
        target.mBodyHair = finder.castView(view, R.id.body_hair_tv, "field 'mBodyHair'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bodyHairClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.facial_hair_tv, "field 'mFacialHair' and method 'facialHairClicked'");
        target.mFacialHair = finder.castView(view, R.id.facial_hair_tv, "field 'mFacialHair'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.facialHairClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ethnicity_tv, "field 'mEthnicity' and method 'ethnicityClicked'");
        target.mEthnicity = finder.castView(view, R.id.ethnicity_tv, "field 'mEthnicity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ethnicityClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.table, "field 'mTable'");
        // mTable is declared as plain View, so a direct cast is enough and no castView type check
        // is needed.
        target.mTable = (View) view;
        view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field bind assigned, so the fragment holds no reference to the destroyed
        // view hierarchy; any code reading these fields afterwards sees null.
        target.rootLayout = null;
        target.mNextButton = null;
        target.mHeightEditText = null;
        target.mWeightEditText = null;
        target.mBodyType = null;
        target.mEyeColor = null;
        target.mHairColor = null;
        target.mBodyHair = null;
        target.mFacialHair = null;
        target.mEthnicity = null;
        target.mTable = null;
        target.mProgressBar = null;
    }
}
