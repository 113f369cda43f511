/*
 * Grid adapter whose items are wallpaper ids held as strings, with each cell showing a preview
 * image. getView inflates a cell only when no recycled view is supplied, and caches its image view
 * in a PreviewContainer tag. fillView then builds the preview URL from the id and hands it to
 * ImageFetcher for that cell. Item ids are the parsed wallpaper ids, which hasStableIds declares
 * stable.
 */
package com.cynelix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynelix.controls.RecyclingImageView;
import com.cynelix.helpers.StaticValues;

import java.util.ArrayList;

import pl.netplus.corewallpapers.R;
import pl.obsavo.imageloader.ImageFetcher;

public class ImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount returns 0 before addImages is called.
	 */
	private ArrayList<String> items = new ArrayList<String>();
	private ImageFetcher mImageFetcher;

	public ImageAdapter(Context context, ImageFetcher imageFetcher) {
		this.mImageFetcher = imageFetcher;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addImages(ArrayList<String> items) {
		// The caller's list becomes the backing list itself.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every entry must be a decimal number string, for example "42" gives 42L; anything else
		// throws NumberFormatException.
		return Long.parseLong(items.get(position));
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recycling_grid_item, null);
			// The holder is attached once per inflated view and reused whenever that view is
			// recycled.
			convertView.setTag(loadContentControlls(convertView));
		}
		fillView(convertView, position);
		return convertView;
	}

	private void fillView(View convertView, int position) {
		PreviewContainer container = (PreviewContainer) convertView.getTag();
		if (container != null) {
			int wallpaperId = Integer.parseInt(items.get(position));
			String url = StaticValues.getWallpaperPreviewUrl(wallpaperId);
			// Runs on every bind, so a recycled view is pointed at the image for its new position.
			mImageFetcher.loadImage(url, container.wallpaper_preview);
		}
	}

	protected PreviewContainer loadContentControlls(View convertView) {
		PreviewContainer holder = new PreviewContainer();
		holder.wallpaper_preview = (RecyclingImageView) convertView.findViewById(R.id.wallpaper_preview);
		holder.wallpaper_preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return holder;
	}

	class PreviewContainer {
		public RecyclingImageView wallpaper_preview;
	}

	/**
	 * Removes the first entry equal to the given id; the grid shows the change only after the next
	 * notifyDataSetChanged.
	 */
	public void remove(String wallpaperId) {
		items.remove(wallpaperId);
	}
}
