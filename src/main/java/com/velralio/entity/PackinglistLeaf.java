/*
 * Holds one checkable entry of a category: its name and a checked flag kept as a string that
 * starts as "false". It can be built from plain values or from a JSON object. deepClone returns an
 * independent copy through Java serialization.
 */
package com.velralio.entity;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PackinglistLeaf implements Serializable, Cloneable {
    private String name;

    /**
     * Kept as text, so it holds whatever string the JSON or caller gives; the default "false"
     * lasts only until a constructor or setter overwrites it.
     */
    private String isChecked = "false";

    public static final String TAG = "PackinglistLeaf";

    public PackinglistLeaf(String name, String isChecked) {
        super();
        this.name = name;
        this.isChecked = isChecked;
    }

    public PackinglistLeaf(JSONObject object) {
        super();
        try {
            this.name = object.getString("name");
            // When the key is absent, fastjson's getString returns null, which replaces the
            // "false" default, so isChecked can end up null.
            this.isChecked = object.getString("isChecked");
        } catch (JSONException e) {

        }
    }

    /**
     * The caller receives an Object and must cast it; the copy shares no fields with this leaf
     * beyond immutable strings.
     */
    public Object deepClone() throws IOException, ClassNotFoundException {

        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                arrayOutputStream);
        objectOutputStream.writeObject(this);  //写入

        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(
                arrayOutputStream.toByteArray());
        ObjectInputStream inputStream = new ObjectInputStream(arrayInputStream);

        return inputStream.readObject();  //读取
    }

    public String getIsChecked() {
        return isChecked;
    }

    public String getName() {
        return name;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public void setName(String name) {
        this.name = name;
    }

}
