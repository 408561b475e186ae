package com.pelvovik.bearshunt.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.fragments.ChangeLocationFragment;
import com.pelvovik.bearshunt.utils.BaseActivity;
import com.pelvovik.bearshunt.utils.TextViewPressed;

/**
 * Picks a place on the map and returns it (extras place, lat and lng). The near-me search keeps the
 * place as its location; a search started elsewhere passes EXTRA_PERSIST_LOCATION false.
 */
public class ChangeLocationActivity extends BaseActivity implements TextViewPressed.OnButtonClickListener {

    public static final String EXTRA_PERSIST_LOCATION = "extra_persist_location";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    ChangeLocationFragment.newInstance(getIntent().getBooleanExtra(EXTRA_PERSIST_LOCATION, true)))
                    .commit();
        }
    }

    @Override
    public void buttonClicked(int id) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof ChangeLocationFragment) {
            ((ChangeLocationFragment) fragment).onClickDone();
        }
    }
}
