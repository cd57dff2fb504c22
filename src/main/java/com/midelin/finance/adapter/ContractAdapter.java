/*
 * Lists contracts, each row showing the product name, the first ten characters of the add time,
 * and the express company and number once the contract has status 2. A ViewHolder stored in each
 * row's tag caches the three text views, so recycled rows skip the view lookups.
 */
package com.midelin.finance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midelin.finance.R;
import com.midelin.finance.entity.Contract;

import java.util.List;

/**
 * 我的合同适配器
 */

public class ContractAdapter extends BaseAdapter{

	private List<Contract> contractLst;
	protected LayoutInflater mInflater;
	private Activity activity;
	
	public ContractAdapter(Activity activity,List<Contract> contractLst){
		this.activity = activity;
		this.contractLst = contractLst;
		mInflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return contractLst != null ? contractLst.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return contractLst != null ? contractLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0. Callers that need to find an item use the position with getItem.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_contract, null);
			holder.contractGoods = (TextView)convertView.findViewById(R.id.contractGoods);
			holder.contractTime = (TextView)convertView.findViewById(R.id.contractTime);
			holder.expressState = (TextView)convertView.findViewById(R.id.expressState);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The product object must be present, since the name is read through it without a null
		// check.
		holder.contractGoods.setText(contractLst.get(position).getProduct().getGoods_Name());
		// Keeps the first ten characters of the add time. Text shorter than ten characters makes
		// substring throw.
		holder.contractTime.setText(contractLst.get(position).getAddTime().substring(0, 10));
		// Express name and number are written only for status 2. Other statuses clear
		// expressState, as rows are reused.
		if(contractLst.get(position).getStatus() == 2){
			// Joins the express name and number with a colon, so a name "N" and a number "123"
			// show as "N:123". A null part shows as the text "null".
			holder.expressState.setText(contractLst.get(position).getExpressName()+":"+contractLst.get(position).getExpressNo());
		}else{
			holder.expressState.setText("");
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView contractGoods;
		TextView contractTime;
		TextView expressState;
	}

}
