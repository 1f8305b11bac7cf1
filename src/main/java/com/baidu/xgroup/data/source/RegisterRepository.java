/*
 * Sends sign-up and session calls through the API service from HttpRequestManager, each body built
 * by ReqRegister and each call carrying HttpHeader.getRequestHeaderMap. getAnonymous, isRegister,
 * getInterestList and signIn share one body, ReqRegister.buildDefaultCuid; the rest build bodies
 * from their arguments or use dedicated builders. getInstance gives every caller one lazily
 * created object, and each result goes through RxUtils.applySchedulers.
 */
package com.baidu.xgroup.data.source;

import c.a.a.a.RxUtils;

import com.baidu.xgroup.data.net.HttpHeader;
import com.baidu.xgroup.data.net.HttpRequestManager;
import com.baidu.xgroup.data.net.request.ReqRegister;
import com.baidu.xgroup.data.net.response.AnonymousList;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.InterestListEntity;
import com.baidu.xgroup.data.net.response.RecommendSchoolEntity;
import com.baidu.xgroup.data.net.response.RegisterEntity;
import com.baidu.xgroup.data.net.response.ReportEntity;
import com.baidu.xgroup.data.net.response.VerificationName;

import io.reactivex.Observable;

public class RegisterRepository implements IRegisterDataSource {
    /**
     * Filled by getInstance on its first call while still null.
     */
    public static RegisterRepository INSTANCE;

    public static RegisterRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (RegisterRepository.class) {
                // Only reached after a second null test under the class lock, so callers racing on
                // the first call end up sharing one object.
                if (INSTANCE == null) {
                    INSTANCE = new RegisterRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<BaseEntity<AnonymousList>> getAnonymous() {
        // Takes no argument and reuses the buildDefaultCuid body shared with isRegister,
        // getInterestList and signIn.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getAnonymousNames(HttpHeader.getRequestHeaderMap(), ReqRegister.buildDefaultCuid()));
    }

    @Override
    public Observable<BaseEntity<RegisterEntity>> isRegister() {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().isRegister(HttpHeader.getRequestHeaderMap(), ReqRegister.buildDefaultCuid()));
    }

    @Override
    public Observable<BaseEntity<InterestListEntity>> getInterestList() {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getInterestList(HttpHeader.getRequestHeaderMap(), ReqRegister.buildDefaultCuid()));
    }

    @Override
    public Observable<BaseEntity<RecommendSchoolEntity>> getRecommendSchoolList(String collegeName) {
        // The college name string is the only input, passed unchanged to
        // ReqRegister.buildRecommendSchool.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getRecommendSchoolList(HttpHeader.getRequestHeaderMap(),ReqRegister.buildRecommendSchool(collegeName)));
    }

    @Override
    public Observable<BaseEntity<ReportEntity>> saveUserInfo(int type, int campusId, int isAgreed, int infoType, String cacheName, String realCheckName, String campus, String realCheckCampus, String avatar) {

        // All nine values go to ReqRegister.buildSaveUserInfo in the order declared by
        // IRegisterDataSource, so a change to that order must be made in the interface, here and
        // in the builder together.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getSaveUserInfo(HttpHeader.getRequestHeaderMap(),ReqRegister.buildSaveUserInfo(type,campusId,isAgreed,infoType,cacheName,realCheckName,campus,realCheckCampus,avatar)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> addDeviceinfo(String mCid) {
        // mCid goes unchanged to ReqRegister.buildAddDevice.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().addDeviceinfo(HttpHeader.getRequestHeaderMap(),ReqRegister.buildAddDevice(mCid)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> offLine() {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().offLine(HttpHeader.getRequestHeaderMap(),ReqRegister.buildOffLineInfo()));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> onLine() {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().onLine(HttpHeader.getRequestHeaderMap(),ReqRegister.buildOnAndOffLineInfo()));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> signIn() {
        // Sends the same buildDefaultCuid body as getAnonymous and isRegister, differing only in
        // the endpoint called.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().signIn(HttpHeader.getRequestHeaderMap(), ReqRegister.buildDefaultCuid()));
    }

    @Override
    public Observable<BaseEntity<VerificationName>> verificationName(String userName) {
        // The user name string goes unchanged to ReqRegister.buildverificationName.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().verificationName(HttpHeader.getRequestHeaderMap(),ReqRegister.buildverificationName(userName)));
    }
}
