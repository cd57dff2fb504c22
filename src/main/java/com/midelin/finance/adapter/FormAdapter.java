/*
 * Lists submitted orders, each row showing the product name, the first ten characters of the
 * submit time and a review status derived from the order status code. Rows are recycled through a
 * ViewHolder held in the view's tag, and every field is set on each bind.
 */
package com.midelin.finance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midelin.finance.R;
import com.midelin.finance.entity.OrderInfo;

import java.util.List;

/**
 * 我的表单适配器
 */

public class FormAdapter extends BaseAdapter{

	private List<OrderInfo> formLst;
	protected LayoutInflater mInflater;
	private Activity activity;
	
	public FormAdapter(Activity activity,List<OrderInfo> formLst){
		this.activity = activity;
		this.formLst = formLst;
		mInflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return formLst != null ? formLst.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return formLst != null ? formLst.get(position) : null;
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
			convertView = mInflater.inflate(R.layout.item_form, null);
			holder.goodsName = (TextView)convertView.findViewById(R.id.goodsName);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.status = (TextView)convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the name through the order's product, so an order without a product fails here.
		holder.goodsName.setText(formLst.get(position).getProduct().getGoods_Name());
		// The first ten characters of the submit time are shown, and a shorter string makes
		// substring throw.
		holder.time.setText(formLst.get(position).getSubmitTime().substring(0, 10));
		// Status 1 shows "under review" and 2 shows "approved". Every other value, including 0 or
		// any unknown code, falls through to "not approved".
		if(formLst.get(position).getOrderStatus() == 1){
			holder.status.setText("审核中");
		}else if(formLst.get(position).getOrderStatus() == 2){
			holder.status.setText("已通过");
		}else{
			holder.status.setText("未通过");
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView goodsName;
		TextView time;
		TextView status;
	}

}
