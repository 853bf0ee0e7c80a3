/*
 * Toggles a developer debug flag stored in preferences under DEBUG_CONFIG. The checkbox starts
 * from the stored value, and each change saves it and returns to the login screen. Tapping the
 * surrounding row flips the checkbox, and the return button also goes back to login.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class DebugConfigActivity extends BaseAppCompatActivity implements View.OnClickListener{

	private Context mContext;
	private CheckBox checkBoxDeveloper;
	private RelativeLayout developerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug_config);
		mContext = this;
		initFinishBtn();
		initView();
	}

	private void initView(){
		developerLayout = (RelativeLayout)findViewById(R.id.debug_config_developer_layout);
		developerLayout.setOnClickListener(this);
		checkBoxDeveloper = (CheckBox)findViewById(R.id.debug_config_developer_radio);
		if(checkBoxDeveloper!=null){
			// Defaults to false when nothing has been saved yet.
			boolean isDebug = TbcSharedpreferences.get("DEBUG_CONFIG", false);
			checkBoxDeveloper.setChecked(isDebug);
			checkBoxDeveloper.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					TbcSharedpreferences.save("DEBUG_CONFIG", isChecked);
					handleBack();
				}
			});
		}

	}

	private void initFinishBtn() {
		TextView returnBtn = (TextView) findViewById(R.id.return_btn);
		if (returnBtn != null) {
			returnBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleBack();
				}
			});
		}
	}

	// 处理返回按钮的逻辑
	private void handleBack() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		// The negative request code means no result comes back; finishing drops this screen so
		// back does not return to it.
		startActivityForResult(intent, -1);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.debug_config_developer_layout:
				if(checkBoxDeveloper!=null){
					// Flipping the box fires the change listener above, so the save happens there,
					// not in this handler.
					checkBoxDeveloper.setChecked(!checkBoxDeveloper.isChecked());
				}
				break;
		}
		// Runs for any view routed here, after the switch.
		handleBack();
	}
}
