/*
 * Adapts a list of NewsInfo items to rows showing title, type name and date, recycling row views
 * through a ViewHolder. Its static getTypeName and getDate helpers also format the single article
 * in BannerDetailActivity.
 */
package com.midelin.finance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midelin.finance.R;
import com.midelin.finance.entity.NewsInfo;

import java.util.List;

public class NoticeAdapter extends BaseAdapter{

	/**
	 * Indexed by article type minus one.
	 */
	private static final String[] TYPES = {"公告", "活动", "新闻", "学习"};
	private List<NewsInfo> noticeLst;
	protected LayoutInflater mInflater;

	public NoticeAdapter(Activity activity,List<NewsInfo> noticeLst){
		this.noticeLst = noticeLst;
		mInflater = LayoutInflater.from(activity);
	}

	//类型:1公告2活动3新闻4学习
	public static String getTypeName(int articleType){
		// Types outside 1 to 4 give an empty string; for example, 3 gives 新闻, while 0 and 5 give
		// nothing.
		return articleType >= 1 && articleType <= TYPES.length ? TYPES[articleType - 1] : "";
	}

	//只显示日期部分
	public static String getDate(String addTime){
		// A 19-character timestamp keeps its first 10 characters; strings of 10 characters or
		// fewer, and null, come back unchanged.
		return addTime != null && addTime.length() > 10 ? addTime.substring(0, 10) : addTime;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of throwing.
		return noticeLst != null ? noticeLst.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return noticeLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so the child views are looked
		// up only when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.notice_item, null);
			holder.articleTitle = (TextView)convertView.findViewById(R.id.articleTitle);
			holder.articleType = (TextView)convertView.findViewById(R.id.articleType);
			holder.articleTime = (TextView)convertView.findViewById(R.id.articleTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsInfo notice = noticeLst.get(position);
		holder.articleTitle.setText(notice.getArticleTitle());
		holder.articleType.setText(getTypeName(notice.getArticleType()));
		holder.articleTime.setText(getDate(notice.getAddTime()));
		return convertView;
	}

	class ViewHolder{
		TextView articleTitle;
		TextView articleType;
		TextView articleTime;
	}

}
