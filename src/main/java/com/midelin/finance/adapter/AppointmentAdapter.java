/*
 * Binds a list of appointments to rows showing product name, amount, date and phone. Row views are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.midelin.finance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midelin.finance.R;
import com.midelin.finance.entity.Arrangement;

import java.util.List;

public  class AppointmentAdapter extends BaseAdapter{
	
	private Activity activity;
	protected LayoutInflater mInflater;
	private  List<Arrangement> appointmentLst;
	public AppointmentAdapter(Activity activity, List<Arrangement> appointmentLst){
		super();
		this.activity=activity;
		this.appointmentLst=appointmentLst;
	 
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return appointmentLst != null ? appointmentLst.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return appointmentLst != null ? appointmentLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	class ViewHolder {
		TextView goodsName,arrangementMoney,arrangementTime,arrangementPhone;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_appointment, null);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holder.arrangementMoney = (TextView) convertView.findViewById(R.id.arrangementMoney);
			holder.arrangementTime = (TextView) convertView.findViewById(R.id.arrangementTime);
			holder.arrangementPhone = (TextView) convertView.findViewById(R.id.arrangementPhone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is read through getProduct, so each appointment needs a non-null product.
		holder.goodsName.setText(appointmentLst.get(position).getProduct().getGoods_Name());
		holder.arrangementMoney.setText(appointmentLst.get(position).getArrangementMoney()+"");
		// Shows the first ten characters of the time, which is the date part of a
		// yyyy-MM-ddTHH:mm:ss value. A shorter string makes substring throw.
		holder.arrangementTime.setText(appointmentLst.get(position).getArrangementTime().substring(0, 10));
		holder.arrangementPhone.setText(appointmentLst.get(position).getArrangementPhone());
		return convertView;
	}
}
