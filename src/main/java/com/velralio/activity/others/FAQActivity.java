/*
 * Lists the FAQ topic titles from the faq_titles array, and tapping one opens FAQDetailsActivity
 * with the row position and title. The list view is found in initContentView and must already
 * exist when onCreate attaches the adapter.
 */
package com.velralio.activity.others;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;

public class FAQActivity extends BaseActivity implements OnItemClickListener {
    private final String tag = "FAQActivity";

    protected ListView listView;
    protected ArrayAdapter adapter;
    protected String[] titles;

    @Override
	protected final void initContentView() {
		setContentView(R.layout.common_blocklist);
        this.listView = (ListView) findViewById(R.id.blocklist_list);
    }

    @Override
    public final void releaseViews() {
        this.listView = null;
        this.adapter = null;
        this.titles = null;
        super.releaseViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setHeader(R.string.setting_help);

		Resources res = getResources();
		titles = res.getStringArray(R.array.faq_titles);

        this.adapter = new ArrayAdapter<String>(this, R.layout.blocklist_item, R.id.blocklist_item_text, titles);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (parent == this.listView) {
            Intent intent = new Intent(this, FAQDetailsActivity.class);
            // FAQDetailsActivity uses this position as an index into its own array table, so
            // faq_titles must list topics in the same order and hold no more entries than that
            // table.
            intent.putExtra("idx", position);
            intent.putExtra("title", titles[position]);
            startActivity(intent);
        }
    }
}
