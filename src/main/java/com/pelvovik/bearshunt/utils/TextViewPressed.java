package com.pelvovik.bearshunt.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvovik.bearshunt.R;

/**
 * Button-like text. A tap shows the pressed look and tells the hosting activity, when it implements
 * OnButtonClickListener, the button's id; the button keeps the pressed look until setDeselected is called.
 */
public class TextViewPressed extends TextView implements View.OnTouchListener
{

	public TextViewPressed(Context context)
	{
		super(context);
		init();
	}

	public TextViewPressed(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public TextViewPressed(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		setOnTouchListener(this);
		setClickable(true);
		setDeselectedBackground();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				setBackgroundResource(R.drawable.button_pressed);
				break;
			case MotionEvent.ACTION_UP:
				Rect outRect = new Rect(0, 0, v.getWidth(), v.getHeight());
				if (outRect.contains((int) event.getX(), (int) event.getY()))
				{
					if (getContext() instanceof OnButtonClickListener)
					{
						((OnButtonClickListener) getContext()).buttonClicked(getId());
					}
				}
				else
				{
					setDeselectedBackground();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				setDeselectedBackground();
				break;
		}
		// Returning false lets the normal click handling still run.
		return false;
	}

	/**
	 * Returns the button to its unpressed look.
	 */
	public void setDeselected()
	{
		setDeselectedBackground();
	}

	public void setDeselectedBackground()
	{
		setBackgroundResource(R.drawable.button);
	}

	/**
	 * Implemented by the activities that host these buttons.
	 */
	public interface OnButtonClickListener
	{
		void buttonClicked(int id);
	}
}
