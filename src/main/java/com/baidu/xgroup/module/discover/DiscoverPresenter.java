/*
 * Presents the discover map screen: it loads a school-name list and a school-id-to-coordinate map
 * from bundled assets once, answers school searches from them, and forwards map, match, bell and
 * setting requests to the discover repository. Each remote call subscribes a BaseObserver whose
 * success branch reports to the view or updates stored preferences; its error branch only logs.
 * getAppUserInfo and getSchoolIdBySchoolName join the two asset tables by exact school name to
 * attach coordinates to the signed-in user's school. The two local lookups run inside
 * Observable.create wrapped by RxUtils.applySchedulers and deliver their result through onNext.
 */
package com.baidu.xgroup.module.discover;

import android.text.TextUtils;

import c.a.a.a.RxUtils;

import com.baidu.xgroup.XGroupApplication;
import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.BellSimilarUserEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.GPSPointEntity;
import com.baidu.xgroup.data.net.response.MapCityInfoEntity;
import com.baidu.xgroup.data.net.response.MapFilterConditionEntity;
import com.baidu.xgroup.data.net.response.MapProvinceInfoEntity;
import com.baidu.xgroup.data.net.response.MapSchoolInfoEntity;
import com.baidu.xgroup.data.net.response.MapSimilarUserDataEntity;
import com.baidu.xgroup.data.net.response.MapUserInfoEntity;
import com.baidu.xgroup.data.net.response.MatchMarkerEntity;
import com.baidu.xgroup.data.net.response.SchoolEntity;
import com.baidu.xgroup.data.net.response.SettingOpenEntity;
import com.baidu.xgroup.data.source.DiscoverRepository;
import com.baidu.xgroup.util.AssetsUtils;
import com.baidu.xgroup.util.FileUtils;
import com.baidu.xgroup.util.LogUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiscoverPresenter extends BasePresenter<DiscoverContract.View> implements DiscoverContract.Presenter {

    /**
     * Source of every network call here; it is created once in the constructor and is never
     * replaced.
     */
    public DiscoverRepository mDiscoverRepository;
    // 本地学校名列表
    public List<SchoolEntity> mLocalSchoolList;
    /**
     * Coordinates keyed by school id, as read from the school_location asset; both getAppUserInfo
     * and searchSchoolGPSByIdAndName read it with get(schoolId).
     */
    public Map<String, GPSPointEntity> schoolIdGPSMap;

    public DiscoverPresenter(DiscoverContract.View view) {
        super(view);
        mDiscoverRepository = RepositoryProvider.generateDiscoverRepository();
        // Both assets are read synchronously while the presenter is being built, so every later
        // lookup works on in-memory data and no method reloads it.
        mLocalSchoolList = AssetsUtils.getSchoolListFromAssets(XGroupApplication.getApplication(), "map_search_school.json");
        schoolIdGPSMap = FileUtils.getSchoolGPSFromAssets(XGroupApplication.getApplication(), "school_location.json");
    }


    @Override
    public void changeRealTimeLocModeSchoolLocMode(final boolean readTimeLocModeOpen) {
        // The view is told only after the server accepts the change, and it receives the value
        // that was requested, since the success body is empty.
        mDiscoverRepository.changeRealTimeSchoolTimeMode(readTimeLocModeOpen).subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.e("changeRealTimeSchoolTimeMode error：" + msg);
            }

            @Override
            public void onSuccess(EmptyEntity bean) {
                getView().onChangeRealTimeLocModeSchoolLocModeResult(readTimeLocModeOpen);
            }
        }));
    }

    @Override
    public void doSearchSchool(final String schoolname) {
        RxUtils.applySchedulers(Observable.create(new ObservableOnSubscribe<List<SchoolEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SchoolEntity>> e) {
                List<SchoolEntity> resultList = new ArrayList<>();
                // Scans the whole local list on each call. An empty query matches every named
                // school, because every string starts with and contains the empty string.
                for (SchoolEntity entity : mLocalSchoolList) {
                    // Entries without a name are skipped so the string tests below cannot be
                    // called on null.
                    if (entity == null || entity.getSchoolName() == null) {
                        continue;
                    }
                    if (entity.getSchoolName().startsWith(schoolname) || entity.getSchoolName().contains(schoolname)) {
                        // Matched entities are the same objects held in mLocalSchoolList, so
                        // clearing the check flag here also clears it in the shared list; each
                        // result therefore starts unselected.
                        entity.setCheck(false);
                        resultList.add(entity);
                    }
                }
                e.onNext(resultList);
                e.onComplete();
            }
        })).subscribe(new Observer<List<SchoolEntity>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<SchoolEntity> schoolNameList) {
                getView().onSearchResult(schoolNameList);
            }

            // Errors, such as a null query failing inside subscribe, end here and the view gets no
            // result.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getAppUserInfo() {
        AppUserInfoEntity entity = SharedPreferenceTools.getInstance().getAppUserInfo();
        // The user's stored school name is mapped to an id by exact name match; when no name
        // matches, the empty string comes back and the map lookup below decides the outcome.
        String schoolId = getSchoolIdBySchoolName(entity.getSchool());
        // With no coordinate for the id, the GPS entity is cleared explicitly, so the view never
        // keeps a stale point from an earlier call.
        if (schoolIdGPSMap.get(schoolId) != null) {
            entity.setSchoolGPSEntity(schoolIdGPSMap.get(schoolId));
        } else {
            entity.setSchoolGPSEntity(null);
        }
        getView().onGetAppUserInfoResult(entity);
    }

    @Override
    public void getMatchPeopleList(GPSPointEntity selfgps, MapFilterConditionEntity mapFilterConditionEntity, int baseregesty, boolean levelmatch) {
        // The filter's end age is passed before its start age, matching the repository's parameter
        // order, and the registry level is sent as a string.
        mDiscoverRepository.mapGetSimilarUserList(selfgps.getLat(), selfgps.getLng(), String.valueOf(baseregesty), levelmatch, mapFilterConditionEntity.getEndAge(), mapFilterConditionEntity.getStartAge(),
                mapFilterConditionEntity.isChoosedMale(), mapFilterConditionEntity.isChoosedFemale(), mapFilterConditionEntity.isOnlySeeMedal()).subscribe(new BaseObserver<MapSimilarUserDataEntity>(new Callback<MapSimilarUserDataEntity>() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.e("mapGetSimilarUserList error：" + msg);
            }

            @Override
            public void onSuccess(MapSimilarUserDataEntity data) {
                // The server's dataType picks the marker granularity: "user" gives type 1,
                // "school" type 2, "city" type 3 and "prov" type 4. For example, a "city" reply
                // with three cities yields three markers of type 3 and one view call with level 3.
                List<MatchMarkerEntity> matchMarkerEntityList = new ArrayList<>();
                if ("user".equals(data.getDataType())) {
                    // A missing list still produces a view call, with an empty marker list, so the
                    // view can clear its old markers.
                    if (data.getUserList() != null) {
                        for (int i = 0; i < data.getUserList().size(); i++) {
                            MapUserInfoEntity mapUserInfoEntityEntity = data.getUserList().get(i);
                            MatchMarkerEntity matchMarkerEntity = new MatchMarkerEntity();
                            matchMarkerEntity.setMarketType(1);
                            matchMarkerEntity.setUserInfoEntity(mapUserInfoEntityEntity);
                            matchMarkerEntityList.add(matchMarkerEntity);
                        }
                    }
                    getView().onGetMatchMarkerListResult(matchMarkerEntityList, 1);
                } else if ("school".equals(data.getDataType())) {
                    if (data.getSchoolList() != null) {
                        for (int i = 0; i < data.getSchoolList().size(); i++) {
                            MapSchoolInfoEntity mapSchoolInfoEntity = data.getSchoolList().get(i);
                            MatchMarkerEntity matchMarkerEntity = new MatchMarkerEntity();
                            matchMarkerEntity.setMarketType(2);
                            matchMarkerEntity.setSchoolInfoEntity(mapSchoolInfoEntity);
                            matchMarkerEntityList.add(matchMarkerEntity);
                        }
                    }
                    getView().onGetMatchMarkerListResult(matchMarkerEntityList, 2);
                } else if ("city".equals(data.getDataType())) {
                    if (data.getCityList() != null) {
                        for (int i = 0; i < data.getCityList().size(); i++) {
                            MapCityInfoEntity mapUserCityEntity = data.getCityList().get(i);
                            MatchMarkerEntity matchMarkerEntity = new MatchMarkerEntity();
                            matchMarkerEntity.setMarketType(3);
                            matchMarkerEntity.setCityInfoEntity(mapUserCityEntity);
                            matchMarkerEntityList.add(matchMarkerEntity);
                        }
                    }
                    getView().onGetMatchMarkerListResult(matchMarkerEntityList, 3);
                } else if ("prov".equals(data.getDataType())) {
                    if (data.getProvList() != null) {
                        for (int i = 0; i < data.getProvList().size(); i++) {
                            MapProvinceInfoEntity mapProvinceInfoEntity = data.getProvList().get(i);
                            MatchMarkerEntity matchMarkerEntity = new MatchMarkerEntity();
                            matchMarkerEntity.setMarketType(4);
                            matchMarkerEntity.setProvinceInfoEntity(mapProvinceInfoEntity);
                            matchMarkerEntityList.add(matchMarkerEntity);
                        }
                    }
                    // Any other dataType falls through all branches and the view receives no
                    // callback.
                    getView().onGetMatchMarkerListResult(matchMarkerEntityList, 4);
                }
            }
        }));
    }

    @Override
    public void getMostSuggestMatchPeople(MapFilterConditionEntity mapFilterConditionEntity) {
        mDiscoverRepository.bellGetSimilarUser(mapFilterConditionEntity.getEndAge(),
                mapFilterConditionEntity.getStartAge(),
                mapFilterConditionEntity.isChoosedMale(),
                mapFilterConditionEntity.isChoosedFemale(),
                mapFilterConditionEntity.isOnlySeeMedal()).
                subscribe(new BaseObserver<BellSimilarUserEntity>(new Callback<BellSimilarUserEntity>() {
                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.e("bellGetSimilarUser error：" + msg);
                    }

                    @Override
                    public void onSuccess(BellSimilarUserEntity data) {
                        // The bell recommendation is passed to the view unchanged.
                        getView().onGetMostSuggestMatchPeopleResult(data);
                    }
                }));
    }

    @Override
    public void getSettingOpenStatus() {
        mDiscoverRepository.getSettingOpenStatus().subscribe(new BaseObserver<SettingOpenEntity>(new Callback<SettingOpenEntity>() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.e("getSettingOpenStatus error：" + msg);
            }

            @Override
            public void onSuccess(SettingOpenEntity data) {
                getView().onGetSettingOpenStatusResult(data);
            }
        }));
    }

    @Override
    public void isOpenMap(final int allow) {
        mDiscoverRepository.isOpenMap(allow).subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.e("isOpenMap error：" + msg);
            }

            @Override
            public void onSuccess(EmptyEntity data) {
                // The allow flag is stored locally only after the server confirms it, so a failed
                // request leaves the saved setting as it was.
                SharedPreferenceTools.getInstance().setOpenMap(allow);
            }
        }));
    }

    @Override
    public void reportRealTimeLocation(GPSPointEntity gpsPointEntity) {
        mDiscoverRepository.reportRealTimeLoc(gpsPointEntity.getLat(), gpsPointEntity.getLng()).subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.e("reportRealTimeLoc error：" + msg);
            }

            @Override
            public void onSuccess(EmptyEntity bean) {
                // Success is only logged; neither the view nor local state changes.
                LogUtils.e("reportRealTimeLoc接口请求完成-结果成功");
            }
        }));
    }

    @Override
    public void searchSchoolGPSByIdAndName(final String schoolId, String schoolName) {
        // Only the id is used for the lookup; the name parameter plays no part in the result.
        RxUtils.applySchedulers(Observable.create(new ObservableOnSubscribe<GPSPointEntity>() {
            @Override
            public void subscribe(ObservableEmitter<GPSPointEntity> e) {
                GPSPointEntity entity = schoolIdGPSMap.get(schoolId);
                // RxJava 2 rejects a null onNext by turning it into an error, so an unknown id
                // reaches onError below instead of onNext.
                e.onNext(entity);
                e.onComplete();
            }
        })).subscribe(new Observer<GPSPointEntity>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(GPSPointEntity gpsPointEntity) {
                getView().onSearchSchoolGPSByIdAndNameResult(gpsPointEntity);
            }

            @Override
            public void onError(Throwable e) {
                // The unknown-id case and any other failure both report null to the view.
                getView().onSearchSchoolGPSByIdAndNameResult(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void setUserMatchBellStatus(boolean isOpen) {
        mDiscoverRepository.changeBellStatus(isOpen).subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.e("changeBellStatus error：" + msg);
            }

            @Override
            public void onSuccess(EmptyEntity bean) {
                // The view learns only that the bell change succeeded; the requested state is not
                // passed back.
                getView().onSetUserMatchBellResult();
            }
        }));
    }

    /**
     * Returns the id of the first school whose name equals the argument exactly, skipping entries
     * with empty names; the empty string means no match.
     */
    private String getSchoolIdBySchoolName(String schoolName) {
        for (SchoolEntity schoolEntity : mLocalSchoolList) {
            if (schoolEntity == null || TextUtils.isEmpty(schoolEntity.getSchoolName())) {
                continue;
            }
            if (schoolEntity.getSchoolName().equals(schoolName)) {
                return schoolEntity.getSchoolId();
            }
        }
        return "";
    }
}
