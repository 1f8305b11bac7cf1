package com.baidu.xgroup.module.main;

import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.db.MyFriendDao;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.FriendListEntity;
import com.baidu.xgroup.util.LogUtils;

/**
 * Reports the app's online state to the server and refreshes the local friend list.
 */
public class StatusPresenter {

    /**
     * The app came to the foreground.
     */
    public void onLine() {
        RepositoryProvider.generateRegisterRepository().onLine().subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity data) {
                LogUtils.d("online ok");
            }

            @Override
            public void onError(int code, String errorMsg) {
                LogUtils.e("online error：" + errorMsg);
            }
        }));
    }

    /**
     * The app went to the background. The request also carries the unread badge count.
     */
    public void offLine() {
        RepositoryProvider.generateRegisterRepository().offLine().subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity data) {
                LogUtils.d("offline ok");
            }

            @Override
            public void onError(int code, String errorMsg) {
                LogUtils.e("offline error：" + errorMsg);
            }
        }));
    }

    /**
     * Fetches the friend list and stores it in the local friend table.
     */
    public void getFriendList() {
        RepositoryProvider.generateMessageRepository().getFriendList().subscribe(new BaseObserver<FriendListEntity>(new Callback<FriendListEntity>() {
            @Override
            public void onSuccess(FriendListEntity result) {
                if (result != null && result.getFriendList() != null) {
                    MyFriendDao.insertList(result.getFriendList());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                LogUtils.e("getFriendList error：" + errorMsg);
            }
        }));
    }
}
