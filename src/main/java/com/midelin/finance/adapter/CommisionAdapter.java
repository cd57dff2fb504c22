/*
 * Shows a list of commission records, each row giving the goods name, the commission amount and
 * the first ten characters of the commission date. Row views are inflated once and reused through
 * a ViewHolder kept in the view's tag.
 */
package com.midelin.finance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midelin.finance.R;
import com.midelin.finance.entity.Commission;

import java.util.List;

public class CommisionAdapter extends BaseAdapter{

	private List<Commission> commissionLst;
	protected LayoutInflater mInflater;
	private Activity activity;
	
	public CommisionAdapter(Activity activity,List<Commission> commissionLst){
		this.activity = activity;
		this.commissionLst = commissionLst;
		mInflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return commissionLst != null ? commissionLst.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return commissionLst != null ? commissionLst.get(position) : null;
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
			// Inflating with a null parent gives a standalone view. The three child lookups are
			// done only here and then cached in the holder.
			convertView = mInflater.inflate(R.layout.item_commision, null);
			holder.goodsName = (TextView)convertView.findViewById(R.id.goodsName);
			holder.commisionMoney = (TextView)convertView.findViewById(R.id.commisionMoney);
			holder.getTime = (TextView)convertView.findViewById(R.id.getTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the name through the record's goods object, so a commission with no goods fails
		// with a NullPointerException.
		holder.goodsName.setText(commissionLst.get(position).getCommission_Goods().getGoods_Name());
		// The empty-string concatenation turns the amount, a double, into text for setText.
		holder.commisionMoney.setText(commissionLst.get(position).getCommission_Moneys()+"");
		// substring(0, 10) keeps the first ten characters of the date text and throws
		// StringIndexOutOfBoundsException if the text is shorter.
		holder.getTime.setText(commissionLst.get(position).getCommission_Date().substring(0, 10));
		return convertView;
	}
	
	class ViewHolder{
		TextView goodsName;
		TextView commisionMoney;
		TextView getTime;
	}

}
