/*
 * Layout hosting an XBanner carousel that pages through banner images fetched from the repository.
 * Each constructor inflates the banner layout and configures the carousel through initView, which
 * also installs the adapter that binds each page. init() must be called afterwards to request the
 * banner list; its success callback hands the entities to XBanner. When a page is bound, the
 * adapter logs an analytics event, makes the image open the entity's content URL on click, and
 * loads the picture with Glide.
 */
package com.baidu.xgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.BannerEntity;
import com.baidu.xgroup.data.net.response.BannerListEntity;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.util.JumpUtils;
import com.baidu.xgroup.util.imageloader.GlideApp;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout {
    public XBanner mXBanner;
    public Context mContext;

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The success callback writes to mXBanner, so initView must already have run, which every
     * constructor guarantees. On error the callback does nothing, and the banner keeps whatever
     * data it already had.
     */
    public void init() {
        RepositoryProvider.generateTingRepository()
                .getTingBanner()
                .subscribe(new BaseObserver(new Callback<BannerListEntity>() {
                    @Override
                    public void onSuccess(BannerListEntity response) {
                        List<BannerEntity> bannerList = new ArrayList<>();
                        // Copies each entity's image URL into its banner URL field before the list
                        // reaches XBanner. An empty activity list yields an empty banner list.
                        for (BannerEntity entity : response.getActivities()) {
                            entity.setBannerUrl(entity.getImgUrl());
                            bannerList.add(entity);
                        }
                        mXBanner.setBannerData(R.layout.banner_content_view, bannerList);
                    }

                    @Override
                    public void onError(int code, String errorInfo) { }
                }));
    }

    public void initView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        // mContext is kept because the adapter below needs it later for analytics, navigation and
        // Glide.
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.banner_layout_layout, this);
        mXBanner = (XBanner) this.findViewById(R.id.xbanner);

        mXBanner.setAllowUserScrollable(true);
        //一个图时设置显示导航点
        mXBanner.setShowIndicatorOnlyOne(false);
        //是否支持循环
        mXBanner.setHandLoop(true);

        //设置adapter
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // This fires on each page bind rather than on a tap.
                AnalyticManager.onEvent(mContext, "tingtong_banner");
                final BannerEntity bannerEntity = (BannerEntity) model;
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toBannerLandingPageActivity(mContext, bannerEntity.getContentUrl());
                    }
                });
                GlideApp.with(mContext).load(((BannerEntity) model).getXBannerUrl()).into(imageView);
            }
        });
    }
}
