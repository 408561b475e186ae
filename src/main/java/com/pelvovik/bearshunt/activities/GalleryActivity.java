/*
 * Shows a list of photos passed in the launch intent as a horizontal thumbnail strip driven by
 * GalleryThumbnailsAdapter, with one large image of the selected photo. startActivity packs the
 * title, the list and the starting index, and onCreate reads them back. onCreate then selects the
 * starting photo through onThumbnailClicked, the same path thumbnail taps use, so the adapter's
 * highlight and the large image stay in step.
 */
package com.pelvovik.bearshunt.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.gallery.GalleryThumbnailsAdapter;
import com.pelvovik.bearshunt.model.pojos.Photo;
import com.pelvovik.bearshunt.utils.BasicUtils;
import com.pelvovik.bearshunt.utils.UILUtils;

import java.util.ArrayList;

/**
 * A user's photos: the chosen one large, and all of them as thumbnails to choose from. A blocked
 * photo shows a lock.
 */
public class GalleryActivity extends FragmentActivity implements GalleryThumbnailsAdapter.OnThumbnailsInteractionListener {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_PHOTOS = "extra_photos";
    private static final String EXTRA_POSITION = "extra_position";

    private ArrayList<Photo> mPhotos;
    private GalleryThumbnailsAdapter mAdapter;
    private ImageView mImage;

    /**
     * position is the index in photos that is shown first, and it must lie within the list.
     */
    public static void startActivity(Context context, String title, ArrayList<Photo> photos, int position) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PHOTOS, photos);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // mImage and mAdapter must be set before the onThumbnailClicked call at the end of
        // onCreate, which uses both.
        mImage = (ImageView) findViewById(R.id.gallery_image);
        mPhotos = (ArrayList<Photo>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        RecyclerView thumbnails = (RecyclerView) findViewById(R.id.gallery_thumbnails);
        thumbnails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new GalleryThumbnailsAdapter(this, mPhotos, this);
        thumbnails.setAdapter(mAdapter);
        // Without a position extra the first photo is shown; for example, startActivity(context,
        // title, photos, 2) opens on the third photo.
        onThumbnailClicked(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    @Override
    public void onThumbnailClicked(int position) {
        mAdapter.setSelectedPhoto(position);
        Photo photo = mPhotos.get(position);
        // A blocked photo is never loaded from the server; the lock drawable is shown in its
        // place.
        if (photo.isBlocked()) {
            mImage.setImageResource(R.drawable.lock1);
        } else {
            // Any other photo is loaded through the shared image loader from the URI that
            // getPhotoUri builds from its path.
            UILUtils.getImageLoader(this).displayImage(BasicUtils.getPhotoUri(photo.getPath()).toString(), mImage,
                    UILUtils.getStandardOptions(R.drawable.generic_transparent, R.drawable.placeholder_squere,
                            R.drawable.placeholder_squere, true));
        }
    }
}
