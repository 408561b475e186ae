/*
 * Hosts ViewedMeFragment in fragment_container under a toolbar whose back button behaves like the
 * system back key; startActivity is the entry point.
 */
package com.pelvovik.bearshunt.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.fragments.ViewedMeFragment;
import com.pelvovik.bearshunt.utils.BaseActivity;

public class ViewedMeActivity extends BaseActivity {

    @Bind(R.id.toolbar_back)
    ImageButton mBackButton;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ViewedMeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewed_me);
        ButterKnife.bind(this);

        // The fragment is replaced on every onCreate, including after recreation, so a restored
        // fragment is swapped for a fresh ViewedMeFragment.getInstance().
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ViewedMeFragment.getInstance()).commit();
    }

    @OnClick(R.id.toolbar_back)
    void onToolbarBackClick() {
        onBackPressed();
    }
}
