/*
 * Binds financial products into list rows showing name, type, category, term, interaction counts,
 * rebate and income rates, a progress bar and a recommend tag. Each field gets a value on every
 * bind, since recycled rows would otherwise keep the text or visibility of the product shown
 * before. Some fields draw on two sources in order: the type comes from Goods_Type and then the
 * attributes, and the tag comes from Goods_Tags and then Goods_Tags_Id. The rebate rate also
 * depends on a login flag read from SharedPreferenceUtil at each bind. removeCollection deletes an
 * entry from the list shared with the caller.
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
import com.midelin.finance.entity.Goods;
import com.midelin.finance.utils.SharedPreferenceUtil;
import com.midelin.finance.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐理财适配器
 * 
 */
public class GoodsAdapter extends BaseAdapter {

	/**
	 * Held by reference, so removals made through removeCollection also change the caller's list.
	 */
	private List<Goods> recommendLst;
	protected LayoutInflater mInflater;
	private Activity activity;

	public GoodsAdapter(Activity activity, List<Goods> recommendLst) {
		this.activity = activity;
		this.recommendLst = recommendLst;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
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

	/**
	 * Only the first entry of Goods_IncomeRate is used, both for the rebate rate and for the
	 * income rate. Goods_Data, Goods_Category and Goods_Timeline are read without null checks, so
	 * each must be present for every product.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_recommend, null);
			holder.productName = (TextView) convertView
					.findViewById(R.id.productName);// 产品名称
			holder.productCate = (TextView) convertView
					.findViewById(R.id.productCategory);// 产品类别
			holder.productType = (TextView) convertView
					.findViewById(R.id.productType);// 产品类型
			holder.productTime = (TextView) convertView
					.findViewById(R.id.productTime);// 有效期
			holder.collectionTimes = (TextView) convertView
					.findViewById(R.id.collectionTimes);// 收藏次数
			holder.emailTimes = (TextView) convertView
					.findViewById(R.id.emailTimes);// 邮件次数
			holder.yuyueTimes = (TextView) convertView
					.findViewById(R.id.yuyueTimes);// 预约次数
			holder.downloadTimes = (TextView) convertView
					.findViewById(R.id.downloadTimes);// 下载次数
			holder.scanTimes = (TextView) convertView
					.findViewById(R.id.scanTimes);// 浏览次数
			holder.incomeRate = (TextView) convertView
					.findViewById(R.id.incomeRate);// 参考年化收益率
			holder.returnRate = (TextView) convertView
					.findViewById(R.id.returnRate);// 返佣比例
			holder.progressNumber = (TextView) convertView
					.findViewById(R.id.progress);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.progressLayout = (RelativeLayout) convertView
					.findViewById(R.id.progressLayout);
			holder.tag = (ImageView) convertView.findViewById(R.id.tag);
			holder.tagInvisible=(ImageView)convertView.findViewById(R.id.tagInvisible);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.productName.setText(recommendLst.get(position).getGoods_Names());// 产品名称
		// Goods_Type 0, 1 and 2 map to named types, and any other non-empty code shows the
		// overseas insurance label. An empty type clears the field, as rows are reused.
		if(!StringUtils.isEmpty(recommendLst.get(position).getGoods_Type())){
			if(recommendLst.get(position).getGoods_Type().equals("0")){
				holder.productType.setText("理财（信托，资管，债权）");
			}else if(recommendLst.get(position).getGoods_Type().equals("1")){
				holder.productType.setText("证券");
			}else if(recommendLst.get(position).getGoods_Type().equals("2")){
				holder.productType.setText("PE/VC");
			}else{
				holder.productType.setText("海外保险");
			}
		}else{
			holder.productType.setText("");
		}
		// Attributes arrive as a JSON string and are parsed on every bind. An LC_InvestField entry
		// overwrites the type text set just above, so the attribute takes precedence over
		// Goods_Type. LC_Ratings fills the category, which is cleared first because rows are reused.
		// A product without attributes parses to null.
		ArrayList<Attribute> attributeLst = (ArrayList<Attribute>) JSONArray
				.parseArray(recommendLst.get(position).getGoods_Attrs(),
						Attribute.class);
		holder.productCate.setText("");
		for (int i = 0; attributeLst != null && i < attributeLst.size(); i++) {
			if (attributeLst.get(i).getAttr_Attribute_Code()
					.equals("LC_InvestField")) {
				holder.productType.setText(attributeLst.get(i).getAttr_Value());
			}
			if (attributeLst.get(i).getAttr_Attribute_Code()
					.equals("LC_Ratings")) {
				holder.productCate.setText(attributeLst.get(i).getAttr_Value());
			}
		}
		// The rebate rate is shown only when the "isLogined" flag is true, and it defaults to
		// false when unset. Otherwise the row shows "visible after login". When logged in, an
		// empty or missing rate list, or a null first entry, shows "no data".
		if (SharedPreferenceUtil.getInstance(activity).getBooleanValue(
				"isLogined", false)) {
			if (recommendLst.get(position).getGoods_IncomeRate() != null && !recommendLst.get(position).getGoods_IncomeRate().isEmpty()) {
				if (recommendLst.get(position).getGoods_IncomeRate().get(0) != null) {
					// Appends a percent sign to the front brokerage value, so 1.5 shows as "1.5%".
					holder.returnRate.setText(recommendLst.get(position)
							.getGoods_IncomeRate().get(0)
							.getIncome_FrontBrokerage()
							+ "%");// 返佣比例
				} else {
					holder.returnRate.setText("暂无数据");// 返佣比例
				}
			} else {
				holder.returnRate.setText("暂无数据");// 返佣比例
			}
		} else {
			holder.returnRate.setText("登录可见");// 返佣比例
		}
		// The income rate is shown whether or not the user is logged in. Text containing "浮动"
		// (floating) is shown as it stands, while any other text gets a percent sign, so "8" shows
		// as "8%".
		if (recommendLst.get(position).getGoods_IncomeRate() != null && !recommendLst.get(position).getGoods_IncomeRate().isEmpty()) {
			if (recommendLst.get(position).getGoods_IncomeRate().get(0) != null) {
				if(recommendLst.get(position).getGoods_IncomeRate().get(0).getIncome_Rate().contains("浮动")){
					holder.incomeRate.setText(recommendLst.get(position)
							.getGoods_IncomeRate().get(0).getIncome_Rate()+"");// 参考年化收益率
				}else{
					holder.incomeRate.setText(recommendLst.get(position)
							.getGoods_IncomeRate().get(0).getIncome_Rate()+"%");// 参考年化收益率
				}
			} else {
				holder.incomeRate.setText("暂无数据");// 参考年化收益率
			}
		} else {
			holder.incomeRate.setText("暂无数据");// 参考年化收益率
		}
		// Terms for the two fund categories named here are in years, and all others are in months.
		// For example, a term of 12 shows as 12 months. An empty term clears the field.
		if (!StringUtils.isEmpty(recommendLst.get(position).getGoods_Term())) {
			if (recommendLst.get(position).getGoods_Category()
					.getCategory_Name().equals("创新基金")
					|| recommendLst.get(position).getGoods_Category()
							.getCategory_Name().equals("股权基金")) {
				holder.productTime.setText(recommendLst.get(position)
						.getGoods_Term() + "年");
			} else {
				holder.productTime.setText(recommendLst.get(position)
						.getGoods_Term() + "个月");
			}
		} else {
			holder.productTime.setText("");
		}
		// The five counters come from Goods_Data and are turned into text by concatenating with an
		// empty string.
		holder.collectionTimes.setText(recommendLst.get(position)
				.getGoods_Data().getCollectTimes() + "");
		holder.emailTimes.setText(recommendLst.get(position).getGoods_Data()
				.getEmailTimes() + "");
		holder.yuyueTimes.setText(recommendLst.get(position).getGoods_Data()
				.getYuyueTimes() + "");
		holder.downloadTimes.setText(recommendLst.get(position).getGoods_Data()
				.getDownTimes() + "");
		holder.scanTimes.setText(recommendLst.get(position).getGoods_Data()
				.getBrowseTimes() + "");

		// Goods_Timeline is taken as a percentage, so "45" shows "45%" and fills the bar to 45 of
		// 100. Text that is not a whole number makes parseInt throw NumberFormatException.
		holder.progressNumber.setText(recommendLst.get(position)
				.getGoods_Timeline() + "%");
		// The maximum is set on every bind before the progress, so the value is always read
		// against 100.
		holder.progress.setMax(100);
		holder.progress.setProgress(Integer.parseInt(recommendLst.get(position)
				.getGoods_Timeline()));
		// The tag shows only when Goods_Tags has a code containing "Recommend". tagInvisible then
		// becomes INVISIBLE, keeping its space, while in every other case both views are GONE.
		if (recommendLst.get(position).getGoods_Tags() != null) {
			if (!StringUtils.isEmpty(recommendLst.get(position)
					.getGoods_Tags().getTags_Code())) {
				if (recommendLst.get(position).getGoods_Tags().getTags_Code()
						.contains("Recommend")) {
					holder.tag.setVisibility(View.VISIBLE);					
					holder.tagInvisible.setVisibility(View.INVISIBLE);
				} else {
					holder.tag.setVisibility(View.GONE);
					holder.tagInvisible.setVisibility(View.GONE);
				}
			} else {
				holder.tag.setVisibility(View.GONE);
				holder.tagInvisible.setVisibility(View.GONE);
			}
		} else {
			holder.tag.setVisibility(View.GONE);
			holder.tagInvisible.setVisibility(View.GONE);
		}
		
		// This second check can only turn the tag on, so it shows if either Goods_Tags or
		// Goods_Tags_Id mentions "Recommend". It runs after the first check, so it can override a
		// GONE set there.
		if (!StringUtils.isEmpty(recommendLst.get(position).getGoods_Tags_Id())){
			if(recommendLst.get(position).getGoods_Tags_Id().contains("Recommend")){
				holder.tag.setVisibility(View.VISIBLE);					
				holder.tagInvisible.setVisibility(View.INVISIBLE);
			}
		}
		
		// The three fund categories named here hide the whole progress layout. Every other
		// category shows it.
		if (recommendLst.get(position).getGoods_Category().getCategory_Name()
				.equals("证券基金")
				|| recommendLst.get(position).getGoods_Category()
						.getCategory_Name().equals("创新基金")
				|| recommendLst.get(position).getGoods_Category()
						.getCategory_Name().equals("股权基金")) {
			holder.progressLayout.setVisibility(View.GONE);
		} else {
			// 复用的item需恢复进度布局
			holder.progressLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView productName;// 产品名称
		TextView productCate;// 产品类别
		TextView productType;// 产品类型
		TextView productTime;// 有效期
		TextView progressNumber;// 项目进度
		TextView collectionTimes;// 收藏次数
		TextView emailTimes;// 邮件次数
		TextView yuyueTimes;// 预约次数
		TextView downloadTimes;// 下载次数
		TextView scanTimes;// 浏览次数
		TextView returnRate;// 返佣比例
		TextView incomeRate;// 参考年化收益率
		ProgressBar progress;// 进度条
		RelativeLayout progressLayout;// 进度布局
		ImageView tag;// tag
		/**
		 * Toggled along with tag: it becomes INVISIBLE when the tag shows and GONE otherwise.
		 */
		ImageView tagInvisible;
	}

	/**
	 * Removes the product from the shared list and redraws. A position out of range throws
	 * IndexOutOfBoundsException.
	 */
	public void removeCollection(int position) {
		recommendLst.remove(position);
		notifyDataSetChanged();
	}

}
