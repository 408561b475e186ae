/*
 * Shows another user's public profile and the actions that can be taken on it. After the view is
 * bound, getData requests the profile. A good answer is stored in mUserData, and populateViews
 * then fills the header, info, stats, gallery and hunting preference views from it; a bad answer
 * brings up a retry dialog. All action buttons go through handleAction, which ignores them while
 * isPendingOperation is set or the profile is the current user's own. Favourites are toggled by
 * request, and sharing runs a premium check, the camera, an upload and a photo picker dialog in
 * that order. The captured photo path is kept both in a field and in shared preferences, so the
 * camera result can still be handled if the field was lost while the camera ran.
 */
package com.pelvovik.bearshunt.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.activities.ChatActivity;
import com.pelvovik.bearshunt.activities.GalleryActivity;
import com.pelvovik.bearshunt.adapters.SharePhotoGridAdapter;
import com.pelvovik.bearshunt.connection.AlbumService;
import com.pelvovik.bearshunt.connection.FavouriteService;
import com.pelvovik.bearshunt.connection.RestAdapterManager;
import com.pelvovik.bearshunt.connection.SharePhotoService;
import com.pelvovik.bearshunt.connection.UserDataService;
import com.pelvovik.bearshunt.events.ShouldReloadEvent;
import com.pelvovik.bearshunt.location.LocationResolver;
import com.pelvovik.bearshunt.model.pojos.FullUserData;
import com.pelvovik.bearshunt.model.pojos.Photo;
import com.pelvovik.bearshunt.model.response.BasicResponse;
import com.pelvovik.bearshunt.model.response.SendPhotoResponse;
import com.pelvovik.bearshunt.model.response.SharePhotoResponse;
import com.pelvovik.bearshunt.model.response.UserDataResponse;
import com.pelvovik.bearshunt.utils.AnalyticsTracker;
import com.pelvovik.bearshunt.utils.ApiMapper;
import com.pelvovik.bearshunt.utils.BasicUtils;
import com.pelvovik.bearshunt.utils.BitmapUtils;
import com.pelvovik.bearshunt.utils.Conversion;
import com.pelvovik.bearshunt.utils.CurrentUser;
import com.pelvovik.bearshunt.utils.EventsManager;
import com.pelvovik.bearshunt.utils.StringUtils;
import com.pelvovik.bearshunt.utils.UILUtils;
import com.pelvovik.bearshunt.utils.UserInterfaceUtils;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registered on the app event bus from onCreate to onDestroy, so a reload event can close the host
 * activity while this fragment exists.
 */
public class PublicProfileFragment extends Fragment {

	/**
	 * Fragment arguments
	 */
	private static final String ARG_USER_ID = "arg_user_id";
	/**
	 * Argument keys written by newInstance and read back in onCreateView.
	 */
	private static final String ARG_USER_FROM_CHAT = "arg_user_from_chat";

	/**
	 * Image capture
	 */
	private static final int CAPTURE_IMAGE = 6666;
	/**
	 * CAPTURE_IMAGE is the request code that onActivityResult matches. The string is the
	 * preference key under which the "file:" path of the pending capture is stored.
	 */
	private static final String SHARED_CURRENT_PHOTO_PATH = "shared_current_photo_path";

	/**
	 * Toolbar view components
	 */
	@Bind(R.id.toolbar_title) TextView mToolbarTitle;

	/**
	 * Activity header view components
	 */
	@Bind(R.id.last_seen_label) TextView mLastSeenLabel;

	/**
	 * Description of the viewed user
	 */
	@Bind(R.id.info_age) TextView mInfoAgeLabel;
	@Bind(R.id.info_place) TextView mInfoPlaceLabel;
	@Bind(R.id.info_job) TextView mInfoJobLabel;
	@Bind(R.id.info_relationship) TextView mInfoRelationshipLabel;
	@Bind(R.id.info_education) TextView mInfoEducationLabel;
	@Bind(R.id.info_smoking) TextView mInfoSmokingLabel;
	@Bind(R.id.info_drinking) TextView mInfoDrinkingLabel;
	@Bind(R.id.info_description) TextView mDescriptionLabel;

	/**
	 * Stats of the viewed user
	 */
	@Bind(R.id.stats_look) TextView mStatsLookLabel;
	@Bind(R.id.stats_body_type) TextView mBodyTypeLabel;
	@Bind(R.id.stats_eyes) TextView mStatsEyesLabel;
	@Bind(R.id.stats_hair) TextView mStatsHairLabel;
	@Bind(R.id.stats_body_hair) TextView mStatsBodyHairLabel;
	@Bind(R.id.stats_ethnicity) TextView mStatsEthnicityLabel;
	@Bind(R.id.stats_facial_hair) TextView mStatsFacialHairLabel;

	@Bind(R.id.progressBar) ProgressBar mProgressBar;

