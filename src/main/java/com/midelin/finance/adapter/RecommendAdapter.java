/*
 * Builds the rows of a product list from CollectionInfo entries, each wrapping a product whose
 * fields become labels, rates, counters, a progress bar and a recommend badge. getView recycles
 * rows through a ViewHolder in the row tag, so each branch sets the fields it touches to a value,
 * to empty text or to a hidden state, and nothing from an earlier product stays on screen. The
 * return rate depends on a login flag read from shared preferences on every bind. removeCollection
 * edits the caller's own list and asks the view to redraw.
 */
package com.midelin.finance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.midelin.finance.R;
import com.midelin.finance.entity.Attribute;
import com.midelin.finance.entity.CollectionInfo;
import com.midelin.finance.utils.SharedPreferenceUtil;
import com.midelin.finance.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter{
	
	private Activity activity;
	private List<CollectionInfo> recommendLst;
	protected LayoutInflater mInflater;
	
	public RecommendAdapter(Activity activity, List<CollectionInfo> recommendLst){
		this.activity = activity;
		this.recommendLst = recommendLst;
		this.mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return recommendLst != null ? recommendLst.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return recommendLst != null ? recommendLst.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_recommend, null);
			holder.productName = (TextView) convertView.findViewById(R.id.productName);
			holder.productCate = (TextView) convertView.findViewById(R.id.productCategory);
			holder.productType = (TextView) convertView.findViewById(R.id.productType);
			holder.productTime = (TextView) convertView.findViewById(R.id.productTime);
			holder.collectionTimes = (TextView) convertView.findViewById(R.id.collectionTimes);
			holder.emailTimes = (TextView) convertView.findViewById(R.id.emailTimes);
			holder.yuyueTimes = (TextView) convertView.findViewById(R.id.yuyueTimes);
			holder.downloadTimes = (TextView) convertView.findViewById(R.id.downloadTimes);
			holder.scanTimes = (TextView) convertView.findViewById(R.id.scanTimes);
			holder.incomeRate = (TextView) convertView.findViewById(R.id.incomeRate);
			holder.returnRate = (TextView) convertView.findViewById(R.id.returnRate);		
			holder.progressNumber = (TextView) convertView.findViewById(R.id.progress);	
			holder.progress = (ProgressBar) convertView.findViewById(R.id.progressBar);	
			holder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.progressLayout);
			holder.tag = (ImageView) convertView.findViewById(R.id.tag);
			holder.tagInvisible = (ImageView) convertView.findViewById(R.id.tagInvisible);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.productName.setText(recommendLst.get(position).getProduct().getGoods_Names());
		// Type codes 0, 1 and 2 each have their own label, and any other code gets the last one.
		// An empty code clears the text, as rows are reused.
		if(!StringUtils.isEmpty(recommendLst.get(position).getProduct().getGoods_Type())){
			if(recommendLst.get(position).getProduct().getGoods_Type().equals("0")){
				holder.productType.setText("理财（信托，资管，债权）");
			}else if(recommendLst.get(position).getProduct().getGoods_Type().equals("1")){
				holder.productType.setText("证券");
			}else if(recommendLst.get(position).getProduct().getGoods_Type().equals("2")){
				holder.productType.setText("PE/VC");
			}else{
				holder.productType.setText("海外保险");
			}
		}else{
			holder.productType.setText("");
		}
		// This runs after the type label is set, so an LC_InvestField attribute replaces it. If a
		// code repeats, the last match wins. No attribute text parses to null, and no rating clears the category.
		ArrayList<Attribute> attributeLst = (ArrayList<Attribute>)JSONArray.parseArray(recommendLst.get(position).getProduct().getGoods_Attrs(), Attribute.class); 
		holder.productCate.setText("");
		for(int i=0;attributeLst != null && i<attributeLst.size();i++){
			if(attributeLst.get(i).getAttr_Attribute_Code().equals("LC_InvestField")){
				holder.productType.setText(attributeLst.get(i).getAttr_Value());
			}
			if(attributeLst.get(i).getAttr_Attribute_Code().equals("LC_Ratings")){
				holder.productCate.setText(attributeLst.get(i).getAttr_Value());
			}
		}
		
		// The return rate is shown only when the isLogined preference is true; otherwise the row
		// shows the login-required label whatever the product data holds.
		if(SharedPreferenceUtil.getInstance(activity).getBooleanValue("isLogined", false)){
			if(recommendLst.get(position).getProduct().getGoods_IncomeRate() != null && !recommendLst.get(position).getProduct().getGoods_IncomeRate().isEmpty()){
				if(recommendLst.get(position).getProduct().getGoods_IncomeRate().get(0) != null){
					// Only the first income-rate entry is used; its front brokerage gets a percent
					// sign appended, so 1.5 becomes 1.5%.
					holder.returnRate.setText(recommendLst.get(position).getProduct().getGoods_IncomeRate().get(0).getIncome_FrontBrokerage() + "%");
				}else{
					holder.returnRate.setText("暂无数据");
				}
			}else{
				holder.returnRate.setText("暂无数据");
			}
		}else{
			holder.returnRate.setText("登录可见");
		}
		
		// The income rate reads the same first entry but is shown whether or not the user is
		// logged in.
		if(recommendLst.get(position).getProduct().getGoods_IncomeRate() != null && !recommendLst.get(position).getProduct().getGoods_IncomeRate().isEmpty()){
			if(recommendLst.get(position).getProduct().getGoods_IncomeRate().get(0) != null){
				// A rate text containing 浮动 is shown unchanged; any other text gets a percent sign
				// appended, so 8.5 becomes 8.5%.
				if(recommendLst.get(position).getProduct().getGoods_IncomeRate().get(0).getIncome_Rate().contains("浮动")){
					holder.incomeRate.setText(recommendLst.get(position).getProduct().getGoods_IncomeRate().get(0).getIncome_Rate() + "");
				}else{
					holder.incomeRate.setText(recommendLst.get(position).getProduct().getGoods_IncomeRate().get(0).getIncome_Rate() + "%");
				}
			}else{
				holder.incomeRate.setText("暂无数据");
			}
		}else{
			holder.incomeRate.setText("暂无数据");
		}
		if(!StringUtils.isEmpty(recommendLst.get(position).getProduct().getGoods_Term())){
			// The term unit follows the category name: the two fund categories named here count in
			// years and all others in months, so a term of 3 reads 3年 for those two and 3个月 for
			// the rest.
			if(recommendLst.get(position).getProduct().getGoods_Category().getCategory_Name().equals("创新基金") || recommendLst.get(position).getProduct().getGoods_Category().getCategory_Name().equals("股权基金")){
				holder.productTime.setText(recommendLst.get(position).getProduct().getGoods_Term() + "年");
			}else{
				holder.productTime.setText(recommendLst.get(position).getProduct().getGoods_Term() + "个月");
			}
		}else{
			holder.productTime.setText("");
		}
		// Appending an empty string turns each counter into text, whatever its type.
		holder.collectionTimes.setText(recommendLst.get(position).getProduct().getGoods_Data().getCollectTimes() + "");
		holder.emailTimes.setText(recommendLst.get(position).getProduct().getGoods_Data().getEmailTimes() + "");
		holder.yuyueTimes.setText(recommendLst.get(position).getProduct().getGoods_Data().getYuyueTimes() + "");
		holder.downloadTimes.setText(recommendLst.get(position).getProduct().getGoods_Data().getDownTimes() + "");
		holder.scanTimes.setText(recommendLst.get(position).getProduct().getGoods_Data().getBrowseTimes() + "");
		// Goods_Timeline is read as a percentage: it is shown with a % sign and also drives the
		// bar on a 0 to 100 scale.
		holder.progressNumber.setText(recommendLst.get(position).getProduct().getGoods_Timeline() + "%");
		holder.progress.setMax(100);
		// Integer.parseInt throws NumberFormatException unless the timeline is a plain integer
		// such as 45.
		holder.progress.setProgress(Integer.parseInt(recommendLst.get(position).getProduct().getGoods_Timeline()));
		// The badge shows when the tag code contains Recommend; tagInvisible is then made
		// INVISIBLE so it still keeps its space, while with no match both views are GONE and take
		// no space.
		if(recommendLst.get(position).getProduct().getGoods_Tags() != null){
			if(!StringUtils.isEmpty(recommendLst.get(position).getProduct().getGoods_Tags().getTags_Code())){
				if(recommendLst.get(position).getProduct().getGoods_Tags().getTags_Code().contains("Recommend")){
				holder.tag.setVisibility(View.VISIBLE);
				holder.tagInvisible.setVisibility(View.INVISIBLE);
				}else{
					holder.tag.setVisibility(View.GONE);
					holder.tagInvisible.setVisibility(View.GONE);
				}
			}else{
				holder.tag.setVisibility(View.GONE);
				holder.tagInvisible.setVisibility(View.GONE);
			}
		}else{
			holder.tag.setVisibility(View.GONE);
			holder.tagInvisible.setVisibility(View.GONE);
		}
		// A second source for the badge: a tag id containing Recommend turns it on even if the
		// checks above hid it, but this step never hides it.
		if(!StringUtils.isEmpty(recommendLst.get(position).getProduct().getGoods_Tags_Id()) && recommendLst.get(position).getProduct().getGoods_Tags_Id().contains("Recommend")){
			holder.tag.setVisibility(View.VISIBLE);
			holder.tagInvisible.setVisibility(View.INVISIBLE);
		}
		
		// The progress layout is hidden for the three fund categories listed and shown for all
		// others.
		if(recommendLst.get(position).getProduct().getGoods_Category().getCategory_Name().equals("证券基金") || recommendLst.get(position).getProduct().getGoods_Category().getCategory_Name().equals("创新基金") || recommendLst.get(position).getProduct().getGoods_Category().getCategory_Name().equals("股权基金")){
			holder.progressLayout.setVisibility(View.GONE);
		}else{
			// recycled rows may have hidden the progress layout before
			holder.progressLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views so getView finds them without searching the layout again.
	 */
	class ViewHolder{
		TextView productName;
		TextView productCate;
		TextView productType;
		TextView productTime;
		TextView collectionTimes;
		TextView emailTimes;
		TextView yuyueTimes;
		TextView downloadTimes;
		TextView scanTimes;
		TextView incomeRate;
		TextView returnRate;
		TextView progressNumber;
		ProgressBar progress;
		RelativeLayout progressLayout;
		ImageView tag;
		ImageView tagInvisible;
	}
	
	/**
	 * Removes from the list passed to the constructor, so the caller's list changes too, then
	 * redraws; a position outside the list throws IndexOutOfBoundsException.
	 */
	public void removeCollection(int position) {
		recommendLst.remove(position);
		notifyDataSetChanged();
	}

}
