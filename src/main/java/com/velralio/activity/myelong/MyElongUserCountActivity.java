/*
 * Shows the integration introduction page: initContentView sets the layout, hides the header OK
 * button and sets the header title, while onCreate only calls the base class.
 */
package com.velralio.activity.myelong;

import android.os.Bundle;
import android.view.View;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;

public class MyElongUserCountActivity extends BaseActivity
{
    
    @Override
    protected final void initContentView()
    {
        setContentView(R.layout.myelong_integration);
        
        
        findViewById(R.id.common_head_ok).setVisibility(View.GONE);
        setHeader(R.string.integration_introduction);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
}
