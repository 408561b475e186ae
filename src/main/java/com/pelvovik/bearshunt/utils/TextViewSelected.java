/*
 * A tag-style text view that switches between a bold black look on a red background and a normal
 * grey look on each completed tap. The background variant is chosen by comparing the view's
 * measured width with the tag widths held in the TextViewWidths singleton, so those widths must be
 * filled in first. If the A250 width is still 0 at tap time, the hosting context is asked to
 * measure them. A caller that knows a tag's position can instead call setSelected(int) to pick the
 * background from that index.
 */
package com.pelvovik.bearshunt.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvovik.bearshunt.R;

public class TextViewSelected extends TextView implements View.OnTouchListener
{

	private int mIndex;
	private TextViewWidths mTextViewWidths = TextViewWidths.getInstance();

	public TextViewSelected(Context context)
	{
		super(context);
		this.setOnTouchListener(this);
	}

	public TextViewSelected(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setOnTouchListener(this);
	}

	public TextViewSelected(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.setOnTouchListener(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// The bounds are in the parent's coordinates while the touch point is relative to this
		// view, so the point is shifted by the view's left and top before the hit test. A finger
		// lifted outside the view changes nothing.
		Rect outRect = new Rect( v.getLeft(), v.getTop(), v.getRight(), v.getBottom() );
		// The context must implement GetTagsWidths, otherwise this cast throws ClassCastException.
		final GetTagsWidths activity = ( GetTagsWidths ) this.getContext();
    	switch( event.getAction() )
    	{
    		case MotionEvent.ACTION_DOWN:
    			break;
    		case MotionEvent.ACTION_UP:
                if (outRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                {

                    if ( mTextViewWidths.getmTagA250Width() == 0 )
					{
						activity.getTagsWidths();
					}

					if ( isSelected() )
					{
						setDeselected();
					}
					else
					{
						setSelected();
					}
					// The look is set from the old selection flag just above, then the view's own
					// selected flag is flipped so the next tap goes the other way.
					setSelected( ! isSelected() ); // Toggle selection state
				}
				break;
    	}

		// Returning false leaves the event unconsumed, so other touch handling on the view still
		// runs.
		return false;
	}

	public void setSelected( int index )
	{
		this.setTypeface(null, Typeface.BOLD);
		this.setTextColor( this.getResources().getColor( R.color.black ) );
		// Indices 0 to 28 each map to one of five red drawables; for example, 24 gives a300_red.
		// Any other index still applies bold black text but keeps the current background.
		switch ( index )
		{
			case 1:
			case 9:
			case 10:
			case 27:
				this.setBackgroundResource( R.drawable.a315_red );
				break;

			case 2:
			case 11:
			case 18:
				this.setBackgroundResource( R.drawable.a280_red );
				break;

			case 14:
			case 21:
			case 23:
			case 25:
			case 28:
				this.setBackgroundResource( R.drawable.a355_red );
				break;

			case 0:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 12:
			case 13:
			case 15:
			case 16:
			case 17:
			case 19:
			case 20:
			case 22:
			case 26:
				this.setBackgroundResource( R.drawable.a250_red );
				break;

			case 24:
				this.setBackgroundResource( R.drawable.a300_red );
				break;
		}
	}

	public void setSelected()
	{
		this.setTypeface( null, Typeface.BOLD );
		this.setTextColor( this.getResources().getColor( R.color.black ) );


		// The checks are not exclusive, so when two stored widths are equal the later match wins.
		// A width that matches none keeps the current background.
		if ( this.getMeasuredWidth() == mTextViewWidths.getmTagA250Width() )
		{
			this.setBackgroundResource( R.drawable.a250_red );
		}
		if ( this.getMeasuredWidth() == mTextViewWidths.getmTagA280Width() )
		{
			this.setBackgroundResource( R.drawable.a280_red );
		}
		if ( this.getMeasuredWidth() == mTextViewWidths.getmTagA300Width() )
		{
			this.setBackgroundResource( R.drawable.a300_red );
		}
		if (  this.getMeasuredWidth() == mTextViewWidths.getmTagA315Width() )
		{
			this.setBackgroundResource( R.drawable.a315_red );
		}
		if ( this.getMeasuredWidth() == mTextViewWidths.getmTagA355Width() )
		{
			this.setBackgroundResource( R.drawable.a355_red );
		}
	}

	public void setDeselected()
	{
		this.setTypeface( null, Typeface.NORMAL );
		this.setTextColor( this.getResources().getColor( R.color.grey ) );
		if ( this.getMeasuredWidth() == mTextViewWidths.getmTagA250Width() )
		{
			this.setBackgroundResource( R.drawable.a250_grey );
		}
		if ( this.getMeasuredWidth() == mTextViewWidths.getmTagA280Width() )
		{
			this.setBackgroundResource( R.drawable.a280_grey );
		}
		if ( this.getMeasuredWidth() == mTextViewWidths.getmTagA300Width() )
		{
			this.setBackgroundResource( R.drawable.a300_grey );
		}
		if ( this.getMeasuredWidth() == mTextViewWidths.getmTagA315Width() )
		{
			this.setBackgroundResource( R.drawable.a315_grey );
		}
		if ( this.getMeasuredWidth() == mTextViewWidths.getmTagA355Width() )
		{
			this.setBackgroundResource( R.drawable.a355_grey );
		}

	}
	
	public interface GetTagsWidths
	{
		void getTagsWidths();
	}
}
