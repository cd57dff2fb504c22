/*
 * Offers two rows, and each row opens its own password screen: one for the transaction password,
 * one for the account password. The findViewById helper must run before initListener, because the
 * listeners are attached to the rows it looks up.
 */
package com.midelin.finance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.midelin.finance.R;

public class PassageManageActivity extends BaseActivity {

	private LinearLayout transactionPassage;
	private LinearLayout accountPassage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_passage_manage);
		findViewById();
		initData();
		initListener();
		initTitleLayout();
	}

	private void initTitleLayout() {
		mTitleLeftIbtn.setBackgroundResource(R.drawable.back_btn);
		mTitleMiddleTv.setText("密码管理");
	}

	private void initListener() {
		// Each tap starts a new screen without extras or a result request, so this screen stays
		// beneath it and shows again when the user goes back.
		transactionPassage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PassageManageActivity.this, TransactionPassageActivity.class);
				startActivity(intent);
			}
		});
		accountPassage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PassageManageActivity.this, AccountPassageActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initData() {
	}

	private void findViewById() {
		transactionPassage = (LinearLayout) findViewById(R.id.transaction_passage);
		accountPassage = (LinearLayout) findViewById(R.id.account_passage);
	}

}
