/*
 * Shows a list of BuyRecord entries that the launching Intent passes under the extra "key", using
 * PossesserAdapter on a ListView. It makes no network calls and sets no listeners.
 */
package com.midelin.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.midelin.finance.R;
import com.midelin.finance.adapter.PossesserAdapter;
import com.midelin.finance.entity.BuyRecord;

import java.util.ArrayList;

public class PossessDetailActivity extends BaseActivity {

	/**
	 * Kept from getIntent in onCreate so that initData can read the extras afterwards.
	 */
	private Intent intent;
	private ListView possesserListView;
	private ArrayList<BuyRecord> proesserLst; 
	private PossesserAdapter possesserAdapter;
	@Override
   protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_possess_detail);
		intent = getIntent();
		findViewById();
		initData();
		initListener();
		initTitleLayout();
	}

	private void initTitleLayout() {
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
      mTitleMiddleTv.setText("产品持有");
	}

	private void initListener() {
	   
   }

	private void initData() {
	   // The caller must put a serializable ArrayList of BuyRecord under "key"; the cast assumes
	   // that type, and missing extras make getExtras return null.
	   proesserLst = (ArrayList<BuyRecord>) intent.getExtras().getSerializable("key");
	   possesserAdapter = new PossesserAdapter(this, proesserLst);
	   possesserListView.setAdapter(possesserAdapter);
   }
	private void findViewById() {
		possesserListView = (ListView) findViewById(R.id.possesser_lv);
   }
}
