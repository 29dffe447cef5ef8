/*
 * Starts TabHomeActivity from the pager adapter's context with the boolean extra isFromGuid set to
 * true.
 */
package com.dp.android.widget;

import android.content.Intent;
import android.view.View;

import com.velralio.activity.others.TabHomeActivity;

final class GuidStartClickListener implements View.OnClickListener {
    final GuidPagerAdapter pagerAdapter;

    GuidStartClickListener(GuidPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(pagerAdapter.context, TabHomeActivity.class);
        intent.putExtra("isFromGuid", true);
        pagerAdapter.context.startActivity(intent);
        if (pagerAdapter.pageListener != null) {
            GuidPagerAdapter.PageListener listener = pagerAdapter.pageListener;
        }
    }
}
