/*
 * A process-wide holder for the measured pixel widths of the five tag background sizes, created
 * lazily on the first getInstance call. Each width starts at 0, which TextViewSelected treats as
 * not yet measured. Each setter assigns only when the value differs, which ends in the same state
 * as a plain assignment.
 */
package com.pelvovik.bearshunt.utils;

/**
 * Singleton class for saving widths of tags.
 */
public class TextViewWidths
{

	private static TextViewWidths sInstance = null;
	
	private int mTagA250Width;
	private int mTagA280Width;
	private int mTagA300Width;
	private int mTagA315Width;
	private int mTagA355Width;

	/**
	 * The constructor is private, so getInstance is the only way to get the object and every
	 * reader sees the same widths.
	 */
	private TextViewWidths()
    {

    }
    
    public static TextViewWidths getInstance()
    {
    	if ( sInstance == null )
    	{
    		sInstance = new TextViewWidths();
    	}
    	return sInstance;
    }

	public int getmTagA355Width()
	{
		return mTagA355Width;
	}

	public void setmTagA355Width( int A355Width)
	{
		if ( mTagA355Width !=  A355Width )
		{
			mTagA355Width = A355Width;
		}
	}

	public int getmTagA250Width()
	{
		return mTagA250Width;
	}

	public void setmTagA250Width( int A250Width)
	{
		if ( mTagA250Width !=  A250Width )
		{
			mTagA250Width = A250Width;
		}
	}

	public int getmTagA280Width()
	{
		return mTagA280Width;
	}

	public void setmTagA280Width(int A280Width)
	{
		if ( mTagA280Width !=  A280Width )
		{
			mTagA280Width = A280Width;
		}
	}
	
	public int getmTagA300Width()
	{
		return mTagA300Width;
	}

	public void setmTagA300Width(int A300Width)
	{
		if ( mTagA300Width !=  A300Width )
		{
			mTagA300Width = A300Width;
		}
	}
	
	public int getmTagA315Width()
	{
		return mTagA315Width;
	}

	public void setmTagA315Width(int A315Width)
	{
		if ( mTagA315Width !=  A315Width )
		{
			mTagA315Width = A315Width;
		}
	}

}
