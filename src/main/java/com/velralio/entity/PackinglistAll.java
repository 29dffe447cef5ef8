/*
 * Turns a response holding "ErrorCode", "ErrorMessage" and a "packingList" array into a list of
 * PackingListItem objects, one per array element, through that class's JSON constructor. Both
 * constructors start the list empty, and it grows only through parsing or the two add methods.
 * getPackingListItems returns the same list, so changes through it change this object.
 */
package com.velralio.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PackinglistAll {
    private String ErrorCode;
    private String ErrorMessage;

    private List<PackingListItem> packingListItems;

    public static final String TAG = "PackinglistAll";

    /**
     * A JSONException before the list is parsed leaves packingListItems empty. A failure inside
     * the loop keeps the items already parsed.
     */
    public PackinglistAll(JSONObject resp) {
        super();
        packingListItems = new ArrayList<PackingListItem>();
        try {
            this.ErrorCode = resp.getString("ErrorCode");
            this.ErrorMessage = resp.getString("ErrorMessage");
            JSONArray list = resp.getJSONArray("packingList");
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // An element whose own fields fail to parse is still added with default values,
                // because PackingListItem catches its own JSONException.
                PackingListItem item = new PackingListItem(list.getJSONObject(i));
                packingListItems.add(item);
            }
        } catch (JSONException e) {

        }
    }

    public PackinglistAll() {
        super();
        packingListItems = new ArrayList<PackingListItem>();
    }

    /**
     * Appends one item at the end; null is accepted by the list and stored as an entry.
     */
    public void addPackingListItems(PackingListItem item) {
        packingListItems.add(item);
    }

    /**
     * Appends all items in their given order; the argument must not be null.
     */
    public void addPackingListItemsCollection(List<PackingListItem> items) {
        packingListItems.addAll(items);
    }

    public List<PackingListItem> getPackingListItems() {
        return packingListItems;
    }
}
