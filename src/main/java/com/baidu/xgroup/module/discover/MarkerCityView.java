/*
 * Map marker view showing a city's name: each constructor inflates the marker_city_view layout
 * into the view itself and keeps its name text view, and setData copies the city name from a
 * MapCityInfoEntity into it.
 */
package com.baidu.xgroup.module.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.MapCityInfoEntity;

public class MarkerCityView extends LinearLayout{

    public TextView mNameTextView;
    public Context mContext;

    public MarkerCityView(Context context) {
        super(context);
        initView(context);
    }

    public MarkerCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MarkerCityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context){
        this.mContext = context;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        // Inflating with this as the root attaches the layout's views directly to this
        // LinearLayout, so findViewById below finds tv_name.
        LayoutInflater.from(mContext).inflate(R.layout.marker_city_view,this);
        mNameTextView = (TextView) findViewById(R.id.tv_name);
    }

    public void setData(MapCityInfoEntity mapCityInfoEntity){
        // Shows only the city name; the entity's other fields are ignored.
        mNameTextView.setText(mapCityInfoEntity.getCity());
    }
}
