/*
 * Lists contact entries (name, address, phone) and lets the user choose which one is the default.
 * Each row's default button reports its position through the doCallback the caller supplies; the
 * adapter itself changes no data on that click. The add, remove, replace and putTop methods edit
 * the caller's list in place and then ask the view to redraw, with putTop also rewriting the
 * default flag of every entry.
 */
package com.midelin.finance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midelin.finance.R;
import com.midelin.finance.entity.TokeInfo;

import java.util.List;

public class TakeAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<TokeInfo> takeLst;
	protected LayoutInflater mInflater;
	private doCallback mCallback;
	
	public TakeAdapter(Activity activity, List<TokeInfo> takeLst, doCallback mCallback){
		this.activity = activity;
		this.takeLst = takeLst;
		this.mCallback = mCallback;
		this.mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return takeLst != null ? takeLst.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return takeLst != null ? takeLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder= new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_personal_info, null);
			holder.takeName = (TextView) convertView.findViewById(R.id.take_name);
			holder.takeAddress = (TextView) convertView.findViewById(R.id.take_address);
			holder.takePhone = (TextView) convertView.findViewById(R.id.take_phone);
			holder.setDefault = (ImageView) convertView.findViewById(R.id.set_default);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.takeName.setText(takeLst.get(position).getTakeName());
		holder.takeAddress.setText(takeLst.get(position).getTakeAddress());
		holder.takePhone.setText(takeLst.get(position).getTakePhone());
		// Flag 2 marks the default entry: it gets the set-default image and is disabled, while any
		// other value shows the plain image and is enabled again, which recycled rows need.
		if(takeLst.get(position).getIsDefault() == 2){
			holder.setDefault.setBackgroundResource(R.drawable.seteddefault);
			holder.setDefault.setEnabled(false);
			holder.setDefault.setClickable(false);
		}else{
			holder.setDefault.setBackgroundResource(R.drawable.notdefault);
			holder.setDefault.setEnabled(true);
			holder.setDefault.setClickable(true);
		}
		// A new listener is set on each bind so it holds this row's current position, not the one
		// the recycled view was first built for.
		holder.setDefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallback.setDefault(position);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView takeName;
		TextView takeAddress;
		TextView takePhone;
		ImageView setDefault;
	}
	
	public void addTake(TokeInfo take){
		takeLst.add(take);
		notifyDataSetChanged();
	}
	
	public void removeTake(int position){
		takeLst.remove(position);
		notifyDataSetChanged();
	}
	
	public void replaceTake(TokeInfo take, int position){
		takeLst.set(position, take);
		notifyDataSetChanged();
	}
	
	/**
	 * Moves the chosen entry to the top and makes it the only default: from [A, B, C], putTop(2)
	 * gives [C, A, B] with C flagged 2 and A and B flagged 1.
	 */
	public void putTop(int position){
		TokeInfo temp = takeLst.get(position);
		takeLst.remove(position);
		takeLst.add(0, temp);
		for(int i = 0 ;i < takeLst.size(); i ++){
			if(i == 0){
				takeLst.get(i).setIsDefault(2);
			}else{
				takeLst.get(i).setIsDefault(1);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Implemented by the caller to handle a tap on a row's default button; it receives that row's
	 * position in the list.
	 */
	public interface doCallback{
		void setDefault(int position);
	}

}
