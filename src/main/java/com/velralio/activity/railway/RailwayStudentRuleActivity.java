/*
 * Shows a static screen of student ticket rules. The layout and header title are set in
 * initContentView, and onCreate adds nothing beyond the base class.
 */
package com.velralio.activity.railway;

import android.os.Bundle;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;

public class RailwayStudentRuleActivity extends BaseActivity
{
    @Override
    protected final void initContentView()
    {
        setContentView(R.layout.railway_student_rule);
        setHeader("学生票规则说明");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
