/*
 * Shows a map of nearby users, or of school, city and province markers, and handles location
 * permission, the choice between real-time and school location mode, and a once-a-day match
 * suggestion. onResume and onHiddenChanged both run startUpCheckPermissionOrLocation, which picks
 * the mode, asks the presenter for the user's profile and starts location requests.
 * MyLocationListenner stores each fix, reports it and can recenter the map once. Each settled map
 * move, filter change or refresh sends the map center, filter and zoom level to the presenter, and
 * onGetMatchMarkerListResult passes the reply to putMarkerOnBaiduMap. User markers are cached in
 * three collections that must stay aligned by uid and index, capped at MAX_USER_MARKER_SIZE.
 */
package com.baidu.xgroup.module.discover;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseFragment;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.BellSimilarUserEntity;
import com.baidu.xgroup.data.net.response.GPSPointEntity;
import com.baidu.xgroup.data.net.response.MapFilterConditionEntity;
import com.baidu.xgroup.data.net.response.MapUserInfoEntity;
import com.baidu.xgroup.data.net.response.MatchMarkerEntity;
import com.baidu.xgroup.data.net.response.SchoolEntity;
import com.baidu.xgroup.data.net.response.SettingOpenEntity;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.util.JumpPermissionManager;
import com.baidu.xgroup.util.JumpUtils;
import com.baidu.xgroup.util.LogUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.util.ToastUtils;
import com.baidu.xgroup.view.CommonCenterDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 地图发现
 */
