/*
 * Lists 78 fixed strings in a ListView and maps a sidebar letter to the first list position whose
 * item starts with that letter. The activity creates the adapter and sets it on the list. getView
 * reuses rows through a holder stored as the row's tag, and getPositionForSection scans the items
 * in order.
 */
package com.velralio.test.testui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.infrastructure.ui.LetterSelectedListener;

public final class SideBarListAdapter extends BaseAdapter implements LetterSelectedListener {
    /**
     * Grouped by first letter, because getPositionForSection returns the first match: 26 letters
     * times 3 gives 78 items.
     */
    private String[] items = {"a", "aa", "aaa", "b", "bb", "bbb", "c", "cc", "ccc", "d", "dd", "ddd", "e", "ee", "eee"
            , "f", "ff", "fff", "g", "gg", "ggg", "h", "hh", "hhh", "i", "ii", "iii", "j", "jj", "jjj"
            , "k", "kk", "kkk", "l", "ll", "lll", "m", "mm", "mmm", "n", "nn", "nnn", "o", "oo", "ooo"
            , "p", "pp", "ppp", "q", "qq", "qqq", "r", "rr", "rrr", "s", "ss", "sss", "t", "tt", "ttt"
            , "u", "uu", "uuu", "v", "vv", "vvv", "w", "ww", "www", "x", "xx", "xxx", "y", "yy", "yyy"
            , "z", "zz", "zzz"};
    private ListViewSideBarDemo demo;

    public SideBarListAdapter(ListViewSideBarDemo demo) {
        this.demo = demo;
    }

    @Override
    public int getPositionForSection(String letter) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].toLowerCase().startsWith(letter.toLowerCase())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.length;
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
        SideBarViewHolder holder = null;
        // A row is inflated and its holder is created only when the list offers no recycled view.
        // Otherwise the holder is taken back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.demo_widget_list_item, null);
            holder = new SideBarViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.widgetName);
            convertView.setTag(holder);
        } else {
            holder = (SideBarViewHolder) convertView.getTag();
        }
        // The bounds check stops a position outside the array from throwing, but such a row keeps
        // whatever label it showed before.
        if (position >= 0 && position <= items.length - 1) {
            holder.label.setText(items[position]);
        }
        return convertView;
    }

    /**
     * Caches the row's label view, so recycled rows skip the findViewById call.
     */
    private final class SideBarViewHolder {
        private TextView label;
    }

}
