/*
 * App-wide key/value store over one private preferences file. A single eagerly built instance uses
 * a static Context, which setContext must supply before any access, because every read and write
 * reopens the file through it. Typed get/set pairs wrap the inherited
 * getString/putString/getInt/putInt/getBoolean/putBoolean helpers. Structured values (register
 * info, push and map filter settings, user info, and small uid-to-"1" maps) are stored as Gson
 * JSON strings. First-time flags read -1 as unset and 1 as done. clean() resets the
 * account-related keys and deletes the article cache.
 */
package com.baidu.xgroup.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.xgroup.data.db.ArticleCacheDao;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.MapFilterConditionEntity;
import com.baidu.xgroup.data.net.response.PushSettingEntity;
import com.baidu.xgroup.data.net.response.RegisterInfoEntity;
import com.baidu.xgroup.data.net.response.SchoolEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedPreferenceTools extends AbstractSharedStore {

    /**
     * Built at class load, so getInstance works before setContext, but no read or write does.
     */
    public static SharedPreferenceTools sharedPreferenceTools = new SharedPreferenceTools();
    public static final String PREF_FILE_NAME = "baidu_xgroup";
    public static Context mContext;

    public static SharedPreferenceTools getInstance() {
        return sharedPreferenceTools;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        // mContext is dereferenced on every call, so any accessor used before setContext throws
        // NullPointerException.
        return mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static final String USER_LOGIN_STATUS = "user_login_status";//是否在登录状态
    public static final String BADGE_NUM = "badge_num";//小红点消息数量
    public static final String PUSH_SETTING = "push_setting";//推送设置
    public static final String MAP_IS_OPEN = "map_is_open";//地图是否打开
    public static final String MAP_DAY_SUGGEST_MATCH_BELL_PEOPLE = "map_day_suggest_match_bell_people";//地图是否提示
    public static final String MAP_FILTER_CONDITION = "map_filter_condition";//地图过滤条件
    public static final String RECOMMAND_BEGINNDER_FLAG = "recommand_beginner_flag";//广场引导条件
    public static final String MAP_BEGINNER_FLAG = "map_beginner_flag";//地图引导条件
    public static final String FALG_FIRST_IN_ME_INFO_CARD_EDIT_PAGE = "me_infocardedit_page_first_in";//首次进入个人信息卡页面
    public static final String USER_UID = "uid";
    public static final String USER_CUID = "cuid";
    public static final String USER_BDUSS = "bduss";
    public static final String APP_USER_INFO_ENTITY = "app_user_info_entity";//appuser信息
    public static final String USER_INFO = "userinfo";//用户信息
    public static final String FALG_CHECK_NOTIFICATION_STATUS_IN_MESSAGE = "message_check_notification_status";//信息里面检查提示用户打开通知栏
    public static final String FIRST_OPEN_PICTURE_SELECTOR = "first_open_picture_selector";//第一次打开发布文章图片选择
    public static final String LOCATION_PRIVACY_FLAG = "location_privacy_flag";//地图定位隐私协议
    public static final String FALG_CLICK_BOARD_CONTENT = "xgroup_click_board_content";//剪切板的内容


    public String getClickBoardContent(){
        return getString(FALG_CLICK_BOARD_CONTENT,"");
    }

    public void setClickBoardContent(String value){
        putString(FALG_CLICK_BOARD_CONTENT,value);
    }

    /**
     * False until setShowedLocationPrivacy is called; nothing here turns the flag back to false.
     */
    public boolean isShowedLocationPricacy(){
        return getBoolean(LOCATION_PRIVACY_FLAG,false);
    }

    public void setShowedLocationPrivacy(){
        putBoolean(LOCATION_PRIVACY_FLAG,true);
    }

    /**
     * Defaults to true, so the very first query reports a first open until
     * setFirstOpentPicture(false) is called.
     */
    public boolean isFirstOpenPicture() {
        return getBoolean(FIRST_OPEN_PICTURE_SELECTOR, true);
    }

    public void setFirstOpentPicture(boolean value) {
        putBoolean(FIRST_OPEN_PICTURE_SELECTOR, value);
    }

    public void setDayCheckNotificationStatusInMessageList(String value) {
        // The stored map can be null, because Gson returns null for the empty default string.
        Map<String, String> map= getDayCheckNotificationStatusInMessageList();
        if(map==null)
            map=new HashMap<>();
        // Caps growth: at size 10 nothing is cleared and the put makes 11; at 11 the map is
        // emptied, then the put leaves 1. The map never holds more than 11 keys.
        if(map.size()>10){
            map.clear();
        }
        // The value is kept as a key with "1", so recording the same value twice does not grow the
        // map.
        map.put(value,"1");
        String json = new Gson().toJson(map);
        putString(FALG_CHECK_NOTIFICATION_STATUS_IN_MESSAGE, json);
    }

    public Map<String, String> getDayCheckNotificationStatusInMessageList() {
        String json = getString(FALG_CHECK_NOTIFICATION_STATUS_IN_MESSAGE, "");
        // Returns null when nothing has been stored yet.
        Map<String, String> retList=new Gson().fromJson(json,
                new TypeToken<Map<String, String>>() {
                }.getType());
        return retList;
    }


    public void setRegisterInfo(int sex, int year, int month, int day, String username, String roomname,
                                int choosedProvinceIndex, int choosedCityIndex, String provinceId, String provinceName,
                                String schoolId, String schoolName, int schoolType, int guessFlag, List<SchoolEntity> cityInfos,
                                boolean isClear) {
        // When isClear is set, every other argument is ignored.
        if (isClear) {
            putString(USER_INFO, null);
            return;
        }
        // Updates the saved record in place, so field groups not updated by this call keep their
        // earlier values.
        RegisterInfoEntity entity =getRegisterInfo();
        if (entity == null) {
            entity = new RegisterInfoEntity();
            // A new record takes the uid currently stored under USER_UID.
            entity.setUid(SharedPreferenceTools.getInstance().getUid());
        }
        // The birth-date group, which also carries sex, username and roomname, is written only
        // when day, year and month are all nonzero. For example, year 2000, month 0, day 15 leaves
        // all six fields unchanged.
        if (day != 0 && year != 0 && month != 0) {
            entity.setDay(day);
            entity.setYear(year);
            entity.setMonth(month);
            entity.setSex(sex);
            entity.setUsername(username);
            entity.setAnonymous(roomname);
        }
        // The school group needs a non-empty provinceId, schoolId and schoolName; provinceName and
        // cityInfos are stored as given without checks.
        if (!TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(schoolId)
                && !TextUtils.isEmpty(schoolName)) {
            entity.setChoosedProvinceIndex(choosedProvinceIndex);
            entity.setChoosedCityIndex(choosedCityIndex);
            entity.setRegionid(provinceId);
            entity.setRegionName(provinceName);
            entity.setSchoolid(schoolId);
            entity.setSchoolName(schoolName);
            entity.setSchoolType(schoolType);
            entity.setGuessFlag(guessFlag);
            entity.setList(cityInfos);
        }
        String json = new Gson().toJson(entity);
        putString(USER_INFO, json);
    }

    public boolean isFirstInMeInfoCardEditPage() {
        // True until setIsFirstInMeInfoCardEditPage writes 1; the -1 default marks the page as
        // never visited.
        return -1 == (getInt(FALG_FIRST_IN_ME_INFO_CARD_EDIT_PAGE, -1));
    }

    public RegisterInfoEntity getRegisterInfo() {
        String json = getString(USER_INFO, "");
        // Null when nothing is stored, which setRegisterInfo handles by creating a new record.
        RegisterInfoEntity entity = new Gson().fromJson(json,
                new TypeToken<RegisterInfoEntity>() {
                }.getType());
        return entity;
    }

    public void clearRegisterInfo() {
        putString(USER_INFO, null);
    }

    public int getBadgeNum() {
        return getInt(BADGE_NUM, 0);
    }

    public void setBadgeNum(int badgeNum) {
        putInt(BADGE_NUM, badgeNum);
    }

    public int getUserLoginStatus() {
        return getInt(USER_LOGIN_STATUS, 0);
    }

    public void setUserLoginStatus(int loginStatus) {
        putInt(USER_LOGIN_STATUS, loginStatus);
    }

    public void deleteUserLoginStatus() {
        // Writes 0, the same value as the read default, so a deleted status and one never set look
        // the same.
        putInt(USER_LOGIN_STATUS, 0);
    }

    public PushSettingEntity getPushSetting() {
        String json = getString(PUSH_SETTING, "");
        PushSettingEntity pushSetting = new PushSettingEntity();
        // With nothing stored, a fresh entity with chat and ting push both enabled is returned
        // instead of null.
        if (json.length() <= 0) {
            pushSetting.setChatPush(true);
            pushSetting.setTingPush(true);
        } else {
            Gson gson = new Gson();
            pushSetting = gson.fromJson(json, new TypeToken<PushSettingEntity>() {
            }.getType());
        }
        return pushSetting;
    }

    public void setPushSetting(PushSettingEntity pushSetting) {
        Gson gson = new Gson();
        String json = gson.toJson(pushSetting);
        putString(PUSH_SETTING, json);
    }

    public void setOpenMap(int status) {
        putInt(MAP_IS_OPEN, status);
    }

    public int isOpenMap() {
        // The -1 default tells a status that was never set apart from any stored one.
        return getInt(MAP_IS_OPEN, -1);
    }

    public void setDaySuggestMatchBellPeople(String uid) {
        // A null uid writes null instead of adding an entry; clean() uses this to reset the map.
        if(uid==null){
            putString(MAP_DAY_SUGGEST_MATCH_BELL_PEOPLE,uid);
            return;
        }
        Map<String, String> map= getDaySuggestMatchBellPeople();
        if(map==null)
            map=new HashMap<>();
        // Same bound as the notification-check map: at most 11 uids before the next add clears it.
        if(map.size()>10){
            map.clear();
        }
        map.put(uid,"1");
        String json = new Gson().toJson(map);
        putString(MAP_DAY_SUGGEST_MATCH_BELL_PEOPLE, json);
    }

    public Map<String, String> getDaySuggestMatchBellPeople() {
        String json = getString(MAP_DAY_SUGGEST_MATCH_BELL_PEOPLE, "");
        Map<String, String> retList=new Gson().fromJson(json,
                new TypeToken<Map<String, String>>() {
                }.getType());
        return retList;
    }

    public void setMapFilterCondition(int low, int high, boolean isMale,
                                      boolean isMadle, boolean isOnlySeeMedal) {
        // Loads the saved filter so fields not set here survive. The age bounds are stored without
        // checking that low is at most high.
        MapFilterConditionEntity entity = getMapFilterCondition();
        if (entity == null) {
            entity = new MapFilterConditionEntity();
        }
        entity.setStartAge(low);
        entity.setEndAge(high);
        // The fourth argument feeds the female flag and the third feeds the male flag.
        entity.setChoosedFemale(isMadle);
        entity.setChoosedMale(isMale);
        entity.setOnlySeeMedal(isOnlySeeMedal);
        String json = new Gson().toJson(entity);
        putString(MAP_FILTER_CONDITION, json);
    }

    public void deleteMapFilterCondition() {
        putString(MAP_FILTER_CONDITION, null);
    }

    public MapFilterConditionEntity getMapFilterCondition() {
        String json = getString(MAP_FILTER_CONDITION, "");
        MapFilterConditionEntity entity = new Gson().fromJson(json,
                new TypeToken<MapFilterConditionEntity>() {
                }.getType());
        return entity;
    }

    public boolean isRecommandBeginner() {
        // True until setRecommandBeginnerFlag writes 1; this class has no reset for this flag or
        // the map flag.
        return -1 == (getInt(RECOMMAND_BEGINNDER_FLAG, -1));
    }

    public void setRecommandBeginnerFlag() {
        putInt(RECOMMAND_BEGINNDER_FLAG, 1);
    }

    public boolean isMapBeginner() {
        return -1 == (getInt(MAP_BEGINNER_FLAG, -1));
    }

    public void setMapBeginnerFlag() {
        putInt(MAP_BEGINNER_FLAG, 1);
    }

    public void setIsFirstInMeInfoCardEditPage() {
        putInt(FALG_FIRST_IN_ME_INFO_CARD_EDIT_PAGE, 1);
    }

    public void deleteIsFirstInMeInfoCardEditPage() {
        // Writing -1 makes isFirstInMeInfoCardEditPage report true again.
        putInt(FALG_FIRST_IN_ME_INFO_CARD_EDIT_PAGE, -1);
    }

    public AppUserInfoEntity getAppUserInfo() {
        String json = getString(APP_USER_INFO_ENTITY, "");
        // Never null: a blank entity is returned when nothing is stored, so callers can chain
        // getUid() on it directly.
        AppUserInfoEntity appUserInfoEntity = new AppUserInfoEntity();
        if (!TextUtils.isEmpty(json) && json.length() > 0) {
            Gson gson = new Gson();
            appUserInfoEntity = gson.fromJson(json, new TypeToken<AppUserInfoEntity>() {
            }.getType());
        }
        return appUserInfoEntity;
    }

    public void setAppUserInfo(AppUserInfoEntity appUserInfo) {
        Gson gson = new Gson();
        String json = gson.toJson(appUserInfo);
        putString(APP_USER_INFO_ENTITY, json);
    }

    public void clearAppUserInfo() {
        putString(APP_USER_INFO_ENTITY, null);
    }

    public String getUid() {
        return getString(USER_UID, "");
    }

    public void setUid(String uid) {
        putString(USER_UID, uid);
    }

    public String getCuid() {
        return getString(USER_CUID, "");
    }

    public void setCuid(String cuid) {
        putString(USER_CUID, cuid);
    }

    public String getBduss() {
        // Read from the current account session rather than from this file; returns "" when there
        // is no session.
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        return sapiAccount != null ? sapiAccount.bduss : "";
    }

    public void clean() {
        // All steps share one try, so an exception in any step skips the ones after it, including
        // the article cache delete, and is only printed. The badge count, push settings, beginner
        // flags, privacy flag, clipboard text and notification-check map are left untouched.
        try {
            setUid(null);
            clearRegisterInfo();
            clearAppUserInfo();
            deleteUserLoginStatus();
            deleteMapFilterCondition();
            setDaySuggestMatchBellPeople(null);
            deleteIsFirstInMeInfoCardEditPage();
            ArticleCacheDao.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
