/*
 * Connects PublicProfileFragment to its inflated layout. bind looks up each required view by
 * resource id, casts it to the type of the matching fragment field and assigns it, then attaches
 * click listeners that forward to the fragment's handlers. unbind clears every view field that
 * bind assigned, so the fragment keeps no views after its view is gone. The fragment's
 * ButterKnife.bind call in onCreateView and ButterKnife.unbind call in onDestroyView reach this
 * class, so bind must run before any field is read and unbind after the last use of the views.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;

/**
 * The generic bound lets one binder serve PublicProfileFragment or a subclass, since every field
 * and handler it touches is declared on PublicProfileFragment.
 */
public class PublicProfileFragment$$ViewBinder<T extends PublicProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookup and cast are separate steps. The view is found once, then castView checks it against
    // the field's declared type (TextView, ImageView, LinearLayout or ProgressBar), so a wrong
    // widget type is reported under the same field name.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.last_seen_label, "field 'mLastSeenLabel'");
    target.mLastSeenLabel = finder.castView(view, R.id.last_seen_label, "field 'mLastSeenLabel'");
    view = finder.findRequiredView(source, R.id.info_age, "field 'mInfoAgeLabel'");
    target.mInfoAgeLabel = finder.castView(view, R.id.info_age, "field 'mInfoAgeLabel'");
    view = finder.findRequiredView(source, R.id.info_place, "field 'mInfoPlaceLabel'");
    target.mInfoPlaceLabel = finder.castView(view, R.id.info_place, "field 'mInfoPlaceLabel'");
    view = finder.findRequiredView(source, R.id.info_job, "field 'mInfoJobLabel'");
    target.mInfoJobLabel = finder.castView(view, R.id.info_job, "field 'mInfoJobLabel'");
    view = finder.findRequiredView(source, R.id.info_relationship, "field 'mInfoRelationshipLabel'");
    target.mInfoRelationshipLabel = finder.castView(view, R.id.info_relationship, "field 'mInfoRelationshipLabel'");
    view = finder.findRequiredView(source, R.id.info_education, "field 'mInfoEducationLabel'");
    target.mInfoEducationLabel = finder.castView(view, R.id.info_education, "field 'mInfoEducationLabel'");
    view = finder.findRequiredView(source, R.id.info_smoking, "field 'mInfoSmokingLabel'");
    target.mInfoSmokingLabel = finder.castView(view, R.id.info_smoking, "field 'mInfoSmokingLabel'");
    view = finder.findRequiredView(source, R.id.info_drinking, "field 'mInfoDrinkingLabel'");
    target.mInfoDrinkingLabel = finder.castView(view, R.id.info_drinking, "field 'mInfoDrinkingLabel'");
    view = finder.findRequiredView(source, R.id.info_description, "field 'mDescriptionLabel'");
    target.mDescriptionLabel = finder.castView(view, R.id.info_description, "field 'mDescriptionLabel'");
    view = finder.findRequiredView(source, R.id.stats_look, "field 'mStatsLookLabel'");
    target.mStatsLookLabel = finder.castView(view, R.id.stats_look, "field 'mStatsLookLabel'");
    view = finder.findRequiredView(source, R.id.stats_body_type, "field 'mBodyTypeLabel'");
    target.mBodyTypeLabel = finder.castView(view, R.id.stats_body_type, "field 'mBodyTypeLabel'");
    view = finder.findRequiredView(source, R.id.stats_eyes, "field 'mStatsEyesLabel'");
    target.mStatsEyesLabel = finder.castView(view, R.id.stats_eyes, "field 'mStatsEyesLabel'");
    view = finder.findRequiredView(source, R.id.stats_hair, "field 'mStatsHairLabel'");
    target.mStatsHairLabel = finder.castView(view, R.id.stats_hair, "field 'mStatsHairLabel'");
    view = finder.findRequiredView(source, R.id.stats_body_hair, "field 'mStatsBodyHairLabel'");
    target.mStatsBodyHairLabel = finder.castView(view, R.id.stats_body_hair, "field 'mStatsBodyHairLabel'");
    view = finder.findRequiredView(source, R.id.stats_ethnicity, "field 'mStatsEthnicityLabel'");
    target.mStatsEthnicityLabel = finder.castView(view, R.id.stats_ethnicity, "field 'mStatsEthnicityLabel'");
    view = finder.findRequiredView(source, R.id.stats_facial_hair, "field 'mStatsFacialHairLabel'");
    target.mStatsFacialHairLabel = finder.castView(view, R.id.stats_facial_hair, "field 'mStatsFacialHairLabel'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.gallery, "field 'mGallery'");
    target.mGallery = finder.castView(view, R.id.gallery, "field 'mGallery'");
    view = finder.findRequiredView(source, R.id.hunting_prefs_label, "field 'mHuntingPrefsLabel'");
    target.mHuntingPrefsLabel = finder.castView(view, R.id.hunting_prefs_label, "field 'mHuntingPrefsLabel'");
    view = finder.findRequiredView(source, R.id.hunting_prefs, "field 'mHuntingPrefsContent'");
    target.mHuntingPrefsContent = finder.castView(view, R.id.hunting_prefs, "field 'mHuntingPrefsContent'");
    view = finder.findRequiredView(source, R.id.fav_label, "field 'mFavoriteLabel'");
    target.mFavoriteLabel = finder.castView(view, R.id.fav_label, "field 'mFavoriteLabel'");
    view = finder.findRequiredView(source, R.id.fav_icon, "field 'mFavIcon'");
    target.mFavIcon = finder.castView(view, R.id.fav_icon, "field 'mFavIcon'");
    view = finder.findRequiredView(source, R.id.infoLabel, "field 'mInfoLabel'");
    target.mInfoLabel = finder.castView(view, R.id.infoLabel, "field 'mInfoLabel'");
    view = finder.findRequiredView(source, R.id.statsLabel, "field 'mStatsLabel'");
    target.mStatsLabel = finder.castView(view, R.id.statsLabel, "field 'mStatsLabel'");
    view = finder.findRequiredView(source, R.id.header_background, "field 'mHeaderBackground'");
    target.mHeaderBackground = finder.castView(view, R.id.header_background, "field 'mHeaderBackground'");
    // mMax and mChatButton are each stored in a field and also given a listener, so the view found
    // here is reused for setOnClickListener after the cast.
    view = finder.findRequiredView(source, R.id.max, "field 'mMax' and method 'onMaxClick'");
    target.mMax = finder.castView(view, R.id.max, "field 'mMax'");
    // DebouncingOnClickListener drops clicks that follow each other in quick succession and calls
    // doClick for the first one only, so a double tap opens one dialog instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaxClick();
      }
    });
    // chat_button shares handleAction with the four action buttons below. handleAction tells them
    // apart by the clicked view's id, which is why p0 is passed through unchanged.
    view = finder.findRequiredView(source, R.id.chat_button, "field 'mChatButton' and method 'handleAction'");
    target.mChatButton = finder.castView(view, R.id.chat_button, "field 'mChatButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAction(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.toolbar_back, "method 'onBackClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.growl_button, "method 'handleAction'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAction(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.fav_button, "method 'handleAction'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAction(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.hide_button, "method 'handleAction'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAction(p0);
      }
    });
    ((View) finder.findRequiredView(source, R.id.share_button, "method 'handleAction'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAction(p0);
      }
    });
  }

  /**
   * Nulls exactly the 28 fields assigned in bind, and leaves the listeners on the views. The
   * fragment's favourite callbacks test mFavoriteLabel for null after this has run, which tells
   * them the profile view is gone.
   */
  @Override
  public void unbind(T target) {
    target.mToolbarTitle = null;
    target.mLastSeenLabel = null;
    target.mInfoAgeLabel = null;
    target.mInfoPlaceLabel = null;
    target.mInfoJobLabel = null;
    target.mInfoRelationshipLabel = null;
    target.mInfoEducationLabel = null;
    target.mInfoSmokingLabel = null;
    target.mInfoDrinkingLabel = null;
    target.mDescriptionLabel = null;
    target.mStatsLookLabel = null;
    target.mBodyTypeLabel = null;
    target.mStatsEyesLabel = null;
    target.mStatsHairLabel = null;
    target.mStatsBodyHairLabel = null;
    target.mStatsEthnicityLabel = null;
    target.mStatsFacialHairLabel = null;
    target.mProgressBar = null;
    target.mGallery = null;
    target.mHuntingPrefsLabel = null;
    target.mHuntingPrefsContent = null;
    target.mFavoriteLabel = null;
    target.mFavIcon = null;
    target.mInfoLabel = null;
    target.mStatsLabel = null;
    target.mHeaderBackground = null;
    target.mMax = null;
    target.mChatButton = null;
  }
}
