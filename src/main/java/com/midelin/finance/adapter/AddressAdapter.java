/*
 * Shows delivery addresses as rows with name, address, phone and a default marker, and keeps the
 * list in step with edits made elsewhere. Tapping a non-default row's marker calls
 * doCallback.setSelected with that row's position, and the host decides what follows. putTop moves
 * a row first and makes it the only default. addTake and removeTake change the list the caller
 * passed in, while replaceTake swaps in a new list.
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

import java.util.ArrayList;
import java.util.List;

public  class AddressAdapter extends BaseAdapter{
	
	private Activity activity;
	protected LayoutInflater mInflater;
	/**
	 * Shared with the caller until replaceTake replaces it with a new list.
	 */
	private List<TokeInfo> takeLst; 
	private doCallback mCallback;
	public AddressAdapter(Activity activity, List<TokeInfo> takeLst, doCallback mCallback){
		super();
		this.activity=activity;
		this.takeLst=takeLst;
		this.mCallback=mCallback;
		mInflater = LayoutInflater.from(activity);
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
	class ViewHolder {
		TextView takeName,takeAddress,takePhone;
		ImageView setDefault;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_address, null);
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
		// IsDefault 2 marks the default row, whose marker shows as selected and is disabled. Both
		// branches set every state because a recycled view keeps the previous row's settings.
		if(takeLst.get(position).getIsDefault()==2){
			holder.setDefault.setBackgroundResource(R.drawable.selecte);
			holder.setDefault.setEnabled(false);
			holder.setDefault.setClickable(false);
		}else{
			holder.setDefault.setBackgroundResource(R.drawable.unselecte);
			holder.setDefault.setEnabled(true);
			holder.setDefault.setClickable(true);
		}
		// The listener is set again on each bind so it carries this row's position, not the one
		// the recycled view last showed.
		holder.setDefault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.setSelected(position);
			}
		});
		return convertView;
	}
	public void addTake(TokeInfo take){
		takeLst.add(take);
		notifyDataSetChanged();
	}
	public void removeTake(int position){
		// Removes by index; an index outside the list throws.
		takeLst.remove(position);
		notifyDataSetChanged();
	}
	public void replaceTake(TokeInfo take,int position){
		// Builds a new list with the item at position replaced; a position outside 0..size-1
		// leaves every item as it was.
		List<TokeInfo> takeLstTem=new ArrayList<TokeInfo>();
		for(int i=0;i<takeLst.size();i++){
			if(i==position)
				takeLstTem.add(take);
			else
				takeLstTem.add(takeLst.get(i));
		}
		takeLst=takeLstTem;
		notifyDataSetChanged();
	}
	public interface doCallback {
		public void setSelected(int position);
	}
	/**
	 * For example, [A,B,C] with putTop(2) becomes [C,A,B], with C marked 2 and A and B marked 1.
	 * Afterwards exactly one row is the default.
	 */
	public void putTop(int position){
		TokeInfo temp=takeLst.get(position);
		takeLst.remove(position);
		takeLst.add(0, temp);
		for(int i=0;i<takeLst.size();i++){
			if(i==0)
				takeLst.get(i).setIsDefault(2);
			else
				takeLst.get(i).setIsDefault(1);
		}
		notifyDataSetChanged();
	}
}
