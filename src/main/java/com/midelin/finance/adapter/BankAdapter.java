/*
 * Shows bank cards as rows with holder, bank name, card number and a default marker, and reorders
 * or edits the list on request. Tapping a non-default marker calls doCallback.setDefault with that
 * row's position. putTop moves a card first and makes it the only default. addBank and removeBank
 * change the caller's list in place, while replaceBank switches to a new one.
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

public  class BankAdapter extends BaseAdapter{
	
	private Activity activity;
	protected LayoutInflater mInflater;
	private List<BankInfo> bankLst; 
	private doCallback mCallback;
	public BankAdapter(Activity activity, List<BankInfo> bankLst, doCallback mCallback){
		super();
		this.activity=activity;
		this.bankLst=bankLst;
		this.mCallback=mCallback;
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
	class ViewHolder {
		/**
		 * Here, holder is the card-holder name field, not the ViewHolder.
		 */
		TextView holder,bankName,bankId;
		ImageView setDefault;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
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
		holder.holder.setText(bankLst.get(position).getTakeName());
		// The bank name is not read from the card; it is looked up in AppConstant.bankMap1 by the
		// card's bank id.
		holder.bankName.setText( AppConstant.bankMap1.get(bankLst.get(position).getBankId()));
		holder.bankId.setText(bankLst.get(position).getBankCardNo());
		// IsDefault 2 marks the default card, whose marker is shown as set and disabled. Both
		// branches reset every state because views are recycled.
		if(bankLst.get(position).getIsDefault()==2){
			holder.setDefault.setBackgroundResource(R.drawable.seteddefault);
			holder.setDefault.setEnabled(false);
			holder.setDefault.setClickable(false);
		}else{
			holder.setDefault.setBackgroundResource(R.drawable.notdefault);
			holder.setDefault.setEnabled(true);
			holder.setDefault.setClickable(true);
		}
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
	public void replaceBank(BankInfo bank,int position){
		// Copies the list with the card at position swapped in, and the adapter then holds the
		// copy. The caller's list keeps the old card, and an out-of-range position changes
		// nothing.
		List<BankInfo> bankLstTem=new ArrayList<BankInfo>();
		for(int i=0;i<bankLst.size();i++){
			if(i==position)
				bankLstTem.add(bank);
			else
				bankLstTem.add(bankLst.get(i));
		}
		bankLst=bankLstTem;
		notifyDataSetChanged();
	}
	public interface doCallback {
		public void setDefault(int position);
	}
	/**
	 * For example, [A,B,C] with putTop(1) gives [B,A,C], with B marked 2 and the rest marked 1.
	 */
	public void putTop(int position){
		BankInfo temp=bankLst.get(position);
		bankLst.remove(position);
		bankLst.add(0, temp);
		for(int i=0;i<bankLst.size();i++){
			if(i==0)
				bankLst.get(i).setIsDefault(2);
			else
				bankLst.get(i).setIsDefault(1);
		}
		notifyDataSetChanged();
	}
}
