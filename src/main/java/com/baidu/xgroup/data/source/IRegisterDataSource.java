/*
 * Declares the sign-up and session calls that RegisterRepository implements, from anonymous-name
 * and interest lists through school lookup, profile saving, device registration, presence, sign-in
 * and name checks.
 */
package com.baidu.xgroup.data.source;

import com.baidu.xgroup.data.net.response.AnonymousList;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.InterestListEntity;
import com.baidu.xgroup.data.net.response.RecommendSchoolEntity;
import com.baidu.xgroup.data.net.response.RegisterEntity;
import com.baidu.xgroup.data.net.response.ReportEntity;
import com.baidu.xgroup.data.net.response.VerificationName;

import io.reactivex.Observable;

public interface IRegisterDataSource {
    Observable<BaseEntity<AnonymousList>> getAnonymous();

    Observable<BaseEntity<RegisterEntity>> isRegister();

    Observable<BaseEntity<InterestListEntity>> getInterestList();

    Observable<BaseEntity<RecommendSchoolEntity>> getRecommendSchoolList(String collegeName);

    /**
     * Nine values in a fixed order; an implementation hands them to the body builder in exactly
     * this sequence, so reordering here must be matched there.
     */
    Observable<BaseEntity<ReportEntity>> saveUserInfo( int type,  int campusId,  int isAgreed,  int infoType,  String cacheName,
                                                String realCheckName,
                                                String campus,
                                                String realCheckCampus,
                                                String avatar);

    /**
     * Returns EmptyEntity, like the presence and sign-in calls, so callers only learn success or
     * failure.
     */
    Observable<BaseEntity<EmptyEntity>> addDeviceinfo(String mCid);

    Observable<BaseEntity<EmptyEntity>> offLine();

    Observable<BaseEntity<EmptyEntity>> onLine();

    Observable<BaseEntity<EmptyEntity>> signIn();

    Observable<BaseEntity<VerificationName>> verificationName(String userName);
}
