/*
 * Represents a named category and the ordered leaves under it; the JSON constructor reads "name"
 * and builds one PackinglistLeaf per element of "itemList". Leaves can be added one at a time or
 * in bulk, removed by object or by index, or the whole list replaced. deepClone copies the
 * category together with its leaves through Java serialization.
 */
package com.velralio.entity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于表示一个类型和其下面的条目
 *
 */
public class PackinglistCategory implements Serializable, Cloneable {
    private String name;

    private List<PackinglistLeaf> itemList;

    public static final String TAG = "PackinglistCategory";

    /**
     * itemList is assigned only after the name and array lookups succeed, so a JSONException from
     * either leaves itemList null, unlike the other two constructors.
     */
    public PackinglistCategory(JSONObject resp) {
        super();
        try {
            this.name = resp.getString("name");
            JSONArray list = resp.getJSONArray("itemList");
            // A missing array gives size 0, so the category ends with an empty list rather than
            // null.
            int size = list == null ? 0 : list.size();
            itemList = new ArrayList<PackinglistLeaf>();
            for (int i = 0; i < size; i++) {
                PackinglistLeaf leaf = new PackinglistLeaf(list.getJSONObject(i));
                itemList.add(leaf);
            }
        } catch (JSONException e) {

        }
    }

    public PackinglistCategory() {
        super();
        itemList = new ArrayList<PackinglistLeaf>();
    }

    public PackinglistCategory(String name) {
        super();
        this.name = name;
        itemList = new ArrayList<PackinglistLeaf>();
    }

    public void addItem(PackinglistLeaf leaf) {
        itemList.add(leaf);
    }

    public void addItems(List<PackinglistLeaf> list) {
        itemList.addAll(list);
    }

    /**
     * Returns a new category whose leaves are also new instances, produced by writing this object
     * to bytes and reading it back; the caller casts the Object result.
     */
    public Object deepClone() throws IOException, ClassNotFoundException {

        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                arrayOutputStream);
        objectOutputStream.writeObject(this);

        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(
                arrayOutputStream.toByteArray());
        ObjectInputStream inputStream = new ObjectInputStream(arrayInputStream);

        return inputStream.readObject();
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PackinglistLeaf> getItemList() {
        return itemList;
    }

    public String getName() {
        return name;
    }

    /**
     * Removes only the first matching leaf; PackinglistLeaf does not override equals, so a leaf
     * matches only the same instance and a deep-cloned copy is not removed.
     */
    public void removeItem(PackinglistLeaf item) {
        this.itemList.remove(item);
    }

    /**
     * Later leaves shift down by one, so removing index 1 from three leaves moves the old index 2
     * to index 1; an index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public void removeItemAtIndex(int index) {
        this.itemList.remove(index);
    }

    public void setItemList(List<PackinglistLeaf> itemList) {
        this.itemList = itemList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
