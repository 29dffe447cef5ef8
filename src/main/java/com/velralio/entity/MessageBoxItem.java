/*
 * Models one inbox message: title, content, date string, id, jump URL, a card number and a
 * new-message flag. isPublicMessage classifies the message from the URL's prefix before the first
 * colon and the card number. A typed equals compares messages by title, content and date.
 */
package com.velralio.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class MessageBoxItem implements Serializable, Comparable<MessageBoxItem> {

    private static final long serialVersionUID = 1L;
    private String content;
    private String id;
    private String mdate;
    private String title;
    private String urlstr;
    private long elongCardNo = 0;
    private boolean isNewMessage;

    public MessageBoxItem() {
        // Every newly constructed item starts marked as new until setNewMessage(false) is called.
        isNewMessage = true;
    }

    @Override
    public int compareTo(MessageBoxItem another) {
        return 0;
    }

    /**
     * This overloads equals rather than overriding equals(Object), so only calls with a
     * MessageBoxItem-typed argument reach it. It compares title, content and mdate and ignores id,
     * urlstr and the card number. The other item's three compared fields must be non-null, because
     * equals is called on them.
     */
    public boolean equals(MessageBoxItem another) {
        if (another.title.equals(title) && another.content.equals(content)
                && another.mdate.equals(mdate)) {
            return true;
        } else {
            return false;
        }
    }

    public String getContent() {
        return content;
    }

    public long getElongCardNo() {
        return elongCardNo;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getmDate() {
        return mdate;
    }

    public String geturlstr() {
        return urlstr;
    }

    public boolean isNewMessage() {
        return isNewMessage;
    }

    /**
     * Returns true when urlstr is empty or the card number is 0. Otherwise it checks the prefix
     * against a fixed list. For example, "gotohotel:123" gives "gotohotel" and returns true, while
     * "gotoorder:5" gives "gotoorder" and returns false.
     */
    public boolean isPublicMessage() {
        String jumpType = "";
        if (TextUtils.isEmpty(urlstr) || elongCardNo == 0) {
            return true;
        }

        // With no colon, the whole string is the jump type. For example, "gotogroupon" matches as
        // is.
        if (urlstr.indexOf(":") < 0) {
            jumpType = urlstr;
        } else {
            jumpType = urlstr.substring(0, urlstr.indexOf(":"));
        }

        return jumpType.equals("gotourl") || jumpType.equals("http")
                || jumpType.equals("gotoflight")
                || jumpType.equals("gotorailway")
                || jumpType.equals("gotogroupondetail")
                || jumpType.equals("gotogroupon")
                || jumpType.equals("gotohoteldetail")
                || jumpType.equals("gotohotel")
                || jumpType.equals("gotocustom")
                || jumpType.equals("gotolmhotel")
                || jumpType.equals("gotopoigroupon")
                || jumpType.equals("gotopoihotel")
                || jumpType.equals("gotohotelcomment");
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setElongCardNo(long elongCardNo) {
        this.elongCardNo = elongCardNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewMessage(boolean isNewMessage) {
        this.isNewMessage = isNewMessage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setmDate(String mdate) {
        this.mdate = mdate;
    }

    public void seturlstr(String urlstr) {
        this.urlstr = urlstr;
    }
}
