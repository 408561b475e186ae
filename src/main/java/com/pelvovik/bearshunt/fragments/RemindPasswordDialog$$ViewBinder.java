/*
 * Wires the remind-password dialog's views after its layout is inflated. bind finds the email
 * field and the remind button by id, stores them on the dialog's fields and hooks the button to
 * onRemindClick. unbind clears both fields, and the dialog's network callbacks test that to tell
 * it has closed.
 */
package com.pelvovik.bearshunt.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelvovik.bearshunt.R;
import com.pelvovik.bearshunt.utils.TextViewPressed;

public class RemindPasswordDialog$$ViewBinder<T extends RemindPasswordDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
        target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
        view = finder.findRequiredView(source, R.id.remind, "field 'mRemindButton' and method 'onRemindClick'");
        target.mRemindButton = finder.castView(view, R.id.remind, "field 'mRemindButton'");
        // The debouncing listener ignores a second tap that arrives before the first is handled,
        // so a quick double tap sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0) {
                target.onRemindClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mEmail = null;
        target.mRemindButton = null;
    }
}
