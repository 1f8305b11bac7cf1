package com.baidu.xgroup.data.source;

import com.baidu.xgroup.data.net.response.AnonymousList;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.InterestListEntity;
import com.baidu.xgroup.data.net.response.RecommendSchoolEntity;
import com.baidu.xgroup.data.net.response.RegisterEntity;
import com.baidu.xgroup.data.net.response.ReportEntity;
import com.baidu.xgroup.data.net.response.VerificationName;

import d.a.j_2;

/**
 * Contract for sign-up and session requests. getAnonymous, isRegister, getInterestList and signIn
 * take no input; their body comes only from ReqRegister.buildDefaultCuid.
 */
public interface IRegisterDataSource {
    j_2<BaseEntity<AnonymousList>> getAnonymous();

    j_2<BaseEntity<RegisterEntity>> isRegister();

    j_2<BaseEntity<InterestListEntity>> getInterestList();

    j_2<BaseEntity<RecommendSchoolEntity>> getRecommendSchoolList(String collegeName);

    /**
     * Four ints, then five Strings. RegisterRepository passes all nine on in exactly this order,
     * so reordering here or in the builder moves values into the wrong fields.
     */
    j_2<BaseEntity<ReportEntity>> saveUserInfo( int type,  int campusId,  int isAgreed,  int infoType,  String cacheName,
                                                String realCheckName,
                                                String campus,
                                                String realCheckCampus,
                                                String avatar);

    j_2<BaseEntity<EmptyEntity>> addDeviceinfo(String mCid);

    j_2<BaseEntity<EmptyEntity>> offLine();

    j_2<BaseEntity<EmptyEntity>> onLine();

    j_2<BaseEntity<EmptyEntity>> signIn();

    j_2<BaseEntity<VerificationName>> verificationName(String userName);
}
