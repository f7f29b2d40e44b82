/*
 * Shows one image from a URL at full size with a loading spinner, as one page of an image browser.
 * newInstance stores the URL in the fragment arguments and onCreate reads it back. onCreateView
 * then hands the URL to the shared ImageLoader with memory and disk caching, toggling the progress
 * bar from the loader's callbacks.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yn.jxsh.citton.jy.R;

/**
 * 大图浏览的一页；图片存入磁盘缓存，供保存图片使用
 */
public class ImageDetailFragment extends Fragment {
	private String mImageUrl = null;
	private ImageView mImageView = null;
	private ProgressBar mProgressBar = null;

	/**
	 * Passing the URL through arguments rather than a constructor lets the system recreate the
	 * fragment with the same URL.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment created without newInstance has no arguments, which leaves the URL null.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.common_image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		mProgressBar = (ProgressBar) v.findViewById(R.id.loading);
		// Memory caching lets a revisited page show its image without decoding it again.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The spinner is visible only while loading; both failure and completion hide it.
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				mProgressBar.setVisibility(View.GONE);
			}
		});
		return v;
	}
}