	/**
	 * Gallery and hunting preferences
	 */
	@Bind(R.id.gallery) LinearLayout mGallery;
	@Bind(R.id.hunting_prefs_label) TextView mHuntingPrefsLabel;
	@Bind(R.id.hunting_prefs) TextView mHuntingPrefsContent;

	@Bind(R.id.fav_label) TextView mFavoriteLabel;
	@Bind(R.id.fav_icon) ImageView mFavIcon;
	@Bind(R.id.infoLabel) TextView mInfoLabel;
	@Bind(R.id.statsLabel) TextView mStatsLabel;
	@Bind(R.id.header_background) ImageView mHeaderBackground;
	@Bind(R.id.max) ImageView mMax;
	@Bind(R.id.chat_button) LinearLayout mChatButton;

	/**
	 * Read from the arguments in onCreateView. A missing key yields -1, and no profile is
	 * requested for a negative id.
	 */
	private Integer mUserId;
	private boolean mUserFromChat;
	/**
	 * Set only by a successful getData answer. The click handlers and populateViews read it after
	 * that.
	 */
	private FullUserData mUserData;
	public String mUserName;
	/**
	 * Holds "file:" followed by the absolute path, so readers strip the first five characters
	 * before using it as a file path.
	 */
	private String mCurrentPhotoPath;
	/**
	 * Mirrors the server's favourite flag. It changes only after a successful add or remove
	 * request.
	 */
	private boolean isFriend;
	/**
	 * Assigned just before getDataForDialog runs, which reads its profile id and fills its photo
	 * list.
	 */
	public SharePhotoDialog mDialog;

	private boolean showHuntingPrefs;
	private boolean isAvatarWaitingForReview = false;
	/**
	 * Cleared while the premium check for sharing is in flight, so repeated taps do not start a
	 * second request.
	 */
	private boolean canClickShare = true;
	/**
	 * Starts true, so every action is ignored until the first profile request answers. addToFav
	 * and removeFromFav set it again for the length of their own requests.
	 */
	private boolean isPendingOperation = true;

	private ServiceConnection mConnection;

	/**
	 * putInt unboxes userId, so it must not be null.
	 */
	public static PublicProfileFragment newInstance(Integer userId, boolean userFromChat) {
		PublicProfileFragment fragment = new PublicProfileFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_USER_ID, userId);
		args.putBoolean(ARG_USER_FROM_CHAT, userFromChat);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventsManager.getInstance().register(this);

