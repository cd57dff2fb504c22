/*
 * Feeds bank cards to a list view, one row per card, showing the holder name, a bank name looked
 * up in AppConstant.bankMap1 by the card's bank id, the card number and a default-card marker.
 * Tapping a marker changes no data here and only passes the row position to the doCallback.
 * addBank, removeBank and putTop change the list given to the constructor in place. replaceBank
 * swaps in a new list, after which those changes no longer reach the caller's list. Each change
 * method calls notifyDataSetChanged so the list view redraws.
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
import com.midelin.finance.common.AppConstant;
import com.midelin.finance.entity.BankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡
 */
public class BankAdapter1 extends BaseAdapter {
	private List<BankInfo> bankLst;
	protected LayoutInflater mInflater;
	private Activity activity;
	/**
	 * Receives the position of a tapped default marker. It is called without a null check, so a
	 * null callback fails on the first tap.
	 */
	private doCallback mCallback;

	public BankAdapter1(Activity activity, List<BankInfo> bankLst, doCallback mCallback) {
		this.activity = activity;
		this.bankLst = bankLst;
		this.mCallback = mCallback;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return bankLst != null ? bankLst.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return bankLst != null ? bankLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_bank, null);
			holder.holder = (TextView) convertView.findViewById(R.id.bank_holder);
			holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
			holder.bankId = (TextView) convertView.findViewById(R.id.bank_id);
			holder.setDefault = (ImageView) convertView.findViewById(R.id.set_default);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.holder.setText(bankLst.get(position).getTakeName());// 银行卡姓名
		holder.bankName.setText(AppConstant.bankMap1.get(bankLst.get(position).getBankId()));
		holder.bankId.setText(bankLst.get(position).getBankCardNo());// 银行卡号
		if (bankLst.get(position).getIsDefault() == 2) { // 2为默认银行卡
			holder.setDefault.setBackgroundResource(R.drawable.selecte);
			// The default card's marker is disabled so it cannot be chosen again. The else branch
			// turns it back on, because a recycled row may have shown the default card before.
			holder.setDefault.setEnabled(false);
			holder.setDefault.setClickable(false);
		} else {
			holder.setDefault.setBackgroundResource(R.drawable.unselecte);
			holder.setDefault.setEnabled(true);
			holder.setDefault.setClickable(true);
		}
		// A new listener is attached on every bind so it captures this call's position, which
		// means a recycled row reports its new position rather than the one it was created for.
		holder.setDefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallback.setDefault(position);
			}
		});
		return convertView;
	}
	
	public void addBank(BankInfo bank){
		bankLst.add(bank);
		notifyDataSetChanged();
	}
	
	public void removeBank(int position){
		bankLst.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Copies the list with bank in place of the entry at position. A position outside 0 to size-1
	 * matches no index, so the copy equals the old list and nothing is replaced.
	 */
	public void replaceBank(BankInfo bank, int position){
		List<BankInfo> bankLstTem = new ArrayList<BankInfo>();
		for(int i = 0; i < bankLst.size(); i++){
			if(i == position){
				bankLstTem.add(bank);
			}else{
				bankLstTem.add(bankLst.get(i));
			}
		}
		bankLst = bankLstTem;
		notifyDataSetChanged();
	}
	
	/**
	 * Moves the card at position to the front and makes it the only default. For cards A, B, C,
	 * putTop(2) gives C, A, B, with C set to 2 and A and B set to 1. A position out of range
	 * throws from get before the list changes.
	 */
	public void putTop(int position){
		BankInfo temp = bankLst.get(position);
		bankLst.remove(position);
		bankLst.add(0, temp);
		for(int i = 0; i < bankLst.size(); i++){
			if(i==0){
				bankLst.get(i).setIsDefault(2);
			}else{
				bankLst.get(i).setIsDefault(1);
			}
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView holder;// 持卡人
		TextView bankName;// 银行名称
		TextView bankId;// 银行卡号
		ImageView setDefault;// 是否设为默认
	}

	public static interface doCallback {
		public void setDefault(int position);
	}

}
