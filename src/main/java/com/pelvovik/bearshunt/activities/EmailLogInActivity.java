/*
 * Hosts EmailLogInFragment in the shared fragment container and forwards the log-in button tap to
 * it.
 */
package com.pelvovik.bearshunt.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.fragments.login.EmailLogInFragment;
import com.pelvovik.bearshunt.utils.BaseActivity;
import com.pelvovik.bearshunt.utils.TextViewPressed;

/**
 * Log in with e-mail and password.
 */
public class EmailLogInActivity extends BaseActivity implements TextViewPressed.OnButtonClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Added only on first creation, because after a configuration change the restored fragment
        // is already in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new EmailLogInFragment()).commit();
        }
    }

    @Override
    public void buttonClicked(int id) {
        // The remind button of the remind-password dialog handles its own click.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Other button ids, and taps while another fragment fills the container, are ignored.
        if (id == R.id.log_in_text_view && fragment instanceof EmailLogInFragment) {
            ((EmailLogInFragment) fragment).onLoginWithEmailClick();
        }
    }
}
