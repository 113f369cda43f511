/*
 * Segment-list adapter for Category rows. It pairs the fixed row_header layout with the caller's
 * row layout, keeps each row's name view in a CategotyContainer, and writes the category name into
 * it whenever a row is filled.
 */
package com.cynelix.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynelix.entities.Category;

import pl.netplus.corewallpapers.R;

public class NewCategoryAdapter extends BaseSegmentListAdapter<Category, NewCategoryAdapter.CategotyContainer> {

	public NewCategoryAdapter(Context context, int rowResourceId) {
		// Only the content row layout varies per caller; the header layout is always
		// R.layout.row_header.
		super(context, R.layout.row_header, rowResourceId);
	}

	@Override
	protected CategotyContainer loadContentControlls(View view) {
		CategotyContainer container = new CategotyContainer();
		container.tvName = (TextView) view.findViewById(R.id.tv_name);
		return container;
	}

	@Override
	protected void fillContentRow(View convertView, Category object, CategotyContainer controlContainer, int position) {
		controlContainer.tvName.setText(object.getName());
	}

	public class CategotyContainer {
		TextView tvName;
	}

}
