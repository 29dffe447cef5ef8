/*
 * A LinearLayout that keeps its Context and an initially empty list of NodeView items, and defines
 * an enum of four node kinds.
 */
package com.velralio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velralio.widget.FlowNodeView.NodeView;

import java.util.ArrayList;

public class CustomNodeProgressView extends LinearLayout {
    private Context context;
    private ArrayList<NodeView> nodeViews;

    public CustomNodeProgressView(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        nodeViews = new ArrayList<>();
    }

    /**
     * A public nested enum, so callers refer to it as CustomNodeProgressView.NodeTypeEnum.
     */
    public enum NodeTypeEnum{
        LEFT_NODE,
        NORMAL_NODE,
        RIGHT_NODE,
        ONLYONE_NODE
    }

}
