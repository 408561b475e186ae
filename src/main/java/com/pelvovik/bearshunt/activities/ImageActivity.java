/*
 * Loads a single photo, whose server path comes in the extra "path", into an ImageView through the
 * shared image loader. Any button from the layout closes the screen.
 */
package com.pelvovik.bearshunt.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.utils.BasicUtils;
import com.pelvovik.bearshunt.utils.TextViewPressed;
import com.pelvovik.bearshunt.utils.UILUtils;

/**
 * Full-size view of one album photo, given by its server path in the extra "path".
 */
public class ImageActivity extends FragmentActivity implements TextViewPressed.OnButtonClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_photo);
        ImageView imageView = (ImageView) findViewById(R.id.single_image);
        // The path is turned into a full URI by BasicUtils.getPhotoUri before it is loaded.
        UILUtils.getImageLoader(this).displayImage(BasicUtils.getPhotoUri(getIntent().getStringExtra("path")).toString(),
                imageView, UILUtils.getStandardOptions(R.drawable.generic_transparent, R.drawable.placeholder_squere,
                        R.drawable.placeholder_squere, true));
    }

    @Override
    public void buttonClicked(int id) {
        // Every button id closes the screen, not just one.
        finish();
    }
}
