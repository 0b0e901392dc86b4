/*
 * Lists five measurements of one WeightRecord in the order weight, fat, water, muscle and bone,
 * each row showing a label, a value and an arrow. Weight and bone mass are shown in kilograms or
 * pounds depending on the application's unit system. The other values get a percent sign, and a
 * value of zero or less shows a dash pair. Row views are cached and reused only if they were built
 * at the current itemHeight.
 */
package com.dorrivio.airscaleble.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivio.airscale.R;
import com.dorrivio.airscaleble.AirscaleApplication;
import com.dorrivio.airscaleble.model.WeightRecord;
import com.dorrivio.airscaleble.util.BodyCalculator;

public class WeighDataAdapter extends BaseAdapter {
    private AirscaleApplication app;
    private Context context;
    private int itemHeight;
    private LayoutInflater inflater;
    /**
     * Read on every getView call, so changes to this record show after the next redraw.
     */
    private WeightRecord record;

    public WeighDataAdapter(Context context2, AirscaleApplication app2, WeightRecord record2) {
        this.context = context2;
        this.app = app2;
        this.record = record2;
        this.inflater = LayoutInflater.from(context2);
    }

    /**
     * notifyDataSetChanged makes getView run again, and rows built at another height fail the
     * holder check and are rebuilt with the new sizes.
     */
    public void setItemHeight(int height) {
        this.itemHeight = height;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A fixed count that matches the five cases in getItem and getView.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        switch (position) {
            case 0:
                return Float.valueOf(this.record.getWeight());
            case 1:
                return Float.valueOf(this.record.getFat());
            case 2:
                return Float.valueOf(this.record.getWater());
            case 3:
                return Float.valueOf(this.record.getMuscle());
            case 4:
                return Float.valueOf(this.record.getBone());
            // Positions outside 0 to 4 return null.
            default:
                return null;
        }
    }

    @Override
    public long getItemId(int pos) {
        return (long) pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        WeighDataItemHolder holder;
        RelativeLayout.LayoutParams params;
        // Starts at 0 so that a position outside the switch falls through to the "- -"
        // placeholder.
        float val = 0.0f;
        if (convertView == null || ((WeighDataItemHolder) convertView.getTag()).itemHeight != this.itemHeight) {
            WeighDataItemHolder holder2 = new WeighDataItemHolder(this);
            convertView = this.inflater.inflate(R.layout.item_weigh_data_list, (ViewGroup) null);
            holder2.paramView = (TextView) convertView.findViewById(R.id.item_weigh_data_param);
            holder2.numView = (TextView) convertView.findViewById(R.id.item_weigh_data_num);
            holder2.toView = (TextView) convertView.findViewById(R.id.item_weigh_data_to);
            // A height of zero keeps the layout's own sizes; a positive height sets the label's
            // height and scales all three fonts.
            if (this.itemHeight > 0) {
                holder2.itemHeight = this.itemHeight;
                params = (RelativeLayout.LayoutParams) holder2.paramView.getLayoutParams();
                params.height = this.itemHeight;
                holder2.paramView.setLayoutParams(params);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, and the math is integer: a height of 90 px
                // gives 90 * 11 / 30 = 33 px for the label and value, and 90 * 2 / 3 = 60 px for
                // the arrow.
                holder2.paramView.setTextSize(0, (float) ((this.itemHeight * 11) / 30));
                holder2.numView.setTextSize(0, (float) ((this.itemHeight * 11) / 30));
                holder2.toView.setTextSize(0, (float) ((this.itemHeight * 2) / 3));
            }
            convertView.setTag(holder2);
            holder = holder2;
        } else {
            holder = (WeighDataItemHolder) convertView.getTag();
        }
        switch (position) {
            case 0:
                holder.paramView.setText(this.context.getString(R.string.MainDisplay_Weight_String));
                val = this.record.getWeight();
                break;
            case 1:
                holder.paramView.setText(this.context.getString(R.string.MainDisplay_Fat_String));
                val = this.record.getFat();
                break;
            case 2:
                holder.paramView.setText(this.context.getString(R.string.MainDisplay_Water_String));
                val = this.record.getWater();
                break;
            case 3:
                holder.paramView.setText(this.context.getString(R.string.MainDisplay_Muscle_String));
                val = this.record.getMuscle();
                break;
            case 4:
                holder.paramView.setText(this.context.getString(R.string.MainDisplay_Bone_String));
                val = this.record.getBone();
                break;
        }
        if (val > 0.0f) {
            // Weight and bone mass are shown in the chosen unit, the rest as percentages
            if (position == 0 || position == 4) {
                // Unit system 1 means kilograms; any other value converts through
                // BodyCalculator.kgToPounds.
                if (this.app.getUnitSystem() == 1) {
                    holder.numView.setText(val + " " + this.context.getString(R.string.public_unit_kg));
                } else {
                    holder.numView.setText(BodyCalculator.kgToPounds(val) + " " + this.context.getString(R.string.public_unit_lb));
                }
            } else {
                holder.numView.setText(val + " %");
            }
        } else {
            holder.numView.setText("- -");
        }
        // The arrow is set on every bind, reused rows included.
        holder.toView.setText(">");
        return convertView;
    }
}
