package com.velralio.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class MessageListComparator implements Comparator<MessageBoxItem> {

    /**
     * The pattern has three spaces between date and time, and mdate must match it exactly or
     * parsing fails.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");

    @Override
    public int compare(MessageBoxItem object1, MessageBoxItem object2) {
        int result = 0;
        try {
            Date date1 = formatter.parse(object1.getmDate());
            Date date2 = formatter.parse(object2.getmDate());
            // Items with the same read state sort by date, newest first; otherwise unread items
            // come first.
            if (object1.isNewMessage() && object2.isNewMessage() ||
                    !object1.isNewMessage() && !object2.isNewMessage()) {
                // 新的消息排在前面
                result = Long.compare(date2.getTime(), date1.getTime());
            } else {
                if (object1.isNewMessage()) {
                    result = -1;// 优先显示未读消息
                } else if (object2.isNewMessage()) {
                    result = 1;// 优先显示未读消息
                }
            }

        } catch (ParseException e) {
            // When either date fails to parse, the two items compare as equal.
            e.printStackTrace();
        }

        return result;
    }

}
