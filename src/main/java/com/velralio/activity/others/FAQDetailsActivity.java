/*
 * Shows one FAQ topic as an expandable list: the "idx" extra picks a string array, each question
 * becomes a group and its answer the only child under it, and SimpleExpandableListAdapter binds
 * both through the "text" key.
 */
package com.velralio.activity.others;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FAQDetailsActivity extends BaseActivity {
    private final String tag = "FAQDetailsActivity";

    /**
     * The order must match the titles listed by FAQActivity; a missing "idx" extra falls back to
     * the first entry.
     */
    private static final int[] faqArrayIds = { R.array.faq_train,
    		R.array.faq_point, R.array.faq_creditcard, R.array.faq_others,
    		R.array.faq_customercash };

    protected ExpandableListView expandableListView;
    protected SimpleExpandableListAdapter listAdapter;

    @Override
	protected final void initContentView() {
		setContentView(R.layout.faq_details);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int idx = intent.getIntExtra("idx", 0);
        String title = intent.getStringExtra("title");
        setHeader(title);

        Resources res = getResources();
        String[] faq = res.getStringArray(faqArrayIds[idx]);
        int length = faq.length;

        // the questions
        List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
        // the answers
        List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();

        // The array alternates question and answer, so it is read two at a time and must have an
        // even length; e.g. six strings give three questions.
        for (int i=0; i<length; i+=2) {
            String question = faq[i];
            Map<String, String> curGroupMap = new HashMap<String, String>();
            groupData.add(curGroupMap);
            curGroupMap.put("text", question);

            List<Map<String, String>> children = new ArrayList<Map<String, String>>();
            Map<String, String> curChildMap = new HashMap<String, String>();
            children.add(curChildMap);
            
            curChildMap.put("text", faq[i + 1]);
            
            childData.add(children);
        }

        // Each question row expands to show its single answer row.
        listAdapter = new SimpleExpandableListAdapter(
                this,
                groupData,
                R.layout.faq_question,
                new String[] { "text" },
                new int[] { R.id.faq_question_text },
                childData,
                R.layout.faq_answer,
                new String[] { "text" },
                new int[] { R.id.faq_answer_text });

        expandableListView = (ExpandableListView) findViewById(R.id.faqdetails_list);
        expandableListView.setAdapter(listAdapter);
    }
}
