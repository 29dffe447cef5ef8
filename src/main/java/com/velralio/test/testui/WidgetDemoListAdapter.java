/*
 * Lists the demo screen names and opens the matching activity when a row is tapped. getView fills
 * each row from names and attaches a click listener bound to that row's position. The listener
 * turns the name into a class in this package by reflection and starts it from the WidgetMainDemo
 * passed in.
 */
package com.velralio.test.testui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.elong.train.R;

public final class WidgetDemoListAdapter extends BaseAdapter {
    /**
     * The activity serves as the intent's context and also starts the chosen demo.
     */
    private WidgetMainDemo demo;
    /**
     * Each entry must be the simple name of an activity class in com.velralio.test.testui, because a
     * click loads the class by that name.
     */
    private String[] names = {
            "AutoAdjustTextViewDemo"// 自适应文本框示例
            , "CheckableContainerDemo"// 可选中容器
            , "ClearEditTextDemo"// 带删除按钮输入框
            , "ELDatePickerDialogDemo"// 日期选择对话框
            , "FlowNodeViewDemo"// 流程节点视图
            , "HorizontalListViewDemo"// 横向ListView
            , "ListViewSideBarDemo"// ListView 侧边定位条
            , "NumberPickerDemo"// 列表选择控件
            , "SimpleGalleryDemo"// 自定义图片多页显示控件
            , "SuperListViewDemo"// 带header/footer列表
            , "SwitchDemo"// 开关按钮
            , "TabViewDemo"// 页签分页控件
    };

    public WidgetDemoListAdapter(WidgetMainDemo demo) {
        this.demo = demo;
    }

    @Override
    public int getCount() {
        return this.names.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its holder is created only when the list gives no recycled view.
        // Otherwise the holder is read back from the tag set at creation.
        DemoViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.demo_widget_list_item, null);
            holder = new DemoViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.widgetName);
            convertView.setTag(holder);
        } else {
            holder = (DemoViewHolder) convertView.getTag();
        }
        // The bounds check stops an out-of-range position from throwing, but such a row keeps its
        // previous label.
        if (position >= 0 && position <= this.names.length - 1) {
            holder.label.setText(names[position]);
        }
        // A fresh listener is attached on every bind. A recycled row may now show a different
        // position, and the listener it kept would otherwise open the demo for its old position.
        convertView.setOnClickListener(new DemoItemClickListener(position));
        return convertView;
    }

    private final class DemoViewHolder {
        private TextView label;
    }

    /**
     * 点击列表项时按类名打开对应的示例页面
     */
    private final class DemoItemClickListener implements View.OnClickListener {

        /**
         * The position is captured when the row is bound and is checked against names again when
         * tapped.
         */
        private int position;

        DemoItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps are acted on only for a position inside names, e.g. position 10 gives
            // "SwitchDemo".
            if (position >= 0 && position <= names.length - 1) {
                Intent intent = new Intent();
                try {
                    // The full name is the package prefix plus the entry, e.g. "SwitchDemo" gives
                    // com.velralio.test.testui.SwitchDemo.
                    intent.setClass(demo, Class.forName("com.velralio.test.testui." + names[position]));
                } catch (ClassNotFoundException e) {
                }
                demo.startActivity(intent);
            }
        }

    }

}
