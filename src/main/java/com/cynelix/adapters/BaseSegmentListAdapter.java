/*
 * Backs a list view with a flat sequence of rows, each a separator, a header title or a content
 * item, kept in the order the add methods were called. getView builds each kind differently.
 * Separators are plain 8 dp views made in code, and headers are the header layout used as a
 * TextView. A content row inflates the row layout once per view, stores the subclass's holder from
 * loadContentControlls as the view's tag and hands it to fillContentRow on every bind. None of the
 * add or clear methods call notifyDataSetChanged.
 */
package com.cynelix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of segments: separators, headers (a TextView layout) and content rows of T (the
 * caller's layout, its views held in a C made by loadContentControlls). Only content rows are
 * enabled, and getItem gives a content row's T (null for the other rows).
 */
public abstract class BaseSegmentListAdapter<T, C> extends BaseAdapter {

	/**
	 * getItemViewType returns these directly, so they must stay within 0 to getViewTypeCount()
	 * minus one.
	 */
	private static final int TYPE_SEPARATOR = 0;
	private static final int TYPE_HEADER = 1;
	private static final int TYPE_CONTENT = 2;
	private static final int SEPARATOR_HEIGHT_DP = 8;

	private final LayoutInflater inflater;
	private final int headerResourceId;
	private final int rowResourceId;
	private final List<Row> rows = new ArrayList<Row>();

	public BaseSegmentListAdapter(Context context, int headerResourceId, int rowResourceId) {
		this.inflater = LayoutInflater.from(context);
		this.headerResourceId = headerResourceId;
		this.rowResourceId = rowResourceId;
	}

	/**
	 * Called once per newly inflated row view; its result is kept as the tag and reused while the
	 * view is recycled.
	 */
	protected abstract C loadContentControlls(View view);

	protected abstract void fillContentRow(View convertView, T object, C controlContainer, int position);

	public void clearList() {
		rows.clear();
	}

	public void addSeparator() {
		rows.add(new Row(TYPE_SEPARATOR, null, null));
	}

	public void addHeader(String title) {
		rows.add(new Row(TYPE_HEADER, title, null));
	}

	public void addItems(List<T> items) {
		for (T item : items) {
			addItem(item);
		}
	}

	public void addItem(T item) {
		rows.add(new Row(TYPE_CONTENT, null, item));
	}

	/**
	 * The list position of the content row holding object, or -1.
	 */
	public int getObjectPosition(T object) {
		for (int i = 0; i < rows.size(); i++) {
			// object must not be null, being the receiver of equals; only content rows are
			// compared, so rows [header, a, b] give b position 2.
			if (rows.get(i).type == TYPE_CONTENT && object.equals(rows.get(i).item)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public T getItem(int position) {
		return rows.get(position).item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One type per row kind, so recycled views are handed back only to rows of their own kind.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position).type;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return rows.get(position).type == TYPE_CONTENT;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Row row = rows.get(position);
		if (row.type == TYPE_SEPARATOR) {
			if (convertView == null) {
				convertView = new View(parent.getContext());
				float density = parent.getResources().getDisplayMetrics().density;
				// 8 dp becomes pixels by the display density, e.g. 16 px at density 2.0.
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						(int) (SEPARATOR_HEIGHT_DP * density)));
			}
		} else if (row.type == TYPE_HEADER) {
			if (convertView == null) {
				convertView = inflater.inflate(headerResourceId, parent, false);
			}
			((TextView) convertView).setText(row.title);
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(rowResourceId, parent, false);
				convertView.setTag(loadContentControlls(convertView));
			}
			// The unchecked cast holds because content views are recycled only among content rows,
			// and each got its holder when inflated.
			fillContentRow(convertView, row.item, (C) convertView.getTag(), position);
		}
		return convertView;
	}

	private class Row {
		final int type;
		final String title;
		final T item;

		Row(int type, String title, T item) {
			this.type = type;
			this.title = title;
			this.item = item;
		}
	}
}
