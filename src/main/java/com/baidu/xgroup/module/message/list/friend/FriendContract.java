package com.baidu.xgroup.module.message.list.friend;

import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;
import com.baidu.xgroup.data.net.response.FriendEntity;

import java.util.List;

public interface FriendContract {

    interface  Presenter extends IBasePresenter<View>{

        void getFriendList();

        void getFriendApplyList();

        void getUnreadFriendApplyCount();



    }



    interface  View extends IBaseView{

        void onGetFriendListResult(List<FriendEntity> friendEntityList);

        void onGetFriendApplyListResult(List<FriendEntity> friendEntityList);

        void onGetUnreadFriendApplyCount(int count);


    }

}
