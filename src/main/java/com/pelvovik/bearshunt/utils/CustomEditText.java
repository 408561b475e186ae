/*
 * An EditText subclass with no behaviour of its own. Its three constructors forward to the
 * matching EditText ones, so it can be built from code, from XML, or from XML with a default
 * style.
 */
package com.pelvovik.bearshunt.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the registration form's description.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
