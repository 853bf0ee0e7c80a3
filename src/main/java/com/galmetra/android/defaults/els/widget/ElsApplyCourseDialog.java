/*
 * Dialog that shows three caller-supplied strings in labeled text views, plus a text view that
 * closes it. The constructor only stores the strings; onCreate sets the layout and initView binds
 * them. The text is therefore set when the dialog is first created and cannot be changed later
 * through this class.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

public class ElsApplyCourseDialog extends Dialog {
    private String time;
    private String people;
    private String view;

    private Context mContext;

    private TextView els_apply_course_del;
    private TextView els_apply_course_time;
    private TextView els_apply_course_people;
    private TextView els_apply_course_view;

    /**
     * Stores the values only; no view exists until onCreate, so nothing is bound here.
     */
    public ElsApplyCourseDialog(Context context, String time, String people, String view) {
        super(context, R.style.comment_dialog);
        this.mContext = context;
        this.time = time;
        this.people = people;
        this.view = view;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because the findViewById lookups there need this layout.
        setContentView(R.layout.els_apply_course_dialog);
        initView();
    }

    private void initView() {
        els_apply_course_time = (TextView) findViewById(R.id.els_apply_course_time);
        els_apply_course_people = (TextView) findViewById(R.id.els_apply_course_people);
        els_apply_course_view = (TextView) findViewById(R.id.els_apply_course_view);
        els_apply_course_del = (TextView) findViewById(R.id.els_apply_course_del);
        // Each string is shown as given; formatting is up to the caller.
        els_apply_course_people.setText(people);
        els_apply_course_time.setText(time);
        els_apply_course_view.setText(view);

        // Tapping this text view is the only close action set here.
        els_apply_course_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
