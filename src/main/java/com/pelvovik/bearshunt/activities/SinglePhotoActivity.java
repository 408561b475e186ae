/*
 * Shows one chat image full screen and reports back where the chat should scroll. startActivity
 * puts an image path and a chat position into the intent. onCreate loads that path into the bound
 * image view and keeps the position. Closing through the back key or a TextViewPressed button
 * finishes the activity and posts a ScrollChatEvent carrying the position plus one.
 */
package com.pelvovik.bearshunt.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.events.ScrollChatEvent;
import com.pelvovik.bearshunt.utils.EventsManager;
import com.pelvovik.bearshunt.utils.TextViewPressed;
import com.pelvovik.bearshunt.utils.UILUtils;

/**
 * The TextViewPressed listener lets a pressed-text button close the screen through the same path
 * as the back key.
 */
public class SinglePhotoActivity extends FragmentActivity implements TextViewPressed.OnButtonClickListener {
    private static final String EXTRA_CHAT_IMAGE = "extra_chat_image";
    private static final String EXTRA_CHAT_POSITION = "extra_chat_position";
    /**
     * Read once in onCreate from the intent; it stays 0 when the position extra is missing.
     */
    private int mChatPosition;

    @Bind(R.id.single_image)
    ImageView mImageView;

    /**
     * Entry point that keeps the extra keys private, so callers cannot misspell them.
     */
    public static void startActivity(Context context, String imagePath, int chatPosition) {
        Intent intent = new Intent(context, SinglePhotoActivity.class);
        intent.putExtra(EXTRA_CHAT_IMAGE, imagePath);
        intent.putExtra(EXTRA_CHAT_POSITION, chatPosition);
        context.startActivity(intent);
    }

    /**
     * The view must be bound before the image is loaded into mImageView. Without the image extra
     * the view keeps whatever the layout gives it, but the position is still read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_photo);
        ButterKnife.bind(this);
        if (getIntent() == null) {
            return;
        }

        if (getIntent().hasExtra(EXTRA_CHAT_IMAGE)) {
            String imagePath = getIntent().getStringExtra(EXTRA_CHAT_IMAGE);
            UILUtils.getImageLoader(this).displayImage(imagePath, mImageView,
                    UILUtils.getStandardOptions(R.drawable.generic_transparent, R.drawable.placeholder_squere, R.drawable.placeholder_squere, true));
        }
        mChatPosition = getIntent().getIntExtra(EXTRA_CHAT_POSITION, 0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any back key release goes through onCloseClick, so the scroll event is posted exactly as
        // with the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCloseClick();
        }
        return false;
    }

    @Override
    public void buttonClicked(int id) {
        onCloseClick();
    }

    public void onCloseClick() {
        finish();
        // Posted after finish() with the position shifted by one, e.g. a chat position of 4 is
        // sent as 5.
        EventsManager.getInstance().postEvent(new ScrollChatEvent(mChatPosition + 1));
    }
}
