/*
 * Lets the user edit a group name that arrives in the GROUP_NAME extra and hands the edited text
 * back to the caller as an activity result. onCreate loads the layout, stores the old name and
 * then wires the views, so mOldName is set before any listener reads it. Cancel closes without
 * setting a result. Save returns RESULT_OK with the new name only when it differs after trimming,
 * then closes.
 */
package com.galmetra.android.defaults.eim.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

public class EimModifyGroupNameActivity extends BaseAppCompatActivity {

    private String mOldName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eim_modify_groupname);
        initData();
        initComponents();
    }

    private void initData() {
        Intent intent = getIntent();
        mOldName = intent.getStringExtra("GROUP_NAME");
    }

    private void initComponents() {
        final EditText editText = (EditText) findViewById(R.id.eim_modify_group_name_edit_et);
        if (editText != null) {
            editText.setText(mOldName);
        }

        TextView cancelBtn = (TextView) findViewById(R.id.return_btn);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        TextView saveBtn = (TextView) findViewById(R.id.right_btn);
        if (saveBtn != null) {
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText != null) {
                        String newName = editText.getText().toString();
                        // Both sides are trimmed before comparing, so "Team " against "Team"
                        // counts as unchanged and no result is set; when they differ, the
                        // untrimmed text is what gets returned.
                        if (!newName.trim().equals(mOldName.trim())) {
                            handleBack(newName);
                        }
                        // Closing happens whether or not a result was set; without setResult the
                        // caller receives RESULT_CANCELED.
                        finish();
                    }
                }
            });
        }

    }

    private void handleBack(final String groupName) {
        Intent intent = new Intent(this, EimChatSettingActivity.class);
        intent.putExtra("GROUP_NAME", groupName);
        setResult(RESULT_OK, intent);
    }
}
