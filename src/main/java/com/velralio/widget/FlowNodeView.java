/*
 * Step indicator in which each NodeView inflates an icon, a label and left and right connector
 * lines. addNode appends a node with equal weight. After each add, every node is retyped by
 * position, so the end nodes hide their outward line and a lone node hides both. createNodeView
 * builds a NodeView bound to this container, since NodeView is an inner class.
 */
package com.velralio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.elong.train.R;

import java.util.ArrayList;

/**
 * 流程图节点控件
 */
public class FlowNodeView extends LinearLayout {
    
    /**
     * Holds nodes in add order, parallel to the child views that addNode adds; updateNodeTypes
     * reads positions from this list.
     */
    private ArrayList<NodeView> nodes = new ArrayList<NodeView>();
    
    public FlowNodeView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    public static enum NodeTypeEnum {
        LEFT_NODE, NORMAL_NODE, RIGHT_NODE, ONLYONE_NODE
    }
    
    /**
     * For example, with three nodes, index 0 is LEFT, 1 is NORMAL and 2 is RIGHT. Size is checked
     * first so that a single node becomes ONLYONE, not LEFT.
     */
    private static void updateNodeTypes(ArrayList<NodeView> nodes){
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            NodeView node = nodes.get(i);
            if (size == 1) {
                node.setNodeType(NodeTypeEnum.ONLYONE_NODE);
            } else if (i == 0) {
                node.setNodeType(NodeTypeEnum.LEFT_NODE);
            } else if (i == size - 1) {
                node.setNodeType(NodeTypeEnum.RIGHT_NODE);
            } else {
                node.setNodeType(NodeTypeEnum.NORMAL_NODE);
            }
        }
    }
    
    public final NodeView createNodeView() {
        return new NodeView(getContext());
    }
    
    public final void addNode(NodeView node) {
        if (node != null) {
            nodes.add(node);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Equal weight on every node splits the container's space evenly among them.
            lp.weight = 1.0F;
            node.setLayoutParams(lp);
            addView(node);
            // Every node is retyped because appending changes the previous last node, from RIGHT
            // to NORMAL or from ONLYONE to LEFT.
            updateNodeTypes(nodes);
        }
    }
    
    /**
     * 流程图节点 
     */
    public class NodeView extends RelativeLayout {
        private ImageView icon;
        private TextView label;
        private View leftLine, rightLine;
        
        public NodeView(Context context){
            super(context);
            LayoutInflater.from(getContext()).inflate(R.layout.flow_node, this);
            icon = (ImageView) findViewById(R.id.node_img);
            label = (TextView) findViewById(R.id.node_tv);
            leftLine = findViewById(R.id.leftline);
            rightLine = findViewById(R.id.rightline);
        }
        
        public final void setIconResource(int resId) {
            icon.setImageResource(resId);
        }
        
        /**
         * INVISIBLE keeps the hidden line's layout space, unlike GONE, so node contents keep the
         * same position whatever the type.
         */
        public final void setNodeType(NodeTypeEnum nodeType){
            switch (nodeType) {
            case LEFT_NODE:
                leftLine.setVisibility(View.INVISIBLE);
                rightLine.setVisibility(View.VISIBLE);
                break;
            case NORMAL_NODE:
                leftLine.setVisibility(View.VISIBLE);
                rightLine.setVisibility(View.VISIBLE);
                break;
            case RIGHT_NODE:
                leftLine.setVisibility(View.VISIBLE);
                rightLine.setVisibility(View.INVISIBLE);
                break;
            case ONLYONE_NODE:
                leftLine.setVisibility(View.INVISIBLE);
                rightLine.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
            }
        }
        
        public final void setLabel(String text){
            label.setText(text);
        }
    }
    
}
