/*
 * Helpers for Universal Image Loader. One returns the library's shared ImageLoader after
 * initialising it with the default configuration for the given context. The others build display
 * options that set the drawables shown while loading, on failure and for an empty URI, plus the
 * disk-cache flag.
 */
package com.pelvovik.bearshunt.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class UILUtils
{

	public static ImageLoader getImageLoader( Context context )
	{
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init( ImageLoaderConfiguration.createDefault( context ) );

		return imageLoader;
	}

	public static DisplayImageOptions getStandardOptions( int loadingDrawable, int failDrawable, int emptyDrawable, boolean cacheOnDisc )
	{
		return getStandardOptionsBuilder( loadingDrawable, failDrawable, emptyDrawable, cacheOnDisc ).build();
	}

	/**
	 * Returns the unbuilt builder so callers can add further options before calling build().
	 */
	public static DisplayImageOptions.Builder getStandardOptionsBuilder( int loadingDrawable, int failDrawable, int emptyDrawable, boolean cacheOnDisc )
	{
		return new DisplayImageOptions.Builder()
				.showImageOnLoading( loadingDrawable )
				.showImageOnFail( failDrawable )
				.showImageForEmptyUri( emptyDrawable )
				.cacheOnDisk( cacheOnDisc );
	}
}
