package com.pelvovik.bearshunt.fragments.edit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;

/**
 * Field and method binding for Butter Knife's compiler plugin. Do not edit. Use the compiler
 * plugin to regenerate.
 */
public class EditUserDataFragment$$ViewBinder<T extends com.pelvovik.bearshunt.fragments.edit.EditUserDataFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.table, "field 'mTable'");
    target.mTable = view;
    view = finder.findRequiredView(source, R.id.next_text_view, "field 'mNextButton'");
    target.mNextButton = finder.castView(view, R.id.next_text_view, "field 'mNextButton'");
    view = finder.findRequiredView(source, R.id.autocompleteTextView, "field 'mWhereILiveAutoCompleteTV'");
    target.mWhereILiveAutoCompleteTV = finder.castView(view, R.id.autocompleteTextView, "field 'mWhereILiveAutoCompleteTV'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.self_description_et, "field 'mSelfDescription'");
    target.mSelfDescription = finder.castView(view, R.id.self_description_et, "field 'mSelfDescription'");
    view = finder.findRequiredView(source, R.id.self_description_label, "field 'mSelfDescriptionLabel'");
    target.mSelfDescriptionLabel = finder.castView(view, R.id.self_description_label, "field 'mSelfDescriptionLabel'");
    view = finder.findRequiredView(source, R.id.profile_name_et, "field 'mNameEditText'");
    target.mNameEditText = finder.castView(view, R.id.profile_name_et, "field 'mNameEditText'");
    view = finder.findRequiredView(source, R.id.register_work_et, "field 'mWorkEditText'");
    target.mWorkEditText = finder.castView(view, R.id.register_work_et, "field 'mWorkEditText'");
    view = finder.findRequiredView(source, R.id.real_name_et, "field 'mRealNameEditText'");
    target.mRealNameEditText = finder.castView(view, R.id.real_name_et, "field 'mRealNameEditText'");
    view = finder.findRequiredView(source, R.id.relationship_status_tv, "field 'mRelationshipStatus' and method 'relationshipClicked'");
    target.mRelationshipStatus = finder.castView(view, R.id.relationship_status_tv, "field 'mRelationshipStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.relationshipClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.smoker_status_tv, "field 'mSmokerStatus' and method 'smokerClicked'");
    target.mSmokerStatus = finder.castView(view, R.id.smoker_status_tv, "field 'mSmokerStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.smokerClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.drinking_status_tv, "field 'mDrinkingStatus' and method 'drinkClicked'");
    target.mDrinkingStatus = finder.castView(view, R.id.drinking_status_tv, "field 'mDrinkingStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.drinkClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.education_status_tv, "field 'mEducationStatus' and method 'educationClicked'");
    target.mEducationStatus = finder.castView(view, R.id.education_status_tv, "field 'mEducationStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.educationClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.linearLayout, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.edit_about_me, "field 'mEditAboutMe' and method 'onEditAboutMeClicked'");
    target.mEditAboutMe = finder.castView(view, R.id.edit_about_me, "field 'mEditAboutMe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditAboutMeClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_account, "field 'mDeleteAccountButton' and method 'onDeleteAccountClicked'");
    target.mDeleteAccountButton = finder.castView(view, R.id.delete_account, "field 'mDeleteAccountButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeleteAccountClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.birthday_tv, "method 'birthdayClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.birthdayClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTable = null;
    target.mNextButton = null;
    target.mWhereILiveAutoCompleteTV = null;
    target.mList = null;
    target.mSelfDescription = null;
    target.mSelfDescriptionLabel = null;
    target.mNameEditText = null;
    target.mWorkEditText = null;
    target.mRealNameEditText = null;
    target.mRelationshipStatus = null;
    target.mSmokerStatus = null;
    target.mDrinkingStatus = null;
    target.mEducationStatus = null;
    target.mLinearLayout = null;
    target.mEditAboutMe = null;
    target.mDeleteAccountButton = null;
    target.mProgressBar = null;
  }
}
