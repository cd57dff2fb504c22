/*
 * Lists held products, each row showing the product name from an entry's key and a buyer count
 * from the size of its value. One status passed to the constructor sets the status text on every
 * row alike. Rows are reused through a ViewHolder in the view's tag.
 */
package com.midelin.finance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midelin.finance.R;
import com.midelin.finance.entity.MyMap1;

import java.util.List;

/**
 * 我的持仓Adapter
 */

public class PossessAdapter extends BaseAdapter{

	private List<MyMap1> possessLst;
	protected LayoutInflater mInflater;
	private Activity activity;
	/**
	 * A single value for the whole adapter: 1 labels every row as ongoing, and any other value
	 * labels every row as ended.
	 */
	private int status;
	
	public PossessAdapter(Activity activity,List<MyMap1> possessLst,int status){
		this.activity = activity;
		this.possessLst = possessLst;
		this.status = status;
		mInflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return possessLst != null ? possessLst.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return possessLst != null ? possessLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_possess, null);
			holder.productName = (TextView)convertView.findViewById(R.id.productName);
			holder.howMany = (TextView)convertView.findViewById(R.id.howmany);
			holder.projectStatus = (TextView)convertView.findViewById(R.id.projectStatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.productName.setText(possessLst.get(position).getKey());
		// The size of the entry's value becomes the buyer count, so a value with 3 entries shows
		// "3位顾客购买" (3 customers bought).
		holder.howMany.setText(possessLst.get(position).getValue().size()+"位顾客购买");
		// status comes from the constructor, so all rows get the same text. The "项目正在进行中" (project
		// in progress) branch needs exactly 1.
		if(status == 1){
			holder.projectStatus.setText("项目正在进行中");
		}else{
			holder.projectStatus.setText("项目已结束");
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView productName;
		TextView howMany;
		TextView projectStatus;
	}

}