		AnalyticsTracker.reportScreenName(getActivity(), "User\u2019s profile screen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_public_profile, container, false);
		// Binding comes before getData because getData immediately shows the progress bar, which
		// must already be bound.
		ButterKnife.bind(this, view);
		if (getArguments() != null) {
			mUserId = getArguments().getInt(ARG_USER_ID, -1);
			// When the id is negative no request is made, isPendingOperation stays true and all
			// action buttons stay inert.
			if (mUserId >= 0) {
				getData();
			}
			mUserFromChat = getArguments().getBoolean(ARG_USER_FROM_CHAT, false);
		}

		// Only non-premium users have the upgrade icon made visible; for premium users it keeps
		// the visibility the layout gives it.
		if (!CurrentUser.getInstance().isPremium()) {
			mMax.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@Override
	public void onDestroy() {
		EventsManager.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Unbinding nulls the view fields. The favourite callbacks check for that so they can
		// ignore answers that arrive after the view is destroyed.
		ButterKnife.unbind(this);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@OnClick(R.id.toolbar_back)
	public void onBackClicked(View v) {
		getActivity().finish();
	}

	@OnClick({R.id.growl_button, R.id.chat_button, R.id.fav_button, R.id.hide_button, R.id.share_button})
	public void handleAction(View v) {
		// Because isPendingOperation starts true, this check also blocks every button until the
		// first profile answer arrives.
		if (isGuestMode() || isPendingOperation) {
			// hide all actions for self profile mode
			return;
		}
		switch (v.getId()) {
		case R.id.growl_button:
			ShoutDialogFragment.newInstance(mUserId, mUserName, mUserData.getAvatarPath(), mUserFromChat).show(getActivity().getSupportFragmentManager(), ShoutDialogFragment.TAG);
			break;
		case R.id.chat_button:
			// Passes the viewed user's id, name and avatar path as extras to the chat screen.
			if (mUserData != null) {
				AnalyticsTracker.reportUserAction(getActivity(), "Chat opened from profile", null);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				Bundle b = new Bundle();
				b.putInt("ChatUserId", mUserId);
				b.putString("ChatUsername", mUserName);
				b.putString("ChatAvatar", mUserData.getAvatarPath());
				b.putBoolean("extra_from_chat", true);
				intent.putExtras(b);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.fav_button:
			// The button toggles. isFriend chooses between the remove and add requests, and only
			// their success callbacks change it.
			if (isFriend) {
				removeFromFav();
			} else {
				addToFav();
			}
			break;
		case R.id.hide_button:
			isPendingOperation = true;
			BlockReportDialogFragment.newInstance(getActivity(), mUserId).show(getFragmentManager(), "block_report_user_dialog");
			isPendingOperation = false;
			break;
		case R.id.share_button:
			// The progress bar is shown even when a check is already running, and the else branch
			// then hides it again at once.
			showProgressBar();
			if (canClickShare) {
				canClickShare = false;
				SharePhotoService service = RestAdapterManager.getInstance()
				                                              .getService(SharePhotoService.class);
				CurrentUser cu = CurrentUser.getInstance();
				service.getPremiumStatus(cu.getUserId(), cu.getHashToken(),
						new retrofit.Callback<BasicResponse>() {
							@Override
							public void success(BasicResponse basicResponse, Response response) {
								canClickShare = true;
								// Status 1 from the premium check opens the album chooser. Any
								// other status shows the upgrade dialog instead.
								if (basicResponse.getStatus() == 1) {
									CustomDialogFragment.getInstanceWithoutClear(new CustomDialogFragment.OnItemInDialogClick() {
										@Override
										public void onItemClick(String text, int position) {
											// Only position 1 is handled, and it starts the camera
											// writing into a new file. Any other position does
											// nothing in this listener.
											switch (position) {
												case 1: {
													Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
													// resolveActivity returns null when no app can take
													// the picture, and in that case nothing is launched.
													if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
														File photoFile = null;
														try {
															// If file creation fails, the error is only logged
															// and photoFile stays null, so the camera is not
															// started.
															photoFile = createImageFile();
														} catch (IOException e) {
															e.printStackTrace();
														}
														// Continue only if the File was successfully created
														if (photoFile != null) {
															intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
															startActivityForResult(intent, CAPTURE_IMAGE);
														}
													}
												} break;
											}
										}

										@Override
										public void onClearClick() {
											// The chooser's clear action skips the camera and goes
											// straight to picking existing private photos for this
											// user.
											mDialog = SharePhotoDialog.getInstance(mUserId);
											getDataForDialog();
										}

										@Override
										public void onDismiss() {
										}
									}, R.array.album_choose, null, getActivity()).show(getFragmentManager(), "album_choose");
								} else {
									UpgradeAppDialog.newInstance(R.string.upgrade_unlock_pics).show(getActivity().getSupportFragmentManager(), "upgrade_dialog");
								}
								// Hidden here for both outcomes, after the next dialog has been
								// shown.
								hideProgressBar();
							}

							@Override
							public void failure(RetrofitError error) {
								// A network failure re-enables the share button and hides the
								// progress bar, so the user can try again.
								canClickShare = true;
								Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
								AnalyticsTracker.reportMethodFailed(getActivity(), "/isPremium.php");
								hideProgressBar();
							}
						});
			} else {
				hideProgressBar();
			}
			break;
		default:
			Toast.makeText(getActivity(), "Not implemented yet", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK &&
		    requestCode == CAPTURE_IMAGE) {
			String imageBase64;
			// The field is null when the fragment was recreated while the camera app ran. The path
			// is then read back from preferences, and the stored copy is cleared so it is not
			// reused.
			if (mCurrentPhotoPath == null) {
				mCurrentPhotoPath = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(SHARED_CURRENT_PHOTO_PATH, "");
				PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString(SHARED_CURRENT_PHOTO_PATH, null).commit();
			}
			// Strips the five-character "file:" prefix. For example,
			// "file:/sdcard/Pictures/JPEG_x.jpg" becomes "/sdcard/Pictures/JPEG_x.jpg".
			String picturePath = mCurrentPhotoPath.substring(5, mCurrentPhotoPath.length());
			Bitmap bm = BitmapFactory.decodeFile(picturePath);
			// The bitmap is scaled first, then rotated by the orientation recorded in the file,
			// and only then Base64-encoded for the upload.
			bm = BitmapUtils.getScaledBitmap(bm);
			bm = BasicUtils.rotateBitmap(bm, BasicUtils.getBitmapOrientation(picturePath));
			imageBase64 = BitmapUtils.encodeToBase64(bm);
			sendImage(imageBase64);
			// The temporary file is deleted once its contents are encoded, because the upload
			// works from the string.
			new File(mCurrentPhotoPath.substring(5, mCurrentPhotoPath.length())).delete();
		}
	}

	private void sendImage(String imageBase64) {
		mProgressBar.setVisibility(View.VISIBLE);
		AlbumService service = RestAdapterManager.getInstance().getService(AlbumService.class);
		CurrentUser cu = CurrentUser.getInstance();
		Callback<SendPhotoResponse> callback = new retrofit.Callback<SendPhotoResponse>() {
			@Override
			public void success(SendPhotoResponse sendPhotoResponse, Response response) {
				// Status 0 means the upload succeeded. The share dialog is then built for the
				// viewed user and filled by getDataForDialog; any other status shows the server's
				// error text.
				if (sendPhotoResponse.getStatus() == 0) {
					AnalyticsTracker.reportUserAction(getActivity(), "Private photo sended from profile", null);
					mDialog = SharePhotoDialog.getInstance(mUserId);
					getDataForDialog();
				} else {
					Toast.makeText(getActivity(), sendPhotoResponse.getError(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
			}
		};
		service.sendPhoto(cu.getUserId(), cu.getHashToken(), imageBase64, 1, 0, callback);
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);
		// createTempFile inserts generated characters between the prefix and the suffix, so two
		// captures within the same second still get distinct names.
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);

		// Remember the file: path of the captured photo, also in preferences
		mCurrentPhotoPath = "file:" + image.getAbsolutePath();
		// commit writes synchronously, so the path is stored before the camera app takes over.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString(SHARED_CURRENT_PHOTO_PATH, mCurrentPhotoPath).commit();
		return image;
	}

	@OnClick(R.id.max)
	void onMaxClick() {
		MaxDialogFragment.newInstance().show(getFragmentManager(), "max_dialog");
	}

	public boolean isGuestMode() {
		// Compares intValue on both sides because == on two Integer objects compares references,
		// and that can be false for equal ids outside the small cached range.
		return mUserId.intValue() == CurrentUser.getInstance().getUserId().intValue();
	}

	public void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
	}

	private void getData() {
		showProgressBar();
		Callback<UserDataResponse> callback = new Callback<UserDataResponse>() {
			@Override
			public void success(UserDataResponse userDataResponse, Response response) {
				// Cleared first so the buttons work again whatever the answer holds.
				isPendingOperation = false;
				// getActivity returns null once the fragment is detached, and in that case a late
				// answer is dropped.
				if (getActivity() != null) {
					// Statuses 0 and 1 are both accepted. Status 1 marks the avatar as waiting for
					// review, which stops populateViews from loading it into the header.
					if (userDataResponse == null || userDataResponse.getResult() == null ||
							(userDataResponse.getStatus() != 0 && userDataResponse.getStatus() != 1)) {
						hideProgressBar();
						showRetryDialog();
					} else {
						// Set just before populateViews, so prepareHuntingPrefsIfNeeded lists the
						// preferences when reached from here.
						showHuntingPrefs = true;
						isAvatarWaitingForReview = userDataResponse.getStatus() == 1;
						mUserData = userDataResponse.getResult();
						mUserName = mUserData.getName();
						isFriend = mUserData.getIsFriend() == 1;
						populateViews();
						hideProgressBar();
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				AnalyticsTracker.reportMethodFailed(getActivity(), "/getUserData_test.php");
				isPendingOperation = false;
				showRetryDialog();
			}
		};
		UserDataService service = RestAdapterManager
				.getInstance()
				.getService(UserDataService.class);
		Integer currentUserId = CurrentUser.getInstance().getUserId();
		String currentUserToken = CurrentUser.getInstance().getHashToken();
		Location location = LocationResolver.getInstance(getActivity()).getCurrentLocation();
		// Set right before sending, so actions stay blocked until one of the callbacks clears it.
		isPendingOperation = true;
		// Without a known location, the overload that takes no coordinates is used.
		if (location == null) {
			service.getUserData(currentUserId, currentUserToken, mUserId, callback);
		} else {
			service.getUserData(currentUserId, currentUserToken, mUserId, location.getLatitude(), location.getLongitude(), callback);
		}
	}

	private void blockChat() {
		mChatButton.setEnabled(false);
	}

	private void populateViews() {
		Resources resources = getActivity().getResources();
		// Reads isFriend, so it relies on getData having stored that flag first.
		prepareFavButton();
		mToolbarTitle.setText(mUserName.toUpperCase(Locale.getDefault()));
		boolean isOnline;
		// A null online flag counts as offline.
		if (mUserData.getIsOnline() != null && mUserData.getIsOnline() == 1) {
			isOnline = true;
		} else {
			isOnline = false;
		}
		String lastSeenLabel = UserInterfaceUtils.getPublicProfileLastSeenLabel(getActivity(), mUserData.getLastSeen(), mUserData.getDistance(), isOnline);
		// An empty or null label hides the view; otherwise the label is rendered as HTML.
		if (!BasicUtils.isEmptyOrNull(lastSeenLabel)) {
			mLastSeenLabel.setText(Html.fromHtml(lastSeenLabel));
		} else {
			mLastSeenLabel.setVisibility(View.GONE);
		}
		mInfoLabel.setVisibility(View.VISIBLE);
		// The avatar is loaded only when it is not under review and a path exists; otherwise the
		// header image is left untouched.
		if (!isAvatarWaitingForReview &&
				!BasicUtils.isEmptyOrNull(mUserData.getAvatarPath())) {
			UILUtils.getImageLoader(getActivity())
					.displayImage(BasicUtils.getPhotoUri(mUserData.getAvatarPath()).toString(), mHeaderBackground, UILUtils.getStandardOptions(R.drawable.placeholder_squere, R.drawable.placeholder_squere, R.drawable.placeholder_squere, true));
		}
		// Example: full name "Alex" and age 30 give "Alex, 30 " followed by the years-old string.
		// Without a full name, the text starts at the age.
		if (mUserData.getPersonalData().getFullName() != null) {
			mInfoAgeLabel.setText(mUserData.getPersonalData().getFullName() + ", " + mUserData.getAge() + " " + getActivity().getString(R.string.public_profile_years_old));
		} else {
			mInfoAgeLabel.setText(mUserData.getAge() + " " + (getActivity().getString(R.string.public_profile_years_old)));
		}
		mInfoAgeLabel.setVisibility(View.VISIBLE);

		String[] values = resources.getStringArray(R.array.register_form_education_status);
		// Server values are 1-based indexes into the resource array, so 0, negatives and
		// out-of-range values are skipped.
		if (mUserData.getPersonalData().getEducation() != null && mUserData.getPersonalData().getEducation() <= values.length && mUserData.getPersonalData().getEducation() > 0) {
			mInfoEducationLabel.setText(getActivity().getString(R.string.public_profile_education) + " " + values[mUserData.getPersonalData().getEducation() - 1]);
			mInfoEducationLabel.setVisibility(View.VISIBLE);
		}
		if (!BasicUtils.isEmptyOrNull(mUserData.getPersonalData().getWhereILive())) {
			mInfoPlaceLabel.setText(getActivity().getString(R.string.public_profile_where_i_live) + " " + mUserData.getPersonalData().getWhereILive());
			mInfoPlaceLabel.setVisibility(View.VISIBLE);
		}
		if (!BasicUtils.isEmptyOrNull(mUserData.getPersonalData().getWork())) {
			mInfoJobLabel.setText(getString(R.string.public_profile_work) + " " + mUserData.getPersonalData().getWork());
			mInfoJobLabel.setVisibility(View.VISIBLE);
		}

		values = resources.getStringArray(R.array.register_form_relationship_status);
		// Same 1-based rule as education, written as value - 1 < length. With four entries, 4 maps
		// to values[3] and 5 is skipped.
		if (mUserData.getPersonalData().getRelationshipStatus() != null && mUserData.getPersonalData().getRelationshipStatus() - 1 < values.length && mUserData.getPersonalData().getRelationshipStatus() > 0) {
			mInfoRelationshipLabel.setText(getString(R.string.public_profile_relationship_status) + " " + values[mUserData.getPersonalData().getRelationshipStatus() - 1]);
			mInfoRelationshipLabel.setVisibility(View.VISIBLE);
		}

		values = resources.getStringArray(R.array.register_form_smoker_status);
		if (mUserData.getPersonalData().getSmoker() != null && mUserData.getPersonalData().getSmoker() - 1 < values.length && mUserData.getPersonalData().getSmoker() > 0) {
			mInfoSmokingLabel.setText(getString(R.string.public_profile_smoker) + " " + values[mUserData.getPersonalData().getSmoker() - 1]);
			mInfoSmokingLabel.setVisibility(View.VISIBLE);
		}

		values = resources.getStringArray(R.array.register_form_drinking_status);
		if (mUserData.getPersonalData().getDrinking() != null && mUserData.getPersonalData().getDrinking() - 1 < values.length && mUserData.getPersonalData().getDrinking() > 0) {
			mInfoDrinkingLabel.setText(getString(R.string.public_profile_drinking) + " " + values[mUserData.getPersonalData().getDrinking() - 1]);
			mInfoDrinkingLabel.setVisibility(View.VISIBLE);
		}

		if (!BasicUtils.isEmptyOrNull(mUserData.getPersonalData().getDescription())) {
			mDescriptionLabel.setText(getString(R.string.public_profile_description) + " " + mUserData.getPersonalData().getDescription());
			mDescriptionLabel.setVisibility(View.VISIBLE);
		}

		mStatsLabel.setVisibility(View.VISIBLE);
		// Height and weight are joined with ", ". Weight 200 alone gives "200 lbs", and with
		// neither value the row keeps the visibility the layout gives it.
		StringBuilder look = new StringBuilder();
		if (mUserData.getUserLook().getHeight() != null) {
			look.append(Conversion.getFormattedHeight(mUserData.getUserLook().getHeight()));
		}
		if (mUserData.getUserLook().getWeight() != null) {
			if (look.length() > 0) {
				look.append(", ");
			}
			look.append(mUserData.getUserLook().getWeight());
			look.append(" lbs");
		}
		if (look.length() > 0) {
			mStatsLookLabel.setText(StringUtils.capitalizeFirstLetter(look.toString()));
			mStatsLookLabel.setVisibility(View.VISIBLE);
		}

		values = resources.getStringArray(R.array.self_look_body_type);
		// Each stat below follows the same 1-based rule, written as length > value - 1, so 0,
		// negative and too-large values leave the row as the layout set it.
		if (mUserData.getUserLook().getBodyType() != null && values.length > mUserData.getUserLook().getBodyType() - 1 && mUserData.getUserLook().getBodyType() > 0) {
			mBodyTypeLabel.setText(getString(R.string.public_profile_body_type) + " " + values[mUserData.getUserLook().getBodyType() - 1]);
			mBodyTypeLabel.setVisibility(View.VISIBLE);
		}
		values = resources.getStringArray(R.array.self_look_eye_color);
		if (mUserData.getUserLook().getEyeColor() != null && values.length > mUserData.getUserLook().getEyeColor() - 1 && mUserData.getUserLook().getEyeColor() > 0) {
			mStatsEyesLabel.setText(getString(R.string.public_profile_eyes) + " " + values[mUserData.getUserLook().getEyeColor() - 1]);
			mStatsEyesLabel.setVisibility(View.VISIBLE);
		}
		values = resources.getStringArray(R.array.self_look_hair_color);
		if (mUserData.getUserLook().getHairColor() != null && values.length > mUserData.getUserLook().getHairColor() - 1 && mUserData.getUserLook().getHairColor() > 0) {
			mStatsHairLabel.setText(getString(R.string.public_profile_hair) + " " + values[mUserData.getUserLook().getHairColor() - 1]);
			mStatsHairLabel.setVisibility(View.VISIBLE);
		}
		values = resources.getStringArray(R.array.self_look_body_hair);
		if (mUserData.getUserLook().getBodyHair() != null && values.length > mUserData.getUserLook().getBodyHair() - 1 && mUserData.getUserLook().getBodyHair() > 0) {
			mStatsBodyHairLabel.setText(getString(R.string.public_profile_body_hair) + " " + values[mUserData.getUserLook().getBodyHair() - 1]);
			mStatsBodyHairLabel.setVisibility(View.VISIBLE);
		}
		values = resources.getStringArray(R.array.self_look_ethinity);
		if (mUserData.getUserLook().getEthnicity() != null && values.length > mUserData.getUserLook().getEthnicity() - 1 && mUserData.getUserLook().getEthnicity() > 0) {
			mStatsEthnicityLabel.setText(getString(R.string.public_profile_ethnicity) + " " + values[mUserData.getUserLook().getEthnicity() - 1]);
			mStatsEthnicityLabel.setVisibility(View.VISIBLE);
		}
		values = resources.getStringArray(R.array.self_look_facial_hair);
		if (mUserData.getUserLook().getFacialHair() != null && values.length > mUserData.getUserLook().getFacialHair() - 1 && mUserData.getUserLook().getFacialHair() > 0) {
			mStatsFacialHairLabel.setText(getString(R.string.public_profile_facial_hair) + " " + values[mUserData.getUserLook().getFacialHair() - 1]);
			mStatsFacialHairLabel.setVisibility(View.VISIBLE);
		}
		// prepareGallery appends thumbnails to the gallery without removing earlier ones.
		prepareGallery();
		prepareHuntingPrefsIfNeeded();
	}

	private void prepareHuntingPrefsIfNeeded() {
		// populateViews, the only caller, runs right after getData sets this flag to true.
		if (showHuntingPrefs) {
			mHuntingPrefsLabel.setVisibility(View.VISIBLE);
			// An empty list shows the heading but leaves the content view as the layout set it.
			if (!mUserData.getHuntingPreferences().isEmpty()) {
				StringBuilder builder = new StringBuilder();
				for (Integer hp : mUserData.getHuntingPreferences()) {
					builder.append(getActivity().getString(ApiMapper.getStringIdForHuntingPrefsId(hp)));
					builder.append(", ");
				}
				// Every name is followed by ", " and the last two characters are cut off.
				// Preferences a and b give "a, b", which is then capitalised.
				String huntingPrefs = builder.substring(0, builder.length() - 2);
				mHuntingPrefsContent.setText(StringUtils.capitalizeFirstLetter(huntingPrefs));
				mHuntingPrefsContent.setVisibility(View.VISIBLE);
			}
		} else {
			mHuntingPrefsContent.setText(R.string.public_profile_hunting_prefs_disabled);
			mHuntingPrefsLabel.setVisibility(View.VISIBLE);
			mHuntingPrefsContent.setVisibility(View.VISIBLE);
		}
	}

	private void prepareGallery() {
		if (mUserData != null && !BasicUtils.isEmptyOrNull(mUserData.getPhotos())) {
			mGallery.setVisibility(View.VISIBLE);

			int screenWidth = BasicUtils.getScreenWidthInPx(getActivity());
			// Tiles are a sixth of the screen width. Example: a width of 1080 gives 180 px tiles;
			// with 9 photos, 5 tiles are drawn and a 1080 - 5*180 = 180 px more tile shows "+4".
			final int photoSize = screenWidth / 6;
			boolean showMorePhotos = false;
			int photosCount = mUserData.getPhotos().size();
			int cnt = photosCount;
			// Up to six photos are all shown. With more than six, five are kept and the sixth slot
			// is reserved for the more tile.
			if (photosCount > 6) {
				showMorePhotos = true;
				cnt = 5;
			}
			for (int i = 0; i < cnt; i++) {
				final int position = i;
				ImageView img;
				if (cnt == 6) {
					img = getGalleryView(screenWidth - photoSize * 5, photoSize);
				} else {
					img = getGalleryView(photoSize, photoSize);
				}

				// Open photos carry their thumbnail path, or the full path when there is no
				// thumbnail, as the tag that loadGalleryView loads from. Locked photos get no tag
				// and keep the lock image.
				if (!mUserData.getPhotos().get(position).isBlocked()) {
					img.setTag(mUserData.getPhotos().get(position).getThumb() == null ? mUserData.getPhotos().get(position).getPath() : mUserData.getPhotos().get(position).getThumb());
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The gallery opens at the tapped position within the full photo list,
							// not just the visible tiles.
							GalleryActivity.startActivity(getActivity(), (mUserName + " " + getActivity().getString(R.string.public_profile_gallery_title_postfix)),
									(ArrayList<Photo>) mUserData.getPhotos(), position);
						}
					});
				} else {
					img.setImageResource(R.drawable.lock1);
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Non-premium users are offered an upgrade, and premium users can ask
							// for access to the photos.
							if (!CurrentUser.getInstance().isPremium()) {
								UpgradeAppDialog.newInstance(R.string.upgrade_to_see_photos)
								                .show(getFragmentManager(), "upgrade_dialog");
							} else {
								AskForUserPhotosDialog.newInstance()
								                      .show(getFragmentManager(), "ask_for_photos_dialog");
							}
						}
					});
				}
				loadGalleryView(img);
			}
			if (showMorePhotos) {
				int width = screenWidth - cnt * photoSize;
				View morePhotos = getMorePhotosView(width, photoSize, photosCount - cnt);
				morePhotos.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AskForUserPhotosDialog.newInstance()
								              .show(getFragmentManager(), "ask_for_photos_dialog");
					}
				});
				loadGalleryView(morePhotos);
			}
		}
	}

	public void loadGalleryView(View view) {
		// Does nothing once the views have been unbound.
		if (mGallery != null) {
			if (view != null) {
				mGallery.addView(view);
			}
			// Only tagged views are handed to the image loader, so the more tile and locked tiles
			// are added but not loaded. The cast to ImageView is reached only for tagged
			// thumbnails.
			if (view != null && view.getTag() != null) {
				UILUtils.getImageLoader(getActivity())
						.displayImage(BasicUtils.getPhotoUri((String) view.getTag()).toString(), (ImageView) view, UILUtils.getStandardOptions(R.drawable.placeholder_squere, R.drawable.placeholder_squere, R.drawable.placeholder_squere, true));
			}
		}
	}

	private void showProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	private void showRetryDialog() {
		if (getActivity() != null) {
			// Not cancelable, so the user must either retry, which calls getData again, or quit,
			// which finishes the host activity.
			new AlertDialog.Builder(getActivity())
					.setTitle(getActivity().getString(R.string.public_profile_loading_error_title))
					.setMessage(getActivity().getString(R.string.public_profile_loading_error_msg))
					.setCancelable(false)
					.setPositiveButton(getActivity().getString(R.string.public_profile_loading_error_retry), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							getData();
						}
					})
					.setNegativeButton(getActivity().getString(R.string.public_profile_loading_error_quit), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							getActivity().finish();
						}
					}).show();
		}
	}

	private ImageView getGalleryView(int width, int height) {
		ImageView image = new ImageView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		image.setLayoutParams(params);
		// CENTER_CROP fills the square tile by trimming whichever side of the photo is longer.
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return image;
	}

	private View getMorePhotosView(int width, int height, int count) {
		// The gallery is passed only so the inflater builds layout params for it. attachToRoot is
		// false and the params are replaced right after, which leaves adding the view to
		// loadGalleryView.
		View morePhotos = LayoutInflater.from(getActivity())
		                                .inflate(R.layout.public_profile_more_photos, mGallery, false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		morePhotos.setLayoutParams(params);
		((TextView) morePhotos.findViewById(R.id.cnt)).setText("+" + count);
		return morePhotos;
	}

	private void prepareFavButton() {
		// An orange label and red icon mark a favourite; a white label and plain icon mark
		// everyone else.
		if (isFriend) {
			mFavoriteLabel.setTextColor(getResources().getColor(R.color.orange));
			mFavIcon.setImageResource(R.drawable.fav_button_red);
		} else {
			mFavoriteLabel.setTextColor(getResources().getColor(R.color.white));
			mFavIcon.setImageResource(R.drawable.fav_button);
		}
	}

	private void getDataForDialog() {
		SharePhotoService service = RestAdapterManager.getInstance()
				                                      .getService(SharePhotoService.class);
		CurrentUser cu = CurrentUser.getInstance();
		// mDialog must be assigned before this runs, because its profile id selects the profile
		// the photos are fetched for.
		service.getPhotosForProfile(cu.getUserId(), cu.getHashToken(), mDialog.mProfileId,
				new retrofit.Callback<SharePhotoResponse>() {
					@Override
					public void success(SharePhotoResponse sharePhotoResponse, Response response) {
						if (sharePhotoResponse.getStatus() == 0) {
							if (sharePhotoResponse.getResult() != null) {
								// A fresh adapter is built for each answer and then given the
								// returned photos, so the dialog starts from this answer's list.
								mDialog.mPhotos = new ArrayList<>();
								mDialog.mAdapter = new SharePhotoGridAdapter(getActivity(), mDialog.mPhotos);
								mDialog.mPhotos = new ArrayList<>(Arrays.asList(sharePhotoResponse.getResult()));
								mDialog.mAdapter.updateItems(mDialog.mPhotos);
								mDialog.mAdapter.notifyDataSetChanged();
								// An empty result shows a toast instead of an empty dialog.
								if (sharePhotoResponse.getResult().length > 0) {
									mDialog.show(getFragmentManager(), "");
								} else {
									Toast.makeText(getActivity(), R.string.public_profile_you_have_no_private_photos_to_share, Toast.LENGTH_LONG)
									     .show();
									hideProgressBar();
								}
							}
						} else {
							Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
							hideProgressBar();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						mDialog.mGrid.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), R.string.network_general_error, Toast.LENGTH_LONG).show();
						AnalyticsTracker.reportMethodFailed(getActivity(), "/getMyPrivatePhotosWithProfile.php");
						hideProgressBar();
					}
				});
	}

	private void addToFav() {
		// Blocks other actions until this request answers; both callbacks clear the flag again.
		isPendingOperation = true;
		FavouriteService service = RestAdapterManager.getInstance().getService(FavouriteService.class);
		Integer currentUserId = CurrentUser.getInstance().getUserId();
		String currentUserToken = CurrentUser.getInstance().getHashToken();

		service.addFavouriteUser(currentUserId, mUserId, currentUserToken, new retrofit.Callback<BasicResponse>() {
			@Override
			public void success(BasicResponse basicResponse, Response response) {
				isPendingOperation = false;
				// An answer after the user has left the profile has no button to update.
				if (mFavoriteLabel == null) {
					return;
				}
				// Status 0 confirms the add, -6 is answered with the upgrade dialog, and any other
				// status shows an error and is reported.
				if (basicResponse.getStatus() == 0) {
					isFriend = true;
					AnalyticsTracker.reportUserAction(getActivity(), "Add user as friend", null);
					prepareFavButton();
				} else if (basicResponse.getStatus() == -6) {
					UpgradeAppDialog.newInstance(R.string.upgrade_add_favorite).show(getActivity().getSupportFragmentManager(), "upgrade_dialog");
				} else {
					Toast.makeText(getActivity(), R.string.public_profile_add_to_fav_error, Toast.LENGTH_SHORT)
							.show();
					AnalyticsTracker.reportMethodFailed(getActivity(), "/addFavouriteUser.php");
				}
			}

			@Override
			public void failure(RetrofitError error) {
				isPendingOperation = false;
				if (mFavoriteLabel == null) {
					return;
				}
				Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	private void removeFromFav() {
		isPendingOperation = true;
		FavouriteService service = RestAdapterManager.getInstance().getService(FavouriteService.class);
		Integer currentUserId = CurrentUser.getInstance().getUserId();
		String currentUserToken = CurrentUser.getInstance().getHashToken();

		service.removeFavouriteUser(currentUserId, mUserId, currentUserToken, new retrofit.Callback<BasicResponse>() {
			@Override
			public void success(BasicResponse basicResponse, Response response) {
				isPendingOperation = false;
				// An answer after the user has left the profile has no button to update.
				if (mFavoriteLabel == null) {
					return;
				}
				// Only status 0 sets isFriend back to false. Any other status leaves the button as
				// it was and shows an error.
				if (basicResponse.getStatus() == 0) {
					isFriend = false;
					AnalyticsTracker.reportUserAction(getActivity(), "Remove user from friends", null);
					prepareFavButton();
				} else {
					isPendingOperation = false;
					Toast.makeText(getActivity(), R.string.public_profile_remove_fav_error, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				isPendingOperation = false;
				if (mFavoriteLabel == null) {
					return;
				}
				Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT)
						.show();
				AnalyticsTracker.reportMethodFailed(getActivity(), "/deleteFromFavourites.php");
			}
		});
	}

	@Subscribe
	public void shouldReloadSubscriber(ShouldReloadEvent event) {
		if (event.isShouldReload()) {
			getActivity().finish();
		}
	}
}
