/*
 * Fills two flow node views from code once their layout is loaded. Each node is created by the
 * view it will join, given an icon and a label, then added with addNode. The first view gets two
 * blue nodes in call order, and the second gets one gray node.
 */
package com.velralio.test.testui;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;
import com.velralio.utils.inject.InjectView;
import com.velralio.widget.FlowNodeView;

/**
 * 流程节点View
 */
public class FlowNodeViewDemo extends BaseActivity {
    @InjectView(viewId = R.id.flow)
    public FlowNodeView flowView;
    @InjectView(viewId = R.id.flowOneNode)
    public FlowNodeView singleNodeView;

    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_flownodeview);
    }

    @Override
    public final void initViews() {
        FlowNodeView.NodeView nodeView1 = flowView.createNodeView();
        nodeView1.setIconResource(R.drawable.flow_node_blue);
        nodeView1.setLabel("node1");
        flowView.addNode(nodeView1);

        FlowNodeView.NodeView nodeView2 = flowView.createNodeView();
        nodeView2.setIconResource(R.drawable.flow_node_blue);
        nodeView2.setLabel("node2");
        flowView.addNode(nodeView2);

        FlowNodeView.NodeView nodeView3 = singleNodeView.createNodeView();
        nodeView3.setIconResource(R.drawable.flow_node_gray);
        nodeView3.setLabel("node2");
        // The node is marked as the only-node type because singleNodeView holds just this single
        // node.
        nodeView3.setNodeType(FlowNodeView.NodeTypeEnum.ONLYONE_NODE);
        singleNodeView.addNode(nodeView3);
    }

}
