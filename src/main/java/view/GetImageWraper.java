/*
 * Shows picked images in a fixed set of ImageView slots taken from a FlowLayout and collects their
 * file paths. The host activity forwards camera, gallery and multi-pick results to
 * onActivityResult, which appends paths to imgUrls, tells the OnGetImage listener and calls
 * update() to redraw the slots. Clicking a filled slot opens the image detail screen, and clicking
 * the add slot shows a chooser dialog whose buttons route back into this same onClick.
 * compressedImage writes compressed copies to the app cache, and onFinish deletes every copy made.
 */
package view;

import activity.temp.GalleryActivity;
import activity.temp.ImageDetailActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import base.BaseUIActivity;

import com.vellavia.starshunter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.ImageUtils;
import utils.Utils;

public class GetImageWraper implements View.OnClickListener
{
	/**
	 * Request codes passed to the camera, gallery and multi-pick screens so onActivityResult can
	 * tell their results apart.
	 */
	private final static int REQUEST_TO_TAKE_PIC = 699;
	private final static int REQUEST_TO_OPEN_GALLERY = 698;
	private final static int REQUEST_TO_MULTI = 697;

	List<ImageView> imgs;
	List<String> imgUrls;
	List<String> compressUrls;

	FlowLayout container;
	BaseUIActivity context;
	Dialog dialog;
	OnGetImage onGetImageListener;
	/**
	 * Holds the array from the last multi-pick result until imgGot() takes it.
	 */
	String[] imgsGot;

	public void setOnGetImage(OnGetImage listener)
	{
		onGetImageListener = listener;
	}

	OnCompressedFinished listener;


	public void setOnCompressedFinished(OnCompressedFinished listener)
	{
		this.listener = listener;
	}

	/**
	 * Returns the stored array and clears it, so a second call returns null until another
	 * multi-pick arrives.
	 */
	public String[] imgGot()
	{
		String[] gts = imgsGot;
		imgsGot = null;
		return gts;
	}

	/**
	 * Every child of the container is cast to ImageView, and child order becomes slot order.
	 */
	public GetImageWraper(FlowLayout container, BaseUIActivity context)
	{
		this.container = container;
		this.context = context;
		imgs = new ArrayList<>();
		imgUrls = new ArrayList<>();
		compressUrls = new ArrayList<>();

		for (int i = 0; i < container.getChildCount(); i++)
		{
			ImageView iv = (ImageView) container.getChildAt(i);
			imgs.add(iv);
			iv.setOnClickListener(this);
		}

		update();
	}

	/**
	 * Set by takePhoto before the camera opens and read back in the camera branch, which takes no
	 * path from the result intent.
	 */
	String currentPath;

