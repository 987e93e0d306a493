/*
 * Holds one typed history record whose content is a set of values joined by underscores, plus a
 * timestamp, count, status and duration. getKey returns the first joined value for types 1 to 4
 * and the whole content for types 5 to 8. getDisplayText formats a localized string from the later
 * values for types 1 to 4, or a fixed string for 5 to 8, and both methods return an empty string
 * for any other type.
 */
package com.ralretia.cooler.data;

import android.content.Context;

import com.ralretia.cooler.R;

public class RecordEntry {
    private String content;
    private long timestamp;
    private int status;
    private int count;
    private int type;
    /**
     * Also used as the split pattern when reading content back, so a joined value that itself
     * contains an underscore shifts every later token.
     */
    private String separator="_";
    
    private long duration;
    
    /**
     * Joins the values in order with the separator and stamps the current time. For example, (3,
     * "a", "b", "c") gives content "a_b_c", null values become "null", and no values give empty
     * content.
     */
    public RecordEntry(int type, Object ...values){
        content = "";
        int totalLength = values.length;
        int loopTime=0;
        for(Object obj : values){
            loopTime++;
            if(loopTime == totalLength) {
                content += obj;
            } else {
                content += obj + separator;
            }
        }
        timestamp = System.currentTimeMillis();
        this.type = type;
    }
    
    /**
     * Restores a stored record; timestamp must be a decimal long, or Long.valueOf throws
     * NumberFormatException.
     */
    public RecordEntry(int type, String timestamp, String content) {
        this.type = type;
        this.content = content;
        this.timestamp = Long.valueOf(timestamp);
    }

    public String getDisplayText(Context context) {
        String display="";
        // Types 1 and 2 need at least two tokens and types 3 and 4 need at least three; types 3
        // and 4 share one format string.
        if(type == 1){
            String[] temp = content.split(separator);
            display = context.getResources().getString(R.string.record_type_1_1, temp[1]);
        }else if(type == 2){
            String[] url = content.split(separator);
            display = context.getResources().getString(
                    R.string.record_type_2_1, url[1]);
        }else if(type == 3){
            String[] str = content.split(separator);
            display = context.getResources().getString(R.string.record_type_3_1, str[1],str[2]);
        }else if(type == 4){
            String[] str = content.split(separator);
            display = context.getResources().getString(R.string.record_type_3_1, str[1],str[2]);
        }else if (type == 5) {
            display = context.getResources().getString(R.string.record_type_5);
        }else if (type == 6) {
            display = context.getResources().getString(R.string.record_type_6);
        }else if (type == 7) {
            display = context.getResources().getString(R.string.record_type_7);
        }else if (type == 8) {
            display = context.getResources().getString(R.string.record_type_8);
        }
        return display;
        
    }
    
    public int getCount() {
        return count;
    }

    public long getDuration() {
        return duration;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getKey() {
        String key="";
        if(type == 1){
            key = content.split(separator)[0];
        }else if(type == 2){
            key = content.split(separator)[0];
        } else if(type == 3) {
            key = content.split(separator)[0];
        } else if(type == 4) {
            key = content.split(separator)[0];
        } else if(type == 5) {
            key = content;
        }else if (type == 6) {
            key = content;
        }else if (type == 7) {
            key = content;
        }else if (type == 8) {
            key = content;
        }
        return key;
    }
    
    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
    
    public void setCount(int count) {
        this.count = count;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
