/*
 * Binds a list of withdrawal records to rows showing bank name, card number, amount, date and
 * status. A ViewHolder kept in each row's tag lets recycled rows skip the view lookups.
 */
package com.midelin.finance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midelin.finance.R;
import com.midelin.finance.entity.WithdrawalsRecord;

import java.util.List;

public  class AccountAdapter extends BaseAdapter{
	
	private Activity activity;
	protected LayoutInflater mInflater;
	private  List<WithdrawalsRecord> accountLst;
	
	public AccountAdapter(Activity activity, List<WithdrawalsRecord> accountLst){
		super();
		this.activity=activity;
		this.accountLst=accountLst;
	 
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown and getView is not reached.
		return accountLst != null ? accountLst.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return accountLst != null ? accountLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	class ViewHolder {
		TextView bankName,withdrawalsMoney,withdrawalsTime,status,bankNo;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_account, null);
			holder.bankName = (TextView) convertView.findViewById(R.id.bankName);
			holder.withdrawalsMoney = (TextView) convertView.findViewById(R.id.withdrawlMoney);
			holder.withdrawalsTime = (TextView) convertView.findViewById(R.id.withdrawlTime);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.bankNo = (TextView) convertView.findViewById(R.id.bankNo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Bank name and card number both come through the record's nested bank link, so each
		// object along that chain must be non-null.
		holder.bankName.setText(accountLst.get(position).getWR_BankToFinancial().getBank().getBankName());
		holder.withdrawalsMoney.setText(accountLst.get(position).getWithdrawalsMoney()+"");
		// Only the first ten characters of the apply time are shown, so "yyyy-MM-ddTHH:mm:ss"
		// becomes "yyyy-MM-dd". A shorter string makes substring throw.
		holder.withdrawalsTime.setText(accountLst.get(position).getApplyTime().substring(0,10));
		holder.status.setText(accountLst.get(position).getStatusDescription());
		holder.bankNo.setText(accountLst.get(position).getWR_BankToFinancial().getBankCardNo());
		return convertView;
	}
 

	
}