public class DiscoverFragment extends BaseFragment<DiscoverContract.Presenter>
        implements DiscoverContract.View, SensorEventListener {

    /**
     * Used as the accuracy circle's fill and stroke colors in MyLocationConfiguration. As an ARGB
     * int, 0 is fully transparent, so the circle around the own-location icon is not drawn
     * visibly.
     */
    public static final int accuracyCircleFillColor = 0;
    public static final int accuracyCircleStrokeColor = 0;
    /**
     * Limit on cached user markers. Once userOverlayOptionList holds this many, adding a new uid
     * first drops index 0 from all three caches, so the oldest entry goes first.
     */
    public static final int MAX_USER_MARKER_SIZE = 500;
    public static final String PERMISSION_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String PERMISSION_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so results
     * from other requests are ignored.
     */
    public static final int REQUEST_CODE_REQUEST_PERMISSION_MAP_LOCATION = 100;
    public static final String[] LOCATION_PERMISSIONS = new String[] {PERMISSION_FINE_LOCATION, PERMISSION_COARSE_LOCATION};
    /**
     * With the end value, gives an inclusive window of hours 21 to 23 in
     * isInSuggestMatchPeopleTimeRange. For example 23:59 reads as hour 23 and passes, but 00:10
     * reads as hour 0 and fails.
     */
    public static final int SUGG_MATCH_PEOPLE_HOUR_RANGE_BEGIN = 21;
    public static final int SUGG_MATCH_PEOPLE_HOUR_RANGE_END = 23;
    /**
     * Asset name read from the customConfigdir asset folder and copied into the app's files
     * directory by setMapCustomFile.
     */
    public static final String CUSTOM_MAP_FILE_NAME = "custom_map_config.json";

    public MapView mMapView = null;
    public BaiduMap baiduMap;
    public LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    public UserDetailDialog mUserDetailDialog;
    /**
     * A value of 0.0 here and in mCurrentLon means no fix has arrived yet;
     * startUpCheckPermissionOrLocation checks that both are non-zero before recentering on them.
     */
    public double mCurrentLat = 0.0;
    public double mCurrentLon = 0.0;
    public AppUserInfoEntity mAppUserInfoEntity;
    public SensorManager mSensorManager;
    /**
     * Set in onMapStatusChangeStart when the change comes from a gesture, and read and cleared in
     * onMapStatusChangeFinish to choose between throttled and unconditional refreshes.
     */
    public boolean isMapStatusChangedByGuester;
    public boolean isFragmentHidden;
    /**
     * Holds -1 until the first finished map change. It is used to detect zoom changes and to scale
     * the move-distance threshold of 10 metres per level.
     */
    public int mMapCurrentLevel;
    /**
     * One-shot flag. The location listener recenters on the next fix only while it is true, then
     * clears it, so later fixes do not move a map the user has panned.
     */
    public boolean mLocationListenerNeedChangeMapCenter;
    public LinearLayout llLocationPrivacy;
    public TextView tvGoSet;
    public MapSearchDialog mMapSearchDialog;

    // marker
    public int mCurrentMarkerType;
    /**
     * Caches keyed by uid. usedUserIdList and userOverlayOptionList are parallel lists where index
     * i of both describes the same user, and this map holds that user's data. Every add, evict and
     * filter step changes all three together so indexOf on the id list can be used as an overlay
     * index.
     */
    public Map<String, MapUserInfoEntity> userIdInfoEntityMap;
    public List<String> usedUserIdList;
    public List<OverlayOptions> userOverlayOptionList;

    // 附近的人筛选dialog
    public ConditionFilterDialog mConditionFilterDialog;
    /**
     * Loaded from preferences in initView or set to defaults. It is updated in place by the filter
     * dialog and sent with every marker request.
     */
    public MapFilterConditionEntity filterConditionEntity;

    // 是否为实时位置模式
    public boolean isRealTimeLocModeOpen;
    /**
     * With mLayoutBottomLeftBottom, the two halves of the mode switch. Their backgrounds are
     * swapped in onChangeRealTimeLocModeSchoolLocModeResult to show which mode is active.
     */
    public LinearLayout mLayoutBottomLeftUp;
    public LinearLayout mLayoutBottomLeftBottom;
    // 自己头像
    public BitmapDescriptor mCurrentMarker;
    /**
     * Snapshot of isGrantedLocationPermission taken in onPause and when hidden.
     * startUpCheckPermissionOrLocation compares against it to see whether permission was newly
     * granted while the page was away.
     */
    public boolean isGrantedLocationPermissionOld;
    /**
     * Set to true by hasBaiduMapLocationPermission or a successful permission result, and set to
     * false only on a denied permission result.
     */
    public boolean isGrantedLocationPermission;
    // 是否首次进入地图
    public boolean isFirstInMap;
    // 最佳交友按钮
    public ImageButton mMatchButton;
    /**
     * Local copy of the server-side bell switch. It starts true, is replaced by
     * onGetSettingOpenStatusResult and is flipped only after onSetUserMatchBellResult confirms a
     * change.
     */
    public boolean mUserMatchBellOpenStatus;
    /**
     * Base point for the gesture refresh threshold. It is written by each location fix and by each
     * gesture-driven marker request.
     */
    public GPSPointEntity mMapViewCenterGPSEntity;
    /**
     * The user's school coordinates, taken from the profile. While this is null, no self marker is
     * drawn and the school-location button does nothing.
     */
    public GPSPointEntity mUserSchoolGPSEntity;
    public MatchBellDialog mMatchBellDialog;
    public CommonCenterDialog mOpenLocationPermissonDialog;
    public BeginnerGuideDiscoverDialog mBeginnerDialog;
    /**
     * Pixel height passed to the beginner guide dialog; it stays 0 if the platform dimension
     * cannot be found.
     */
    public int mStatusBarHeight;

    // 上次请求定位的时间
    public long lastRequestLocationTime;

    /**
     * The argument bundle is empty; it only gives the fragment a non-null arguments object.
     */
    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        Fragment fragment = new DiscoverFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.discover_fragment;
    }

    @Override
    public DiscoverContract.Presenter createPresenter() {
        return new DiscoverPresenter(this);
    }

    /**
     * Sets up state, the map and the dialogs. initBaiduMapView must run before any later step that
     * reads mMapView or baiduMap. The filter dialog's callback depends on the three marker caches
     * being created first.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mCurrentMarkerType = 1;
        mUserMatchBellOpenStatus = true;
        isGrantedLocationPermission = false;
        isRealTimeLocModeOpen = false;
        isFirstInMap = true;
        isFragmentHidden = false;
        userIdInfoEntityMap = new HashMap<>();
        usedUserIdList = new ArrayList<>();
        userOverlayOptionList = new ArrayList<>();
        isMapStatusChangedByGuester = false;
        mMapCurrentLevel = -1;
        // 首次定位成功后移动地图中心
        mLocationListenerNeedChangeMapCenter = true;
        // A saved filter from an earlier session wins; otherwise the defaults are ages 16 to 35,
        // both genders and no medal-only restriction.
        filterConditionEntity = SharedPreferenceTools.getInstance().getMapFilterCondition();
        if (filterConditionEntity == null) {
            filterConditionEntity = new MapFilterConditionEntity();
            filterConditionEntity.setStartAge(16);
            filterConditionEntity.setEndAge(35);
            filterConditionEntity.setChoosedMale(true);
            filterConditionEntity.setChoosedFemale(true);
            filterConditionEntity.setOnlySeeMedal(false);
        }

        initBaiduMapView();

        // 位置隐私说明
        llLocationPrivacy = (LinearLayout) findViewById(R.id.location_privacy);
        // Setting even a null click listener makes the overlay clickable, so taps on the privacy
        // notice are consumed instead of reaching the map underneath.
        llLocationPrivacy.setOnClickListener(null);
        tvGoSet = (TextView) findViewById(R.id.tv_go_set);
        tvGoSet.setOnClickListener(this);
        // The privacy notice is shown on the first launch only; the flag is saved right away, so
        // later launches show it only when the permission check finds no permission.
        if (!SharedPreferenceTools.getInstance().isShowedLocationPricacy()) {
            llLocationPrivacy.setVisibility(View.VISIBLE);
            SharedPreferenceTools.getInstance().setShowedLocationPrivacy();
        }

        // 搜索
        ImageButton btSearch = (ImageButton) findViewById(R.id.bt_search);
        // 最佳交友
        mMatchButton = (ImageButton) findViewById(R.id.bt_match);
        // 筛选
        ImageButton btFilter = (ImageButton) findViewById(R.id.bt_filter);
        // 学校定位
        ImageButton btSchoolLocation = (ImageButton) findViewById(R.id.bt_school_location);
        // 实时定位
        ImageButton btRealLocation = (ImageButton) findViewById(R.id.bt_real_location);
        // These two layouts form the mode toggle whose backgrounds reflect real-time mode versus
        // school mode.
        mLayoutBottomLeftUp = (LinearLayout) findViewById(R.id.layout_bottom_start_up);
        mLayoutBottomLeftBottom = (LinearLayout) findViewById(R.id.layout_bottom_start_bottom);

        mConditionFilterDialog = new ConditionFilterDialog(getActivity(), R.style.map_condition_filter_dialog);
        // When the dialog is confirmed, the new criteria are saved, the cached user markers are
        // pruned in place against them, and the server is asked again for markers around the
        // current map center with the new filter.
        mConditionFilterDialog.setOnOKButtonClickedListener(new ConditionFilterDialog.OnOKButtonClickedListener() {
            @Override
            public void okButtonClicked(int startAge, int endAge, boolean isChoosedMale, boolean isChoosedFemale,
                                        boolean isOnlySeeMedal) {
                // 将用户选择的筛选项保存起来
                filterConditionEntity.setStartAge(startAge);
                filterConditionEntity.setEndAge(endAge);
                filterConditionEntity.setChoosedMale(isChoosedMale);
                filterConditionEntity.setChoosedFemale(isChoosedFemale);
                filterConditionEntity.setOnlySeeMedal(isOnlySeeMedal);

                // 根据筛选条件过滤UI
                List<String> uidReserveList = new ArrayList<>();
                // Kept uids and overlays are gathered into new lists in the same order, so after
                // the swap the id list and overlay list still line up by index.
                List<OverlayOptions> overlayReserveList = new ArrayList<>();
                for (int i = 0; i < usedUserIdList.size(); i++) {
                    MapUserInfoEntity mapUserInfoEntity = userIdInfoEntityMap.get(usedUserIdList.get(i));
                    AppUserInfoEntity appUserInfoEntity = SharedPreferenceTools.getInstance().getAppUserInfo();
                    // Despite its name, this flag set to true marks the user for removal from the
                    // caches.
                    boolean isCurrentLocationNotRemoved = false;
                    // 从userOverlayOptionList中去除用户,从userIdInfoEntityMap中去除用户uid, 保证一致性
                    String myUid = appUserInfoEntity.getUid();
                    // The current user's own entry always survives filtering, whatever its
                    // placeholder data holds.
                    if (!(usedUserIdList.get(i).equals(myUid))) {
                        // The age range is inclusive. With the defaults 16 to 35, an age of 35 is
                        // kept and 36 is removed.
                        if (mapUserInfoEntity.getAge() < filterConditionEntity.getStartAge()
                                || mapUserInfoEntity.getAge() > filterConditionEntity.getEndAge()) {
                            isCurrentLocationNotRemoved = true;
                        }
                        // 当且仅当都不选，或者都选的情况，不过滤性别
                        if ((!filterConditionEntity.isChoosedFemale() || !filterConditionEntity.isChoosedMale())
                                && (filterConditionEntity.isChoosedFemale() || filterConditionEntity.isChoosedMale())) {
                            // 不显示女
                            if (!filterConditionEntity.isChoosedFemale()) {
                                // Gender filtering applies only when exactly one gender is chosen.
                                // For example, with male only, entries whose gender is "女" are
                                // removed; with both or neither chosen, gender is ignored.
                                if (mapUserInfoEntity.getGender().equals("女")) {
                                    isCurrentLocationNotRemoved = true;
                                }
                            }
                            // 不显示男
                            if (!filterConditionEntity.isChoosedMale()) {
                                if (mapUserInfoEntity.getGender().equals("男")) {
                                    isCurrentLocationNotRemoved = true;
                                }
                            }
                        }
                        // 只看有徽章的用户
                        if (filterConditionEntity.isOnlySeeMedal()) {
                            // With medal-only on, entries whose identify flag is 0 are removed.
                            if (mapUserInfoEntity.getIsIdentify() == 0) {
                                isCurrentLocationNotRemoved = true;
                            }
                        }
                        // A removed user is dropped from the map here, while kept users are copied
                        // with their overlay at the same index i.
                        if (isCurrentLocationNotRemoved) {
                            userIdInfoEntityMap.remove(usedUserIdList.get(i));
                        } else {
                            uidReserveList.add(usedUserIdList.get(i));
                            overlayReserveList.add(userOverlayOptionList.get(i));
                        }
                    } else {
                        uidReserveList.add(usedUserIdList.get(i));
                        overlayReserveList.add(userOverlayOptionList.get(i));
                    }
                }
                // The lists are cleared and refilled, not replaced, so every field keeps pointing
                // at the same list objects. The new request that follows uses the map's visible
                // bounds center and its current level.
                usedUserIdList.clear();
                userOverlayOptionList.clear();
                usedUserIdList.addAll(uidReserveList);
                userOverlayOptionList.addAll(overlayReserveList);

                // 筛选条件变更后，更改UI
                GPSPointEntity centerGPSEntity = new GPSPointEntity(
                        mMapView.getMap().getMapStatus().bound.getCenter().latitude,
                        mMapView.getMap().getMapStatus().bound.getCenter().longitude);
                // 将地图中心经纬度发送给server
                getMapSimilarMarkerList(centerGPSEntity, filterConditionEntity, mMapView.getMapLevel(),
                        isRealTimeLocModeOpen);
            }
        });

        // Typing goes to doSearchSchool, with results coming back through onSearchResult. Choosing
        // a school goes to searchSchoolGPSByIdAndName, whose result recenters the map in
        // onSearchSchoolGPSByIdAndNameResult.
        mMapSearchDialog = new MapSearchDialog(getActivity(), R.style.map_bell_dialog);
        mMapSearchDialog.setOnSchoolSearchResultListener(new MapSearchDialog.OnSchoolSearchResultListener() {
            @Override
            public void onSchoolChoosed(String schoolId, String schoolName) {
                getPresenter().searchSchoolGPSByIdAndName(schoolId, schoolName);
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onSchoolNameChanged(String schoolName) {
                getPresenter().doSearchSchool(schoolName);
            }
        });

        // 最佳交友弹窗
        mMatchBellDialog = new MatchBellDialog(getActivity(), R.style.map_bell_dialog);
        // 附近用户详情dialog
        mUserDetailDialog = new UserDetailDialog(getActivity(), R.style.map_user_detail_dialog);
        // The beginner guide is built here but shown only once the privacy notice is dismissed
        // with permission granted and the beginner flag still set.
        mBeginnerDialog = new BeginnerGuideDiscoverDialog(getActivity(), R.style.beginner_guide_dialog);

        mMatchButton.setOnClickListener(this);
        btSearch.setOnClickListener(this);
        btFilter.setOnClickListener(this);
        btSchoolLocation.setOnClickListener(this);
        btRealLocation.setOnClickListener(this);

        mStatusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name. A result of 0 means not
        // found, in which case the height stays 0.
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            mStatusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
        }
    }

    /**
     * Starts analytics and the map, registers this fragment as an orientation sensor listener, and
     * reruns the full permission and location check on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticManager.onPageStart(getActivity(), "发现");
        mMapView.onResume();
        SensorManager sensorManager = mSensorManager;
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
        // This runs on each resume so that permission granted in system settings while the app was
        // in the background is picked up on return.
        startUpCheckPermissionOrLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 每次页面切换，onPause时记录地图权限状态信息，以备判断
        isGrantedLocationPermissionOld = isGrantedLocationPermission;
        AnalyticManager.onPageEnd(getActivity(), "发现");
        mMapView.onPause();
    }

    /**
     * Unregisters the sensor listener that onResume registered, so the two calls stay paired
     * across the visible lifecycle.
     */
    @Override
    public void onStop() {
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop foreground location, detach and stop the location client, turn off
        // the own-location layer and custom style, then destroy the map view.
        mLocClient.disableLocInForeground(true);
        // 退出时销毁定位
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        mMapView.setMapCustomStyleEnable(false);
        mMapView.onDestroy();
        // Nulling the view lets MyLocationListenner and setMapCenterAndLocateToPoint ignore any
        // fix or recenter call that arrives after destruction.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs on resume and on becoming visible, and returns early while hidden. With location
     * permission and GPS on, it hides the privacy notice, may switch to real-time mode, loads or
     * reuses the profile, locates, and refreshes markers. Without them, it shows the notice and
     * either asks for permission on the first entry or falls back to school mode. In both cases
     * the map-open state is reported only when it differs from the stored value.
     */
    private void startUpCheckPermissionOrLocation() {
        // 页面隐藏时不处理
        if (isFragmentHidden) {
            // Skipping here avoids location requests and server calls while another tab is in
            // front; onHiddenChanged calls this again when the page is shown.
            return;
        }
        // 有地图定位权限
        if (hasBaiduMapLocationPermission(getActivity())) {
            // 隐藏 位置隐私该说明界面
            if (llLocationPrivacy.getVisibility() == View.VISIBLE) {
                // Because the notice is hidden only when it was visible, the beginner guide can
                // appear at most once per transition from denied to granted, and only while the
                // beginner flag is set.
                llLocationPrivacy.setVisibility(View.GONE);
                // 如果是新手, 需要显示新手引导
                if (SharedPreferenceTools.getInstance().isMapBeginner()) {
                    mBeginnerDialog.show();
                    mBeginnerDialog.setStatusBarHeight(mStatusBarHeight);
                    SharedPreferenceTools.getInstance().setMapBeginnerFlag();
                }
            }

            // Permission was not held at the last pause or hide, so this is a fresh grant. The
            // mode is switched to real-time and sent to the server.
            if (!isGrantedLocationPermissionOld) {
                // 切换为实时位置模式
                isRealTimeLocModeOpen = true;
                // 同步位置模式到server
                getPresenter().changeRealTimeLocModeSchoolLocMode(isRealTimeLocModeOpen);
            }

            // On the first entry only the profile is fetched; onGetAppUserInfoResult then starts
            // location or centers on the school, so no marker refresh is needed here.
            if (isFirstInMap) {
                isFirstInMap = false;
                getPresenter().getAppUserInfo();
            } else {
                // A stored uid that differs from the cached profile means a different user is
                // signed in, so the profile is fetched again instead of reusing stale data.
                String uid = SharedPreferenceTools.getInstance().getUid();
                if (mAppUserInfoEntity == null || !mAppUserInfoEntity.getUid().equals(uid)) {
                    getPresenter().getAppUserInfo();
                } else {
                    // 从权限拒绝切换到权限已打开，需要立即定位到自己位置
                    if (!isGrantedLocationPermissionOld) {
                        // With a known fix, the map recenters on it at once at zoom 17. Otherwise
                        // the one-shot flag is set so the next fix does the recentering.
                        if (mCurrentLat != 0.0 && mCurrentLon != 0.0) {
                            final LatLng centerGPSPoint = new LatLng(mCurrentLat, mCurrentLon);
                            setMapCenterAndLocateToPoint(
                                    new GPSPointEntity(centerGPSPoint.latitude, centerGPSPoint.longitude),
                                    1);
                        } else {
                            // 定位成功后再移动地图中心
                            mLocationListenerNeedChangeMapCenter = true;
                        }
                    }
                    // Subject to the one-second throttle in requestLocation.
                    requestLocation();
                }
                // 获取最合拍用户
                getBellMatchUser();
                // 更新用户头像图钉
                refreshData();
            }
            // 上报地图开启状态
            if (1 != SharedPreferenceTools.getInstance().isOpenMap()) {
                // Sent only when the stored map-open state is not already 1, which avoids a repeat
                // report on every resume.
                getPresenter().isOpenMap(1);
            }
        } else { // 权限依旧不允许
            // 打开 位置隐私该说明界面
            if (View.GONE == llLocationPrivacy.getVisibility()) {
                // Shows the notice again if permission or GPS was turned off while the page was
                // away.
                llLocationPrivacy.setVisibility(View.VISIBLE);
            }

            // The runtime permission prompt appears only on the first entry; later entries without
            // permission fall back to school mode without asking.
            if (isFirstInMap) {
                isFirstInMap = false;
                requestBaiduMapLocationPermisson();
            } else {
                // The profile is refetched only when the signed-in uid changed.
                String uid = SharedPreferenceTools.getInstance().getUid();
                if (mAppUserInfoEntity == null || !mAppUserInfoEntity.getUid().equals(uid)) {
                    getPresenter().getAppUserInfo();
                }
                // 调用学校定位模式
                isRealTimeLocModeOpen = false;
                // School mode is sent to the server before refreshData, so the following marker
                // request carries the same mode flag.
                getPresenter().changeRealTimeLocModeSchoolLocMode(isRealTimeLocModeOpen);
                refreshData();
            }
            // 上报地图开启状态
            if (0 != SharedPreferenceTools.getInstance().isOpenMap()) {
                // Sent only when the stored map-open state is not already 0.
                getPresenter().isOpenMap(0);
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Receives each fix from the location client, stores it, reports it and may recenter the
         * map. It does nothing after the map view has been destroyed or when the location is null.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // These fields are written before the sentinel check below, so they hold the latest
            // raw fix even when that fix is then rejected.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();

            // A longitude within 1e-8 of this fixed constant is treated as a bad fix. The client
            // is restarted to get another fix, and no report or recenter happens.
            final double interval = 0.00000001;
            if (Math.abs(mCurrentLon - (-5.781740335113868e-09)) <= interval) {
                // 位置错误，重新请求
                mLocClient.restart();
                return;
            }
            // 成功接受位置，停止定位sdk
            mLocClient.stop();
            // The client is stopped after one accepted fix, so each later fix must be triggered
            // again through requestLocation's restart.
            final LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            // The fix also becomes the base point for the gesture distance check, so a gesture
            // that stays near the user's position does not trigger a new request.
            mMapViewCenterGPSEntity = new GPSPointEntity(point.latitude, point.longitude);
            // 上报实时位置
            getPresenter().reportRealTimeLocation(
                    new GPSPointEntity(point.latitude, point.longitude));

            // The flag is cleared before recentering so that only the first fix after it was set
            // moves the map, at zoom type 1, which is level 17.
            if (mLocationListenerNeedChangeMapCenter) {
                mLocationListenerNeedChangeMapCenter = false;
                // 更改地图中心
                setMapCenterAndLocateToPoint(new GPSPointEntity(point.latitude, point.longitude),
                        1);
            }
        }

        /**
         * Present only as an empty method; nothing here handles POI results.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 需要检测定位功能打开，并且app也有定位权限时才返回true
     *
     * @param context 需要检测当前项目context
     * @return 是否有权限
     */
    private boolean hasBaiduMapLocationPermission(Context context) {
        // Returns false as soon as the GPS provider is off, even if both permissions are granted,
        // so GPS being disabled has the same effect as denied permission throughout this page.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            return false;
        }
        // Both checkers are queried for both the fine and coarse permissions, and all four results
        // must be granted for the method to return true.
        int checkFineLocationPermissionLowerAPI = ContextCompat.checkSelfPermission(context, PERMISSION_FINE_LOCATION);
        int checkCoarseLocationPermissionLowerAPI = ContextCompat.checkSelfPermission(context, PERMISSION_COARSE_LOCATION);
        int checkFineLocationPermissionHigherAPI = PermissionChecker.checkSelfPermission(context, PERMISSION_FINE_LOCATION);
        int checkCoarseLocationPermissionHigherAPI = PermissionChecker.checkSelfPermission(context, PERMISSION_COARSE_LOCATION);
        if (checkFineLocationPermissionLowerAPI == PackageManager.PERMISSION_GRANTED
                && checkCoarseLocationPermissionLowerAPI == PackageManager.PERMISSION_GRANTED
                && checkFineLocationPermissionHigherAPI == PermissionChecker.PERMISSION_GRANTED
                && checkCoarseLocationPermissionHigherAPI == PermissionChecker.PERMISSION_GRANTED) {
            // Only the granted path writes the field; a false result leaves
            // isGrantedLocationPermission as it was.
            isGrantedLocationPermission = true;
            return true;
        }
        return false;
    }

    /**
     * 请求百度地图所需权限
     */
    private void requestBaiduMapLocationPermisson() {
        // Below Android M, permissions are granted at install time, so no prompt is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(LOCATION_PERMISSIONS, REQUEST_CODE_REQUEST_PERMISSION_MAP_LOCATION);
        }
    }

    /**
     * Handles only this page's location request code. Any non-granted entry in grantResults counts
     * as a denial. On grant, the method sets the real-time and one-shot recenter flags, hides the
     * notice, may show the beginner guide and starts locating. On denial, it falls back to school
     * mode and shows the notice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUEST_CODE_REQUEST_PERMISSION_MAP_LOCATION == requestCode) {
            // Starts true and is cleared by any single denied result, so a mix of granted and
            // denied results counts as denied.
            boolean grantedAll = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    grantedAll = false;
                }
            }
            // The mode is set locally here without calling changeRealTimeLocModeSchoolLocMode.
            if (grantedAll) {
                // 有了定位权限后，立即开始执行本地定位
                isGrantedLocationPermission = true;
                // 同步位置模式到server
                isRealTimeLocModeOpen = true;
                // 定位成功后移动地图中心
                mLocationListenerNeedChangeMapCenter = true;
                // 隐藏 位置隐私该说明界面
                if (llLocationPrivacy.getVisibility() == View.VISIBLE) {
                    // Same once-per-transition beginner guide logic as in
                    // startUpCheckPermissionOrLocation.
                    llLocationPrivacy.setVisibility(View.GONE);
                    // 如果是新手, 需要显示新手引导
                    if (SharedPreferenceTools.getInstance().isMapBeginner()) {
                        mBeginnerDialog.show();
                        mBeginnerDialog.setStatusBarHeight(mStatusBarHeight);
                        SharedPreferenceTools.getInstance().setMapBeginnerFlag();
                    }
                }
                // 开始定位
                requestLocation();
                // 上报地图开启状态
                if (1 != SharedPreferenceTools.getInstance().isOpenMap()) {
                    getPresenter().isOpenMap(1);
                }
            } else {
                // 授权失败
                isGrantedLocationPermission = false;
                // Locally switches to school mode; the next startUpCheckPermissionOrLocation run
                // sends school mode to the server.
                isRealTimeLocModeOpen = false;
                // 打开 位置隐私该说明界面
                if (View.GONE == llLocationPrivacy.getVisibility()) {
                    llLocationPrivacy.setVisibility(View.VISIBLE);
                }
                // 上报地图开启状态
                if (0 != SharedPreferenceTools.getInstance().isOpenMap()) {
                    getPresenter().isOpenMap(0);
                }
            }
        }
    }

    /**
     * 初始化百度地图
     */
    private void initBaiduMapView() {
        // The map view is created in code and added at index 0 of the frame layout, so the buttons
        // and privacy notice declared there draw above it. The custom style file is copied and its
        // path set before custom styling is enabled.
        FrameLayout mapLayout = (FrameLayout) findViewById(R.id.framelayout);
        BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
        mMapView = new MapView(getActivity(), baiduMapOptions);
        // 加在最底层
        mapLayout.addView(mMapView, 0);
        // Must come after mMapView is created, because setMapCustomFile ends by setting the style
        // path on it.
        setMapCustomFile(getActivity(), CUSTOM_MAP_FILE_NAME);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(true);
        mMapView.setMapCustomStyleEnable(true);

        baiduMap = mMapView.getMap();
        // 设置指南针不可见
        baiduMap.getUiSettings().setCompassEnabled(false);
        // 不允许3D
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // 不允许旋转
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        // Both listeners are fields initialised at construction, so they exist before this runs.
        baiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
        baiduMap.setOnMarkerClickListener(mapMarkerClickListener);

        // Kept for onResume and onStop, which register and unregister the orientation listener.
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        // 设置地图默认缩放比例
        MapStatus.Builder builder = new MapStatus.Builder();
        // Initial zoom 17 matches zoom type 1 in setMapCenterAndLocateToPoint, so the first
        // recenter does not change the scale.
        builder.zoom(17.0f);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        //支持显示自己手机的定位
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(getActivity());
        // The listener is registered here but the client is not started. Fixes begin only when
        // requestLocation calls restart.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        //打开gps
        option.setOpenGps(true);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // bd09ll coordinates match the map's own coordinate system, so fixes can be used directly
        // as map positions.
        mLocClient.setLocOption(option);

    }

    /**
     * 将marker放到地图上去
     *
     * @param list 生成marker的原始数据
     */
    private void putMarkerOnBaiduMap(List<MatchMarkerEntity> list, int markerType) {
        // Draws one server reply. The markerType argument is the zoom level from
        // onGetMatchMarkerListResult: 1 means user markers, and 2, 3 and 4 mean school, city and
        // province markers. User markers build up across calls in the capped caches and the whole
        // cache is drawn. Place markers are rebuilt from this reply alone. Any item whose type
        // differs from markerType is still handled by its own case.
        mCurrentMarkerType = markerType;
        // The self marker is put into the caches before the loop so that it is drawn with the
        // other users.
        if (1 == mCurrentMarkerType) {
            // 先设置自己的图钉
            setSelfMarker();
        }

        // Only school, city and province markers go here; user markers go into the shared cache
        // instead.
        List<OverlayOptions> overlayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MatchMarkerEntity item = list.get(i);
            // Item type 1 is a user, 2 a school, 3 a city and 4 a province; any other value is
            // skipped.
            switch (item.getMarketType()) {
                case 1:
                    LatLng llimtmarker = new LatLng(item.getUserInfoEntity().getLat(),
                            item.getUserInfoEntity().getLon());
                    //构建用户个人信息Marker图标
                    MarkerUserView markerUserView = new MarkerUserView(getActivity());
                    markerUserView.setData(item.getUserInfoEntity());
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerUserView);
                    // The marker title holds the uid, which the click listener uses to find the
                    // user's data again.
                    OverlayOptions option = new MarkerOptions().title(item.getUserInfoEntity().getUid())
                            .position(llimtmarker).icon(bitmap);
                    // A new uid is appended to all three caches. For example, with 500 users
                    // already cached, the user at index 0 is removed from each collection first,
                    // so the size stays at 500.
                    if (!usedUserIdList.contains(item.getUserInfoEntity().getUid())) {
                        if (MAX_USER_MARKER_SIZE <= userOverlayOptionList.size()) {
                            // 超过最大界限，移除最老的
                            String oldestUid = usedUserIdList.get(0);
                            usedUserIdList.remove(0);
                            userOverlayOptionList.remove(0);
                            userIdInfoEntityMap.remove(oldestUid);
                        }
                        usedUserIdList.add(item.getUserInfoEntity().getUid());
                        userOverlayOptionList.add(option);
                        userIdInfoEntityMap.put(item.getUserInfoEntity().getUid(), item.getUserInfoEntity());
                    } else {
                        // For a uid already cached, the data and icon are replaced only if a field
                        // differs. indexOf on the id list gives the overlay index because the two
                        // lists are parallel.
                        if (!isUserInfoNotChanged(item.getUserInfoEntity(),
                                userIdInfoEntityMap.get(item.getUserInfoEntity().getUid()))) {
                            // 更新icon，和map数据
                            userIdInfoEntityMap.put(item.getUserInfoEntity().getUid(), item.getUserInfoEntity());
                            int index = usedUserIdList.indexOf(item.getUserInfoEntity().getUid());
                            userOverlayOptionList.set(index, option);
                        }
                    }
                    break;
                case 2:
                    LatLng llimsmarker = new LatLng(item.getSchoolInfoEntity().getLat(),
                            item.getSchoolInfoEntity().getLon());
                    //构建用户学校信息Marker图标
                    MarkerSchoolView markerSchoolView = new MarkerSchoolView(getActivity());
                    markerSchoolView.setData(item.getSchoolInfoEntity());
                    BitmapDescriptor bitmaps = BitmapDescriptorFactory.fromView(markerSchoolView);
                    OverlayOptions optionSchool = new MarkerOptions().title(item.getSchoolInfoEntity().getSchoolName())
                            .position(llimsmarker).icon(bitmaps);
                    // School markers are titled with the school name, which the click listener
                    // does not look up.
                    overlayList.add(optionSchool);
                    break;
                case 3:
                    LatLng llcitymarker = new LatLng(item.getCityInfoEntity().getLat(),
                            item.getCityInfoEntity().getLon());
                    //构建用户城市信息Marker图标
                    MarkerCityView markerCityView = new MarkerCityView(getActivity());
                    markerCityView.setData(item.getCityInfoEntity());
                    BitmapDescriptor bitmapc = BitmapDescriptorFactory.fromView(markerCityView);
                    OverlayOptions optionCity = new MarkerOptions().title(item.getCityInfoEntity().getCity())
                            .position(llcitymarker).icon(bitmapc);
                    overlayList.add(optionCity);
                    break;
                case 4:
                    LatLng lliprovincemarker = new LatLng(item.getProvinceInfoEntity().getLat(),
                            item.getProvinceInfoEntity().getLon());
                    //构建用户省信息Marker图标
                    MarkerProvinceView markerProvinceView = new MarkerProvinceView(getActivity());
                    markerProvinceView.setData(item.getProvinceInfoEntity());
                    BitmapDescriptor bitmapp = BitmapDescriptorFactory.fromView(markerProvinceView);
                    OverlayOptions optionProvince = new MarkerOptions().title(item.getProvinceInfoEntity().getProv())
                            .position(lliprovincemarker).icon(bitmapp);
                    overlayList.add(optionProvince);
                    break;
                default:
                    break;
            }
        }
        // Clearing before adding leaves only the chosen set on the map, so switching from user
        // markers to place markers removes every user icon.
        baiduMap.clear();
        // The full user cache is drawn, so users from earlier requests stay visible until evicted,
        // filtered out or cleared.
        if (1 == mCurrentMarkerType) {
            baiduMap.addOverlays(userOverlayOptionList);
        } else { //省，市，学校
            baiduMap.addOverlays(overlayList);
        }
    }

    /**
     * 是否用户信息没有改变
     */
    private boolean isUserInfoNotChanged(MapUserInfoEntity newEntity, MapUserInfoEntity oldEntity) {
        // A missing entry on either side counts as changed, which forces the new entry to be
        // stored.
        if (newEntity == null || oldEntity == null) {
            return false;
        }
        // Each text field is compared with equals on the new entity, so a change in any one of
        // them makes the method return false and rebuilds the icon.
        if (!newEntity.getUid().equals(oldEntity.getUid())) {
            return false;
        }
        if (!newEntity.getName().equals(oldEntity.getName())) {
            return false;
        }
        if (!newEntity.getAnonymous().equals(oldEntity.getAnonymous())) {
            return false;
        }
        if (!newEntity.getGender().equals(oldEntity.getGender())) {
            return false;
        }
        if (newEntity.getAge() != oldEntity.getAge()) {
            return false;
        }
        if (!newEntity.getConstellation().equals(oldEntity.getConstellation())) {
            return false;
        }
        if (!newEntity.getSchoolId().equals(oldEntity.getSchoolId())) {
            return false;
        }
        if (!newEntity.getSchool().equals(oldEntity.getSchool())) {
            return false;
        }
        if (!newEntity.getCommonInterest().equals(oldEntity.getCommonInterest())) {
            return false;
        }
        if (!newEntity.getScore().equals(oldEntity.getScore())) {
            return false;
        }
        // Coordinates count as equal within 1e-7 degrees, so tiny jitter in repeated replies does
        // not rebuild the marker.
        if (Math.abs(newEntity.getLat() - oldEntity.getLat()) > 1e-7) {
            return false;
        }
        if (Math.abs(newEntity.getLon() - oldEntity.getLon()) > 1e-7) {
            return false;
        }
        if (newEntity.getIsIdentify() != oldEntity.getIsIdentify()) {
            return false;
        }
        if (!newEntity.getCommonHometown().equals(oldEntity.getCommonHometown())) {
            return false;
        }
        // The gray description lists are compared element by element only when both are non-null;
        // if one side is null, this check is skipped.
        if (newEntity.getGrayDesc() != null && oldEntity.getGrayDesc() != null) {
            if (newEntity.getGrayDesc().size() != oldEntity.getGrayDesc().size()) {
                return false;
            }
            for (int i = 0; i < newEntity.getGrayDesc().size(); i++) {
                if (!newEntity.getGrayDesc().get(i).equals(oldEntity.getGrayDesc().get(i))) {
                    return false;
                }
            }
        }
        // Reached only when every compared field matches, so the cached marker is kept.
        return true;
    }

    /**
     * Adds or updates the current user's own marker in the user caches. It needs both the school
     * coordinates and the profile from onGetAppUserInfoResult, and is skipped while the school
     * coordinates are null.
     */
    private void setSelfMarker() {
        //===============添加自己信息的图层
        if (mUserSchoolGPSEntity != null) {
            LatLng selfLlimtmarker;
            // In real-time mode the last fix is used, which is 0,0 if none has arrived yet; in
            // school mode the school coordinates are used.
            if (isRealTimeLocModeOpen) {
                // 实时位置模式
                selfLlimtmarker = new LatLng(mCurrentLat, mCurrentLon);
            } else {
                // 学校位置模式
                selfLlimtmarker = new LatLng(mUserSchoolGPSEntity.getLat(), mUserSchoolGPSEntity.getLng());
            }
            // The title is the user's own uid, which the click listener compares against to open
            // the user's own info card.
            OverlayOptions optionMySelf = new MarkerOptions().title(mAppUserInfoEntity.getUid())
                    .position(selfLlimtmarker).icon(mCurrentMarker);
            // 将此图钉加到最后
            if (!usedUserIdList.contains(mAppUserInfoEntity.getUid())) {
                usedUserIdList.add(mAppUserInfoEntity.getUid());
                // An empty entity stands in for the user's data so the uid key exists in the map;
                // the filter loop keeps the self entry without reading it.
                userIdInfoEntityMap.put(mAppUserInfoEntity.getUid(), new MapUserInfoEntity());
                userOverlayOptionList.add(optionMySelf);
            } else {
                // 更新一下自己icon
                int index = usedUserIdList.indexOf(mAppUserInfoEntity.getUid());
                // On later calls, only the overlay at the existing index is replaced, so the entry
                // keeps its position relative to other users.
                userOverlayOptionList.set(index, optionMySelf);
            }
        }
    }

    // 重新清空地图，并刷新数据
    private void refreshData() {
        // Empties the map and all three caches, then requests markers for the current map center
        // and level, so every marker is rebuilt from the server reply.
        baiduMap.clear();
        usedUserIdList.clear();
        userOverlayOptionList.clear();
        userIdInfoEntityMap.clear();
        // 将地图中心经纬度发送给server
        getMapSimilarMarkerList(new GPSPointEntity(baiduMap.getMapStatus().target.latitude,
                        baiduMap.getMapStatus().target.longitude), filterConditionEntity, mMapView.getMapLevel(),
                isRealTimeLocModeOpen);
    }

    /**
     * The dialog is created on first use and reused after that. The button text and content are
     * set after show.
     */
    private void showGoSettingOpenLocationPermissionDialog() {
        if (mOpenLocationPermissonDialog == null) {
            mOpenLocationPermissonDialog = new CommonCenterDialog(getActivity(), R.style.dialog);
            mOpenLocationPermissonDialog.setOnCompleteListener(
                    new CommonCenterDialog.OnCompleteListener() {
                        @Override
                        public void rightButtonClick() {
                            JumpPermissionManager.goToSetting(getActivity());
                        }

                        @Override
                        public void leftButtonClick() {

                        }
                    });
        }
        // The right button opens the system settings page; the left button only closes the dialog.
        mOpenLocationPermissonDialog.show();
        mOpenLocationPermissonDialog.setButtonText("取消", "去设置");
        mOpenLocationPermissonDialog.setContent("使用「发现」模块的「实时位置」功能需要定位权限，请前往设置进行开启");
    }

    /*
        将地图中心平滑移动到指定点，并按类型设置缩放级别
     */
    private void setMapCenterAndLocateToPoint(GPSPointEntity gpsPointEntity, int zoomType) {
        // 地图未加载完成
        if (null == gpsPointEntity || mMapView == null || baiduMap == null) {
            return;
        }
        // Zoom type 1 maps to level 17, 2 to 14, 3 to 8 and 4 to 6, and any other value to 18. For
        // example, a tapped city cluster uses type 2 and animates to level 14.
        LatLng centerGPSPoint = new LatLng(gpsPointEntity.getLat(), gpsPointEntity.getLng());
        MapStatus.Builder builder = new MapStatus.Builder();
        float pointerType = 18.0f;
        if (1 == zoomType) {
            pointerType = 17.0f;
        } else if (2 == zoomType) {
            pointerType = 14.0f;
        } else if (3 == zoomType) {
            pointerType = 8.0f;
        } else if (4 == zoomType) {
            pointerType = 6.0f;
        }
        builder.target(centerGPSPoint).zoom(pointerType);
        // Animating the map status later fires onMapStatusChangeFinish; because the change is not
        // a gesture, that triggers a marker request.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Returns the distance in metres between two coordinate pairs, using the map SDK's distance
     * helper.
     */
    private double turnGPSGapToMetre(double lat1, double lng1, double lat2, double lng2) {
        LatLng tempLatLng1 = new LatLng(lat1, lng1);
        LatLng tempLatLng2 = new LatLng(lat2, lng2);
        return DistanceUtil.getDistance(tempLatLng1, tempLatLng2);
    }

    /**
     * Passes the map level as the zoom type; the presenter's reply returns it as the marker type
     * for putMarkerOnBaiduMap.
     */
    private void getMapSimilarMarkerList(GPSPointEntity centerGPSEntity, MapFilterConditionEntity filterConditionEntity,
                                         int zoomType, boolean isRealTimeLocMode) {
        getPresenter().getMatchPeopleList(centerGPSEntity, filterConditionEntity, zoomType, isRealTimeLocMode);
    }

    /**
     * Handles taps by marker type. Tapping your own marker opens your info card; tapping another
     * user shows the detail dialog. Tapping a school, city or province cluster zooms in one step.
     * Only the detail dialog path returns true to consume the tap.
     */
    public BaiduMap.OnMarkerClickListener mapMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            /*
              marker的title为用户uid或地名
            */
            if (marker.getTitle() != null) {
                // The meaning of the title depends on the current marker type: a uid for user
                // markers and a place name otherwise.
                if (1 == mCurrentMarkerType) {
                    // 用户头像
                    if (marker.getTitle().equals(mAppUserInfoEntity.getUid())) {
                        // Your own card is opened with the uid from preferences, not the one in
                        // the cached profile.
                        JumpUtils.toInfoCardActivity(getActivity(), true,
                                SharedPreferenceTools.getInstance().getAppUserInfo().getUid(), false, "");
                    } else {
                        // The detail dialog is shown only when the cache has entries, and it is
                        // given the tapped user's cached data.
                        if (userIdInfoEntityMap != null && !userIdInfoEntityMap.isEmpty()) {
                            MapUserInfoEntity infoEntity = userIdInfoEntityMap.get(marker.getTitle());
                            mUserDetailDialog.show();
                            mUserDetailDialog.setData(mAppUserInfoEntity, infoEntity);
                            return true;
                        }
                    }
                } else if (2 == mCurrentMarkerType) {
                    // A school cluster zooms to level 17, where user markers are shown.
                    setMapCenterAndLocateToPoint(
                            new GPSPointEntity(marker.getPosition().latitude, marker.getPosition().longitude),
                            1);
                } else if (3 == mCurrentMarkerType) {
                    // A city cluster zooms to level 14.
                    setMapCenterAndLocateToPoint(
                            new GPSPointEntity(marker.getPosition().latitude, marker.getPosition().longitude),
                            2);
                } else { // 省级别聚合点
                    // A province cluster usually zooms to level 8. A municipality or special
                    // region title is treated as a city and zooms straight to level 14.
                    if (isSpecialCity(marker.getTitle())) { // 直辖市直接认为是市级别
                        setMapCenterAndLocateToPoint(
                                new GPSPointEntity(marker.getPosition().latitude,
                                        marker.getPosition().longitude),
                                2);
                    } else { // 非直辖市
                        setMapCenterAndLocateToPoint(
                                new GPSPointEntity(marker.getPosition().latitude,
                                        marker.getPosition().longitude),
                                3);
                    }

                }
            }
            return false;
        }
    };

    /**
     * 是否是直辖市
     *
     * @param title 代指省份或市
     * @return 是否是直辖市
     */
    private boolean isSpecialCity(String title) {
        // The title must match one of these names exactly, with or without the 市 suffix as written
        // here.
        return "北京市".equals(title)
                || "上海市".equals(title)
                || "天津市".equals(title)
                || "重庆市".equals(title)
                || "香港".equals(title)
                || "澳门".equals(title);
    }

    /**
     * Gesture changes are marked at the start. The finish callback clears the caches when the zoom
     * level reaches 5 and sends a marker request. Gesture changes request only after a zoom change
     * or a large enough move; programmatic changes always request. A zoom change also restarts
     * location.
     */
    public BaiduMap.OnMapStatusChangeListener mapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            // 记录是否由用户手势引起
            if (1 == i) {
                // Reason code 1 is the map SDK's gesture reason; other reasons leave the flag
                // false.
                isMapStatusChangedByGuester = true;
            }
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // The level is read once so the cache clear and the final level update see the same
            // value.
            int tempMapZoomLevel = mMapView.getMapLevel();
            if (tempMapZoomLevel != mMapCurrentLevel) {
                // Reaching level 5 from another level empties the user caches, so user markers are
                // rebuilt from scratch when zooming back in.
                if (5 == tempMapZoomLevel) {
                    // 缩放到5级时清空用户图钉缓存
                    usedUserIdList.clear();
                    userOverlayOptionList.clear();
                    userIdInfoEntityMap.clear();
                }
            }
            // The new center, taken from the finished map status, is sent with the request and may
            // become the new base point.
            final GPSPointEntity centerGPSEntity;
            centerGPSEntity = new GPSPointEntity(mapStatus.target.latitude, mapStatus.target.longitude);
            // A gesture is consumed once here. Without a gesture, for example after an animated
            // recenter, markers are requested every time.
            if (isMapStatusChangedByGuester) {
                isMapStatusChangedByGuester = false;
                // 同一缩放等级下，中心点移动距离超过(10×等级)米时才刷新；缩放等级变化则直接刷新
                boolean isMt15Meter = false;
                // With a known level, a refresh happens when the move exceeds 10 metres per level
                // or the level changed. For example, at level 17 a pan of 150 m is skipped and 200
                // m triggers a request. With no base point yet, or on the first finish (level
                // still -1), it always refreshes.
                if (-1 != mMapCurrentLevel) {
                    if (null != mMapViewCenterGPSEntity) {
                        if (turnGPSGapToMetre(centerGPSEntity.getLat(), centerGPSEntity.getLng(), mMapViewCenterGPSEntity.getLat(), mMapViewCenterGPSEntity.getLng()) > 10 * mMapCurrentLevel) {
                            isMt15Meter = true;
                        }
                    } else {
                        isMt15Meter = true;
                    }
                    if (mMapView.getMapLevel() != mMapCurrentLevel) { // 缩放等级变化重新刷新
                        isMt15Meter = true;
                    }
                } else {
                    // 首次加载地图，直接刷新
                    isMt15Meter = true;
                }
                // After a request, the requested center becomes the base point, so the next pan is
                // measured from here.
                if (isMt15Meter) {
                    // 将地图中心经纬度发送给server
                    getMapSimilarMarkerList(centerGPSEntity, filterConditionEntity,
                            mMapView.getMapLevel(),
                            isRealTimeLocModeOpen);
                    // 记录最后一次请求的中心位置
                    mMapViewCenterGPSEntity = new GPSPointEntity(centerGPSEntity);
                }
            } else {
                // 非手势引起的地图变更
                getMapSimilarMarkerList(centerGPSEntity, filterConditionEntity, mMapView.getMapLevel(),
                        isRealTimeLocModeOpen);
            }

            // The level is recorded only after the request logic, because the checks above compare
            // against the previous level.
            if (tempMapZoomLevel != mMapCurrentLevel) {
                // 缩放等级变化，记录新等级并重新定位
                mMapCurrentLevel = mMapView.getMapLevel();
                // Location restarts only when permission and GPS are present, and the one-second
                // throttle still applies.
                if (hasBaiduMapLocationPermission(getActivity())) {
                    requestLocation();
                }
            }
        }
    };

    /**
     * Restarts the location client to get a new fix. Calls less than 1000 ms after the last
     * accepted call are dropped: for example, calls at 0 ms and 600 ms give one restart, and a
     * call at 1200 ms gives another.
     */
    private void requestLocation() {
        // 防止频繁请求定位
        if (System.currentTimeMillis() - lastRequestLocationTime < 1000) {
            // The throttled path only logs and sends no request.
            final String errorInfo = "请求间隔小于1秒，直接返回";
            LogUtils.e(errorInfo);
            return;
        }
        // The timestamp advances only when a restart really happens, so calls made before the map
        // exists do not hold up later ones.
        if (mMapView != null && baiduMap != null && mLocClient != null) {
            // 每次请求位置前，需要更新定位请求时间
            lastRequestLocationTime = System.currentTimeMillis();
            mLocClient.restart();
        }
    }

    /**
     * 方向传感器回调，暂不处理
     *
     * @param sensorEvent 传感器数据
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    }


    /**
     * Neither sensor callback acts on data, so registering the orientation listener has no effect
     * on the map.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Handles the search, bell, filter, real-time, school and privacy-settings buttons that
     * initView registered.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_search:
                mMapSearchDialog.show();
                break;
            // Asks the server for the opposite of the current bell state. The local flag and icon
            // change only when onSetUserMatchBellResult reports success.
            case R.id.bt_match:
                // 设置最佳交友闹钟开关
                getPresenter().setUserMatchBellStatus(!mUserMatchBellOpenStatus);
                break;
            case R.id.bt_filter:
                // The dialog is shown first and then loads its data.
                mConditionFilterDialog.show();
                mConditionFilterDialog.initData();
                break;
            case R.id.bt_real_location:
                //======实时位置
                if (hasBaiduMapLocationPermission(getActivity())) {
                    // With permission, the page switches to real-time mode and centers on the last
                    // fix, which is 0,0 if none has arrived yet. Without it, the go-to-settings
                    // dialog is shown instead.
                    isRealTimeLocModeOpen = true;
                    // 同步位置模式到server
                    getPresenter().changeRealTimeLocModeSchoolLocMode(isRealTimeLocModeOpen);
                    final LatLng centerGPSPoint = new LatLng(mCurrentLat, mCurrentLon);
                    setMapCenterAndLocateToPoint(
                            new GPSPointEntity(centerGPSPoint.latitude, centerGPSPoint.longitude),
                            1);
                } else {
                    showGoSettingOpenLocationPermissionDialog();
                }

                break;
            case R.id.bt_school_location:
                //======学校位置
                if (mUserSchoolGPSEntity != null) {
                    // Does nothing until the profile has supplied school coordinates; otherwise it
                    // switches to school mode and centers on the school at level 17.
                    isRealTimeLocModeOpen = false;
                    // 同步位置模式到server
                    getPresenter().changeRealTimeLocModeSchoolLocMode(isRealTimeLocModeOpen);
                    setMapCenterAndLocateToPoint(mUserSchoolGPSEntity, 1);
                }
                break;
            case R.id.tv_go_set:
                // 跳转至系统定位权限页
                JumpPermissionManager.goToSetting(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Requests at most one match suggestion per calendar day. The bell must be on and the hour
     * must be between 21 and 23. Today's date is saved before the request, so a failed request is
     * not retried that day.
     */
    private void getBellMatchUser() {
        if (!mUserMatchBellOpenStatus) {
            return;
        }
        if (!isInSuggestMatchPeopleTimeRange()) {
            return;
        }
        // 检查当天是否已经推荐过最合拍的人
        Map<String, String> map = SharedPreferenceTools.getInstance().getDaySuggestMatchBellPeople();
        // The timestamp is formatted as a yyyy-MM-dd string, which is then checked as a key in the
        // saved map.
        Long nowTimeStamp = System.currentTimeMillis();
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String nowDate = sd.format(new Date(Long.parseLong(String.valueOf(nowTimeStamp))));
        // A null map means no day has been recorded yet, so the request goes ahead.
        if (map != null) {
            if (map.keySet().contains(nowDate)) {
                // 当天已经弹过了
                return;
            }
        }
        // 记录当日已触发推荐
        SharedPreferenceTools.getInstance().setDaySuggestMatchBellPeople(nowDate);
        // The current filter is passed so the suggestion follows the same age, gender and medal
        // criteria as the map.
        getPresenter().getMostSuggestMatchPeople(filterConditionEntity);
    }

    /**
     * Shows the suggestion dialog only for a result with a uid, and only if the bell is still on
     * when the reply arrives.
     */
    @Override
    public void onGetMostSuggestMatchPeopleResult(BellSimilarUserEntity bellSimilarUserEntity) {
        if (bellSimilarUserEntity == null || bellSimilarUserEntity.getUid() == null) {
            return;
        }
        if (!mUserMatchBellOpenStatus) {
            return;
        }
        mMatchBellDialog.show();
        mMatchBellDialog.setData(mAppUserInfoEntity, bellSimilarUserEntity);
    }

    /**
     * The "HH" pattern gives the hour from 0 to 23 in the device's default time zone.
     */
    private boolean isInSuggestMatchPeopleTimeRange() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH", Locale.CHINA);
        int nowHour = Integer.parseInt(simpleDateFormat.format(new Date()));
        return nowHour >= SUGG_MATCH_PEOPLE_HOUR_RANGE_BEGIN && nowHour <= SUGG_MATCH_PEOPLE_HOUR_RANGE_END;
    }

    /**
     * Hiding saves a permission snapshot. Showing again reruns the full check, just as onResume
     * does, since tab switches do not trigger resume.
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        isFragmentHidden = isHidden;
        if (isFragmentHidden) {
            // 记录隐藏时的权限状态，返回时用来判断权限是否发生变化
            isGrantedLocationPermissionOld = isGrantedLocationPermission;
        } else {
            startUpCheckPermissionOrLocation();
        }
    }

    /**
     * Copies the style asset into the files directory, replacing any earlier copy, and sets that
     * path on the map view. The whole asset is read into a byte array sized by available().
     */
    private void setMapCustomFile(Context context, String PATH) {
        FileOutputStream out = null;
        InputStream inputStream = null;
        String moduleName = null;
        try {
            // The asset path is the customConfigdir folder joined with the given file name.
            inputStream = context.getAssets().open("customConfigdir/" + PATH);
            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);

            // The style path below is built from this value, so it must be set before the copy.
            moduleName = context.getFilesDir().getAbsolutePath();
            File file = new File(moduleName + "/" + PATH);
            // An old copy is deleted before the file is recreated, so the newly written bytes
            // fully replace it.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            out.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Set custom style file path
        mMapView.setMapCustomStylePath(moduleName + "/" + PATH);
    }

    /**
     * Applies the server's bell state to the button icon and the local flag.
     */
    @Override
    public void onGetSettingOpenStatusResult(SettingOpenEntity settingOpenEntity) {
        if (settingOpenEntity.isBellOpen()) {
            mMatchButton.setImageDrawable(getResources().getDrawable(R.drawable.map_match_bell_open_icon));
        } else {
            mMatchButton.setImageDrawable(getResources().getDrawable(R.drawable.map_match_bell_close_icon));
        }
        mUserMatchBellOpenStatus = settingOpenEntity.isBellOpen();
    }

    @Override
    public void onSetUserMatchBellResult() {
        // 设置成功
        if (mUserMatchBellOpenStatus) {
            // The flag still holds the state before the change. Open becomes closed; closed
            // becomes open and shows the nightly-match toast. The flag is then flipped to match.
            mMatchButton.setImageDrawable(getResources().getDrawable(R.drawable.map_match_bell_close_icon));
        } else {
            ToastUtils.showText(getActivity(),
                    "每晚九点为你匹配最合拍的TA", Toast.LENGTH_SHORT);
            mMatchButton.setImageDrawable(getResources().getDrawable(R.drawable.map_match_bell_open_icon));
        }
        mUserMatchBellOpenStatus = !mUserMatchBellOpenStatus;
    }

    /**
     * Stores a copy of the profile and sets the own-location icon. It saves the school
     * coordinates, then either starts locating or centers on the school. It finally asks for the
     * bell setting.
     */
    @Override
    public void onGetAppUserInfoResult(AppUserInfoEntity appUserInfoEntity) {
        this.mAppUserInfoEntity = new AppUserInfoEntity(appUserInfoEntity);
        MyLocationConfiguration.LocationMode mCurrentMode;
        //定位图层显示方式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        // 根据性别和VIP设置自己的图钉
        if (1 == mAppUserInfoEntity.getSex()) {
            // Sex 1 uses the boy icons and any other value the girl icons. A vip flag of 1 picks
            // the medal variant.
            if (1 == mAppUserInfoEntity.getVipFlag()) {
                mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_self_location_marker_boy_medal);
            } else {
                mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_self_location_marker_boy);
            }
        } else {
            if (1 == mAppUserInfoEntity.getVipFlag()) {
                mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_self_location_marker_girl_medal);
            } else {
                mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_self_location_marker_girl);
            }
        }
        // NORMAL mode does not follow the user. The icon chosen above is used, with the
        // transparent accuracy colors.
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true,
                mCurrentMarker, accuracyCircleFillColor,
                accuracyCircleStrokeColor);
        baiduMap.setMyLocationConfiguration(config);

        // The previous school coordinates are kept if this profile has none.
        if (appUserInfoEntity.getSchoolGPSEntity() != null) {
            mUserSchoolGPSEntity = new GPSPointEntity(appUserInfoEntity.getSchoolGPSEntity());
        }
        // With permission, a fix is requested; the one-shot flag may then recenter on it. Without
        // permission, the flag is cleared so a late fix cannot move the map. The map centers on
        // the school, and nothing moves if the school is unknown.
        if (isGrantedLocationPermission) {
            // 有定位权限，开始定位
            requestLocation();
        } else {
            // 权限拒绝，以学校位置为中心发现附近的人
            mLocationListenerNeedChangeMapCenter = false;
            setMapCenterAndLocateToPoint(mUserSchoolGPSEntity, 1);
        }
        // The bell setting is requested only after the profile is applied, so its result updates a
        // page that is already set up.
        getPresenter().getSettingOpenStatus();
    }

    /**
     * Updates the mode toggle's backgrounds from the confirmed mode.
     */
    @Override
    public void onChangeRealTimeLocModeSchoolLocModeResult(boolean isRealTimeLocModeOpen) {
        // Skipped when the fragment is not attached, since getResources needs an attached
        // fragment.
        if (this.isAdded()) { // fragment未附加时不更新UI
            if (isRealTimeLocModeOpen) {
                mLayoutBottomLeftBottom.setBackground(getResources().getDrawable(R.drawable.shape_map_four_button_bottom_selected));
                mLayoutBottomLeftUp.setBackground(getResources().getDrawable(R.drawable.shape_map_four_button_up_not_selected));
            } else {
                mLayoutBottomLeftBottom.setBackground(getResources().getDrawable(R.drawable.shape_map_four_button_bottom_not_selected));
                mLayoutBottomLeftUp.setBackground(getResources().getDrawable(R.drawable.shape_map_four_button_up_selected));
            }
        }
    }

    /**
     * The zoom level sent with the request comes back here and is used as the marker type.
     */
    @Override
    public void onGetMatchMarkerListResult(List<MatchMarkerEntity> matchMarkerEntityList, int zoomLevel) {
        putMarkerOnBaiduMap(matchMarkerEntityList, zoomLevel);
    }

    /**
     * Hands school search results to the search dialog's list.
     */
    @Override
    public void onSearchResult(List<SchoolEntity> list) {
        mMapSearchDialog.updateSchoolList(list);
    }

    /**
     * Centers on the chosen school at level 17. A null point is ignored by
     * setMapCenterAndLocateToPoint.
     */
    @Override
    public void onSearchSchoolGPSByIdAndNameResult(GPSPointEntity gpsPointEntity) {
        setMapCenterAndLocateToPoint(gpsPointEntity, 1);
    }
}
