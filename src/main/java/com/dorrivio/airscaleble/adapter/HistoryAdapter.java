/*
 * Lists one row per day of a selected month, showing that day's body measurements. The month
 * starts at the one returned by DateUtils.getDateOffset with offset 0, and previousMonth and
 * nextMonth move it while rebuilding the list from the application's measurement map. getView
 * reuses a row view only when it was built with the current row height and text size. It shows
 * weight and bone mass in kilograms or pounds according to the application's unit system.
 */
package com.dorrivio.airscaleble.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.AirscaleApplication;
import com.dorrivio.airscaleble.model.CalendarDate;
import com.dorrivio.airscaleble.model.WeightRecord;
import com.dorrivio.airscaleble.util.BodyCalculator;
import com.dorrivio.airscaleble.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryAdapter extends BaseAdapter {
    private AirscaleApplication app;
    private int itemHeight;
    /**
     * Holds WeightRecord objects, one per day, with index 0 being day 1.
     */
    private List items = new ArrayList();
    private LayoutInflater inflater;
    /**
     * Runs from 1 to 12; previousMonth and nextMonth wrap it across years.
     */
    private int month;
    private float textSize;
    private int year;

    public HistoryAdapter(Context context, AirscaleApplication app2) {
        this.app = app2;
        this.inflater = LayoutInflater.from(context);
        CalendarDate date = DateUtils.getDateOffset(context, 0);
        this.year = date.getYear();
        this.month = date.getMonth();
        loadItems();
    }

    // One entry per day of the current month; days without a measurement get an empty record
    private void loadItems() {
        // Cleared first because this runs again on every month change, and would otherwise append
        // the new month after the old one.
        this.items.clear();
        // Maps date keys to WeightRecords; days absent from the map get placeholder records below.
        Map datas = this.app.getMeasurements();
        for (int i = 0; i < DateUtils.daysInMonth(this.year, this.month); i++) {
            // The key joins the numbers with "-", e.g. year 2023, month 1, day 12 gives
            // "2023-1-12".
            String key = "" + this.year + "-" + this.month + "-" + (i + 1);
            if (datas.containsKey(key)) {
                this.items.add(datas.get(key));
            } else {
                // Only the date is set on this record; getView prints a value only when it is
                // above zero.
                WeightRecord record = new WeightRecord();
                record.setYear(this.year);
                record.setMonth(this.month);
                record.setDay(i + 1);
                this.items.add(record);
            }
        }
    }

    public int getYear() {
        return this.year;
    }

    /**
     * notifyDataSetChanged makes getView run again, and rows built with another size fail the
     * holder check and are rebuilt.
     */
    public void setTextSize(float textSize2) {
        this.textSize = textSize2;
        notifyDataSetChanged();
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
        notifyDataSetChanged();
    }

    public int getMonth() {
        return this.month;
    }

    /**
     * Example: January 2023 steps back to December 2022; the list is reloaded before the notify,
     * so getView reads the new month.
     */
    public void previousMonth() {
        if (this.month == 1) {
            this.year--;
            this.month = 12;
        } else {
            this.month--;
        }
        loadItems();
        notifyDataSetChanged();
    }

    public void nextMonth() {
        if (this.month == 12) {
            this.year++;
            this.month = 1;
        } else {
            this.month++;
        }
        loadItems();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Ids equal row positions, which are the day of the month minus one.
     */
    @Override
    public long getItemId(int pos) {
        return (long) pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        DataItemHolder holder;
        // A recycled row is reused only if its holder matches the current itemHeight and textSize,
        // because the sizes are applied only when a row is inflated.
        if (convertView == null || ((DataItemHolder) convertView.getTag()).itemHeight != this.itemHeight || ((DataItemHolder) convertView.getTag()).textSize != this.textSize) {
            DataItemHolder holder2 = new DataItemHolder(this);
            convertView = this.inflater.inflate(R.layout.item_dataall_list, (ViewGroup) null);
            holder2.layout = (LinearLayout) convertView.findViewById(R.id.item_dataall_layout);
            holder2.dateView = (TextView) convertView.findViewById(R.id.item_dataall_date);
            holder2.weightView = (TextView) convertView.findViewById(R.id.item_dataall_weight);
            holder2.fatView = (TextView) convertView.findViewById(R.id.item_dataall_fat);
            holder2.waterView = (TextView) convertView.findViewById(R.id.item_dataall_water);
            holder2.muscleView = (TextView) convertView.findViewById(R.id.item_dataall_muscle);
            holder2.boneView = (TextView) convertView.findViewById(R.id.item_dataall_bone);
            // A height of 0 keeps the layout's own height; the width of -1 is MATCH_PARENT.
            if (this.itemHeight != 0) {
                holder2.itemHeight = this.itemHeight;
                holder2.layout.setLayoutParams(new LinearLayout.LayoutParams(-1, this.itemHeight));
            }
            // TextView.setTextSize(float) takes scaled-pixel units, and a size of 0 leaves the
            // layout's own sizes.
            if (this.textSize != 0.0f) {
                holder2.textSize = this.textSize;
                holder2.dateView.setTextSize(this.textSize);
                holder2.weightView.setTextSize(this.textSize);
                holder2.fatView.setTextSize(this.textSize);
                holder2.waterView.setTextSize(this.textSize);
                holder2.muscleView.setTextSize(this.textSize);
                holder2.boneView.setTextSize(this.textSize);
            }
            convertView.setTag(holder2);
            holder = holder2;
        } else {
            holder = (DataItemHolder) convertView.getTag();
        }
        WeightRecord record = (WeightRecord) this.items.get(position);
        int month2 = record.getMonth();
        int day = record.getDay();
        StringBuilder sb = new StringBuilder();
        // Pads the month and the day to two digits, e.g. month 3 and day 7 give "03 - 07".
        sb.append(month2 < 10 ? (Object) ("0" + month2) : (Object) Integer.valueOf(month2)).append(" - ");
        holder.dateView.setText(sb.append(day < 10 ? (Object) ("0" + day) : (Object) Integer.valueOf(day)).toString());
        if (record.getWeight() > 0.0f) {
            // Unit system 1 shows kilograms; any other value converts with
            // BodyCalculator.kgToPounds.
            if (this.app.getUnitSystem() == 1) {
                holder.weightView.setText(new StringBuilder().append(record.getWeight()).append(this.app.getString(R.string.public_unit_kg)).toString());
            } else {
                holder.weightView.setText(new StringBuilder().append(BodyCalculator.kgToPounds(record.getWeight())).append(this.app.getString(R.string.public_unit_lb)).toString());
            }
        } else {
            holder.weightView.setText("");
        }
        // Fat, water and muscle print the raw float with a percent sign, e.g. 22.5 gives "22.5%".
        if (record.getFat() > 0.0f) {
            holder.fatView.setText(record.getFat() + "%");
        } else {
            holder.fatView.setText("");
        }
        if (record.getWater() > 0.0f) {
            holder.waterView.setText(record.getWater() + "%");
        } else {
            holder.waterView.setText("");
        }
        if (record.getMuscle() > 0.0f) {
            holder.muscleView.setText(record.getMuscle() + "%");
        } else {
            holder.muscleView.setText("");
        }
        // Bone mass follows the same unit rule as weight.
        if (record.getBone() > 0.0f) {
            if (this.app.getUnitSystem() == 1) {
                holder.boneView.setText(new StringBuilder().append(record.getBone()).append(this.app.getString(R.string.public_unit_kg)).toString());
            } else {
                holder.boneView.setText(new StringBuilder().append(BodyCalculator.kgToPounds(record.getBone())).append(this.app.getString(R.string.public_unit_lb)).toString());
            }
        } else {
            holder.boneView.setText("");
        }
        return convertView;
    }
}
