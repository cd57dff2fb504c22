/*
 * Feeds a list view with purchase records, one row per BuyRecord, showing the buyer's name, the
 * amount and the purchase time. Rows are inflated once and then recycled: the ViewHolder kept in
 * each row's tag saves the findViewById lookups when Android hands an old row back to getView. The
 * adapter keeps a reference to the list it was given, so changes the caller makes to that list
 * show after notifyDataSetChanged.
 */
package com.midelin.finance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midelin.finance.R;
import com.midelin.finance.entity.BuyRecord;

import java.util.List;

public class PossesserAdapter extends BaseAdapter {
	
	private Activity activity;
	private List<BuyRecord> possesserLst;
	protected LayoutInflater mInflater;
	
	public PossesserAdapter(Activity activity, List<BuyRecord> possesserLst){
		this.activity = activity;
		this.possesserLst = possesserLst;
		this.mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return possesserLst != null ? possesserLst.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return possesserLst != null ? possesserLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder= new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_possesser, null);
			holder.buyerName = (TextView) convertView.findViewById(R.id.buyerName);
			holder.buyOfMoney = (TextView) convertView.findViewById(R.id.buyOfMoney);
			holder.buyTime = (TextView) convertView.findViewById(R.id.buyTime);
			holder.invailTime = (TextView) convertView.findViewById(R.id.invailTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.buyerName.setText(possesserLst.get(position).getBuyOfUserName());
		holder.buyOfMoney.setText(possesserLst.get(position).getBuyOfMoney() + "");
		// Keeps the first ten characters of the time string; a shorter string makes substring
		// throw.
		holder.buyTime.setText(possesserLst.get(position).getBuyOfTime().substring(0, 10));
		return convertView;
	}
	
	class ViewHolder {
		TextView buyerName, buyOfMoney, buyTime, invailTime;
	}

}
