/*
 * Pairs a boolean reg_flag with an AppUserInfoEntity. The accessors store and return the
 * references as given, with no copying.
 */
package com.baidu.xgroup.data.net.response;

public class RegisterEntity {
    public boolean reg_flag;
    public AppUserInfoEntity user_info;

    public void setRegFlag(boolean regFlag){
        reg_flag = regFlag;
    }

    public boolean isRegFlag(){
        return reg_flag;
    }

    public void setUserInfo(AppUserInfoEntity userInfo){
        user_info = userInfo;
    }

    public AppUserInfoEntity getUserInfo(){
        return user_info;
    }
}
