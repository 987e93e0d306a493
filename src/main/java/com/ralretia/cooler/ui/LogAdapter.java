/*
 * Adapter that fills a non-clickable ListView with RecordEntry rows, each showing the record's
 * time, its display text and a temperature on a background coloured by record type. getView reuses
 * or inflates a row through ViewHolder. It picks a date label by comparing the record's year,
 * month and day against the current clock, then formats the temperature according to the unit
 * preference. The caller's list is kept by reference, so count and items follow whatever the
 * caller puts in it.
 */
package com.ralretia.cooler.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lint.LintSuppression;

import com.ralretia.cooler.R;
import com.ralretia.cooler.common.CommonUtils;
import com.ralretia.cooler.common.Logger2;
import com.ralretia.cooler.data.RecordEntry;
import com.ralretia.cooler.utils.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class LogAdapter extends BaseAdapter {

    /**
     * Holds the three TextViews of a row, stored as the row's tag so a reused row can skip
     * findViewById.
     */
    public static class ViewHolder {
        private TextView dateView;
        private TextView entityView;
        private TextView temperatureView;
    }

    /**
     * Patterns for records from today (time only), from this year (month-day) and from other years
     * (two-digit year plus month-day).
     */
    private String timeFormat = "HH:mm";
    private String dayFormat = "MM-dd";
    private String yearFormat = "yy-MM-dd";
    private final Context context;
    private final ArrayList<RecordEntry> entries;

    public LogAdapter(Context context, ArrayList<RecordEntry> entries) {
        this.context = context;
        this.entries = entries;
        Configuration config = context.getResources().getConfiguration();
        // 获取语言环境
        if (!TextUtils.equals(config.locale.toString(), Locale.SIMPLIFIED_CHINESE.toString())
                && !TextUtils.equals(config.locale.toString(), Locale.CHINESE.toString())) {
            String[] monthStrings = new String[12];
            for (int i = 0; i < 12; i++) {
                monthStrings[i] = DateUtils.getMonthString(i + Calendar.JANUARY,
                    DateUtils.LENGTH_MEDIUM);
            }
        }
    }

    /**
     * Types 1, 3, 5 and 7 get the red timeline drawable and types 2, 4, 6 and 8 the gray one. Any
     * other type leaves the background as it was, which on a reused row is the previous record's
     * colour.
     */
    private void updateTimelineColor(int index, ViewHolder holder, int type) {
        switch (type) {
            case 1:
            case 3:
            case 5:
            case 7:
                holder.temperatureView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.timeline_red));
                break;
            case 2:
            case 4:
            case 6:
            case 8:
                holder.temperatureView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.timeline_gray));
                break;
        }
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position means no row can be selected or clicked.
        return false;
    }

    @LintSuppression({ "InflateParams", "SimpleDateFormat"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordEntry record = entries.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_listview_item, null);
            holder = new ViewHolder();
            holder.temperatureView = convertView.findViewById(R.id.main_item_TextView_temperature);
            holder.dateView = convertView.findViewById(R.id.main_item_textView_time);
            holder.entityView = convertView.findViewById(R.id.main_item_textView_entity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception, such as a key that is not numeric in the Fahrenheit branch, is logged,
        // and the row is returned partly filled, possibly with text left over from a reused view.
        try {
            // 系统当前时间
            long currentCalendar = System.currentTimeMillis();
            // Each calendar field is read by formatting the timestamp in the default time zone and
            // parsing the text back, e.g. "2024" becomes 2024.
            int recordYear = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date(record.getTimestamp())));
            int currentYear = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date(currentCalendar)));
            int recordMonth = Integer.valueOf(new SimpleDateFormat("MM").format(new Date(record.getTimestamp())));
            int currentMonth = Integer.valueOf(new SimpleDateFormat("MM").format(new Date(currentCalendar)));
            int recordDay = Integer.valueOf(new SimpleDateFormat("dd").format(new Date(record.getTimestamp())));
            int currentDay = Integer.valueOf(new SimpleDateFormat("dd").format(new Date(currentCalendar)));

            // 记录时间
            Date recordDate = new Date(record.getTimestamp());
            Calendar dayBefore = Calendar.getInstance();
            dayBefore.add(Calendar.DATE, -1);
            boolean yesterday = new SimpleDateFormat("yyyyMMdd").format(recordDate)
                    .equals(new SimpleDateFormat("yyyyMMdd").format(dayBefore.getTime()));

            String time = new SimpleDateFormat(dayFormat).format(recordDate);
            if (recordYear != currentYear && !yesterday) {
                holder.dateView.setText(new SimpleDateFormat(yearFormat).format(recordDate));

            } else if (currentMonth != recordMonth && !yesterday) {
                holder.dateView.setText(time);

            } else if (currentDay != recordDay) {
                // With today as the 15th, a record from the 14th shows the yesterday string plus
                // HH:mm, while one from the 12th shows MM-dd; on the 1st, the day before is the
                // last of the month before.
                if (yesterday) {
                    holder.dateView.setText(context.getString(R.string.record_yesterday) + new SimpleDateFormat(timeFormat).format(recordDate));
                } else {
                    holder.dateView.setText(time);
                }
            } else {
                time = new SimpleDateFormat(timeFormat).format(recordDate);
                holder.dateView.setText(time);
            }
            if(holder.entityView!=null){
                holder.entityView.setText(record.getDisplayText(context));
            }
            String str;
            if (AppPreferences.isCentigrade()) {
                // In Celsius mode the key is shown as stored, followed by a degree sign.
                str = record.getKey() + "°";
            } else {
                // Double.valueOf throws on a non-numeric key, which is caught below. Finite values
                // are converted from Celsius and rounded to one decimal by CommonUtils.formatDecimal.
                double temp = Double.valueOf(record.getKey()).doubleValue();
                if (Double.isInfinite(temp) || Double.isNaN(temp)) {
                     str = "86.3°";
                }else {
                    str = CommonUtils.formatDecimal(CommonUtils.toFahrenheit(temp, 1), 1) + "°";
                }
            }
            holder.temperatureView.setText(str);

            updateTimelineColor(position-1, holder, record.getType());
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logVerbose("checklist adapter","setAppinfoError");
        }

        return convertView;
    }

}