	/**
	 * The first argument is compared to RESULT_OK and the second is the request code. Each branch
	 * drops the result when imgUrls already has as many entries as there are slots.
	 */
	public void onActivityResult(int resultCode, int requestCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case REQUEST_TO_TAKE_PIC:
					if (imgUrls.size() != imgs.size())
					{
						imgUrls.add(currentPath);
						if (onGetImageListener != null)
						{
							onGetImageListener.onGetImage(currentPath);
						}
						update();
					}
					break;
				case REQUEST_TO_OPEN_GALLERY:
					// The gallery returns a URI, which Utils turns into a file path; an empty path
					// shows a toast and adds nothing.
					currentPath = Utils.getUrlPath(context, data.getData());
					if (TextUtils.isEmpty(currentPath))
					{
						context.showToast("图片地址获取失败");
					}
					else
					{
						if (imgUrls.size() != imgs.size())
						{
							imgUrls.add(currentPath);
							if (onGetImageListener != null)
							{
								onGetImageListener.onGetImage(currentPath);
							}
							update();
						}
					}
					break;

				case REQUEST_TO_MULTI:
					if (imgUrls.size() != imgs.size())
					{
						// The multi-pick screen returns its paths as a string array extra named
						// "data".
						imgsGot = data.getStringArrayExtra("data");
						if (imgsGot != null)
						{
							imgUrls.addAll(Arrays.asList(imgsGot));
						}
						if (onGetImageListener != null && imgsGot != null)
						{
							onGetImageListener.onMultipleImage(Arrays.asList(imgsGot));
						}
						update();
					}
					break;
			}
		}
	}

	public void onFinish()
	{
		for (String path : compressUrls)
		{
			File f = new File(path);
			f.delete();
		}
	}

	public List<String> getRawImageUrls()
	{
		return imgUrls;
	}


	public void addImage(List<String> urls)
	{
		imgUrls.addAll(urls);
		update();
	}

	public void clearImage()
	{
		imgUrls.clear();
		update();
	}

	/**
	 * The caller's list object replaces imgUrls itself, so later additions change that list; the
	 * previous list is returned.
	 */
	public List<String> replace(List<String> urls)
	{
		List<String> temp = imgUrls;
		imgUrls = urls;
		update();
		return temp;
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.choose_image_selection_01:
				currentPath = context.takePhoto(REQUEST_TO_TAKE_PIC);
				break;
			case R.id.choose_image_selection_02:
				// Counts free slots: with 5 slots and 2 images, max is 3, so the multi-pick
				// gallery opens with a limit of 3; with one free slot the single gallery picker is
				// used.
				int max = imgs.size() - imgUrls.size();
				if (max > 1)
				{
					GalleryActivity.comeHere(context, max, REQUEST_TO_MULTI);
				}
				else
				{
					context.chooseImageFromGallery(REQUEST_TO_OPEN_GALLERY);
				}
				break;
			case R.id.choose_image_selection_03:
				dialog.cancel();
				break;
			default:
				for (int i = 0; i < imgs.size(); i++)
				{
					if (v == imgs.get(i))
					{
						// A slot whose index is below the image count opens the detail view. For
						// example, with 2 images, slots 0 and 1 open details and slot 2 (the add
						// icon) shows the chooser; with no images, slot 0 shows the chooser.
						if (i != imgUrls.size() && imgUrls.size() != 0)
						{
							ImageDetailActivity.comeHere(context, imgUrls.get(i), true);
						}
						else
						{
							// The dialog is created once and reused on later clicks.
							if (dialog == null)
							{
								dialog = context.showChooseImageDialog(this);
							}
							dialog.show();
						}
						break;
					}
				}
				break;
		}
	}

	/**
	 * With 4 slots and 2 paths, slots 0 and 1 load images, slot 2 shows the add icon and slot 3 is
	 * hidden.
	 */
	public void update()
	{
		for (int i = 0; i < imgs.size(); i++)
		{
			if (i < imgUrls.size())
			{
				ImageView iv = imgs.get(i);
				iv.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(context, imgUrls.get(i),iv);
			}
			else if (i == imgUrls.size())
			{
				imgs.get(i).setVisibility(View.VISIBLE);
				imgs.get(i).setImageResource(R.mipmap.add_img);
			}
			else
			{
				imgs.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 压缩图片
	 */
	public void compressedImage()
	{
		// With no images, no thread starts and the listener is not called.
		if (imgUrls.size() > 0)
		{
			// Runs on a worker thread, and the results are handed back on the UI thread; the lists
			// are read and written without locking. The listener gets only this call's copies;
			// compressUrls keeps every copy for onFinish to delete.
			final List<String> compressed = new ArrayList<>();
			new Thread()
			{
				@Override
				public void run()
				{
					for (int i = 0; i < imgUrls.size(); i++)
					{
						// Each copy is written to the app cache directory under a name built from
						// the current time in milliseconds.
						File cf = new File(context.getApp().cacheDir(), System.currentTimeMillis() + ".jpg");
						Utils.compressImageAndWriteToFile(imgUrls.get(i), cf.getPath(), 300, 400);
						compressUrls.add(cf.getPath());
						compressed.add(cf.getPath());

						if (cf.exists() && cf.length() > 0)
						{
							System.err.println("压缩成功");
						}
					}

					if (listener != null)
					{
						context.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								listener.onFinish(compressed);
							}
						});
					}

				}
			}.start();
		}

	}

	/**
	 * onGetImage reports a single camera or gallery pick; onMultipleImage reports the paths from
	 * one multi-pick.
	 */
	public interface OnGetImage
	{
		void onGetImage(String filePath);

		void onMultipleImage(List<String> filesPathArray);
	}

	public interface OnCompressedFinished
	{
		void onFinish(List<String> compressedPathArray);
	}
}
