/*
 * Builds the map marker view for a school: each constructor inflates the marker layout into this
 * LinearLayout and caches its name TextView, and setData then fills that TextView from a school
 * entity, cutting names longer than ten characters down to their first ten.
 */
package com.baidu.xgroup.module.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.MapSchoolInfoEntity;

/**
 * 地图Marker-大学
 */

public class MarkerSchoolView extends LinearLayout {

    public TextView mNameTextView;
    public Context mContext;

    public MarkerSchoolView(Context context) {
        super(context);
        initView(context);
    }

    public MarkerSchoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarkerSchoolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        // The marker sizes itself to its content in both directions instead of filling a parent.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.marker_school_view, this);

        mNameTextView = (TextView) findViewById(R.id.tv_name);
    }

    public void setData(MapSchoolInfoEntity entity) {

        // Example: a 12-character name keeps characters 0 to 9, while a name of exactly 10 is
        // shown whole. A null name throws NullPointerException here.
        if (entity.getSchoolName().length() > 10) {
            String schoolName = entity.getSchoolName().substring(0, 10);
            mNameTextView.setText(schoolName + "");
        } else {
            mNameTextView.setText(entity.getSchoolName());
        }
    }

}
