/*
 * Supplies the rows of a popup list, one text row per string in the list given to the constructor.
 * Each row holds a single TextView with the string.
 */
package com.midelin.finance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midelin.finance.R;

import java.util.ArrayList;

/**
 * PopupWindow弹出框适配器
 */
public class PopAdapter extends BaseAdapter {


	protected ArrayList<String> mContentList;
	private Context context;

	public PopAdapter(Context context,
			ArrayList<String> contentList) {
		mContentList = contentList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mContentList != null ? mContentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mContentList != null ? mContentList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other adapters, the id here is the row position itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is not used, so recycled views
		// are never reused here.
		View view = View.inflate(context, R.layout.popupwindow_item, null);
		TextView tv_pop = (TextView) view.findViewById(R.id.tv_pop);
		// A null entry in the list throws a NullPointerException when toString is called on it.
		tv_pop.setText(mContentList.get(position).toString());
		return view;
	}
}
