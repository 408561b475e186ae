/*
 * A pressable text view that differs from its superclass only in its deselected background, which
 * is the upgrade_button drawable; every constructor passes straight through to the superclass.
 */
package com.pelvovik.bearshunt.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvovik.bearshunt.R;

public class TextViewPressedUpgradeButton extends TextViewPressed
{

    public TextViewPressedUpgradeButton(Context context)
    {
        super(context);
    }

    public TextViewPressedUpgradeButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TextViewPressedUpgradeButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void setDeselectedBackground()
    {
        setBackgroundResource(R.drawable.upgrade_button);
    }
}
