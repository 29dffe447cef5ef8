/*
 * Holds one packing-list entry: a name, three integer flags and an ordered list of
 * PackinglistCategory objects, each of which holds PackinglistLeaf entries. The JSON constructor
 * fills the fields and builds one category per element of the "categoryList" array by passing that
 * element to the category's own JSON constructor, so parsing flows from item to category to leaf.
 * Every constructor starts categoryList as a new empty list, so the add methods work at once;
 * setCategoryList can later replace it with the caller's list. deepClone copies the whole tree
 * through Java serialization, so every nested type must be serializable.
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

public class PackingListItem implements Serializable, Cloneable {
    private String name;

    /**
     * Stays 0 unless the JSON or a setter supplies another value; isFix and color follow the same
     * rule.
     */
    private int isAlwaysUsed = 0;

    private int isFix = 0;

    private int color = 0;

    private List<PackinglistCategory> categoryList;

    public static final String TAG = "PackingListItem";

    /**
     * Fields are read in order. A JSONException stops the rest, so fields after it keep their
     * defaults, and categoryList stays empty if the failure comes before it is filled.
     */
    public PackingListItem(JSONObject resp) {
        super();
        // Created before the try, so the list is non-null even when parsing stops early.
        categoryList = new ArrayList<PackinglistCategory>();
        try {
            this.name = resp.getString("name");
            String always = resp.getString("isAlwaysUsed");
            // A missing or blank value keeps the default, so " " leaves 0 while "2" becomes 2; a
            // non-numeric string makes Integer.parseInt throw NumberFormatException, which is not
            // a JSONException and so passes to the caller.
            if (always != null && !always.trim().equals("")) {
                this.isAlwaysUsed = Integer.parseInt(always);
            }
            String fix = resp.getString("isFix");
            if (fix != null && !fix.trim().equals("")) {
                this.isFix = Integer.parseInt(fix);
            }
            String color = resp.getString("color");
            if (color != null && !color.trim().equals("")) {
                this.color = Integer.parseInt(color);
            }

            // If getJSONArray returns null, the category list stays empty.
            JSONArray list = resp.getJSONArray("categoryList");
            int size = list == null ? 0 : list.size();
            for (int i = 0; i < size; i++) {
                // Each element is handed to PackinglistCategory's JSON constructor, which parses
                // its own leaves, and categories are appended in array order.
                PackinglistCategory category = new PackinglistCategory(list.getJSONObject(i));
                categoryList.add(category);
            }
        } catch (JSONException e) {

        }
    }

    public PackingListItem() {
        super();
        categoryList = new ArrayList<PackinglistCategory>();
    }

    public PackingListItem(String name, int isAlwaysUsed, int isFix, int color) {
        super();
        this.name = name;
        this.isAlwaysUsed = isAlwaysUsed;
        this.isFix = isFix;
        this.color = color;
        categoryList = new ArrayList<PackinglistCategory>();
    }

    /**
     * Appends every given category in order after any already present; the argument must not be
     * null, since addAll on null throws NullPointerException.
     */
    public void addCategories(List<PackinglistCategory> categories) {
        categoryList.addAll(categories);
    }

    public void addCategory(PackinglistCategory category) {
        categoryList.add(category);
    }

    /**
     * Writes this item to a byte array and reads it back, so the returned object and all its
     * categories and leaves are new instances sharing nothing with this one; the caller must cast
     * the Object result, and a non-serializable object anywhere in the tree raises IOException.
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
     * Returns the stored list itself, so a caller's changes to it change this item.
     */
    public List<PackinglistCategory> getCategoryList() {
        return categoryList;
    }

    public int getColor() {
        return color;
    }

    public int getIsAlwaysUsed() {
        return isAlwaysUsed;
    }

    public int getIsFix() {
        return isFix;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the given list by reference; after setting null, addCategory and addCategories throw
     * NullPointerException.
     */
    public void setCategoryList(List<PackinglistCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setIsAlwaysUsed(int isAlwaysUsed) {
        this.isAlwaysUsed = isAlwaysUsed;
    }

    public void setIsFix(int isFix) {
        this.isFix = isFix;
    }

    public void setName(String name) {
        this.name = name;
    }
}
