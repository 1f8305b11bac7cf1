package com.baidu.xgroup.module.message.list.friend;

import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.db.AddFriendListDao;
import com.baidu.xgroup.data.db.MyFriendDao;
import com.baidu.xgroup.data.net.response.FriendApplyListEntity;
import com.baidu.xgroup.data.net.response.FriendEntity;
import com.baidu.xgroup.data.net.response.FriendListEntity;
import com.baidu.xgroup.data.source.MessageRepository;

import java.util.Iterator;
import java.util.List;

public class FriendPresenter extends BasePresenter<FriendContract.View> implements FriendContract.Presenter {

    public MessageRepository mMessageRepository;

    public FriendPresenter(FriendContract.View view) {
        super(view);
        mMessageRepository = RepositoryProvider.generateMessageRepository();
    }


    @Override
    public void getFriendList() {
        mMessageRepository.getFriendList().subscribe(new BaseObserver<FriendListEntity>(new Callback<FriendListEntity>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                getView().showError(errorMessage);
            }

            @Override
            public void onSuccess(FriendListEntity result) {
                //将好友添加到数据库
                if(result!=null&&result.getFriendList()!=null&&result.getFriendList().size()>0) {
                    MyFriendDao.insertList(result.getFriendList());
                }

                if(result != null && result.getFriendList()!=null){
                    List<FriendEntity> list= result.getFriendList();
                    for(Iterator<FriendEntity> it=list.iterator();it.hasNext();){
                        FriendEntity item = it.next();
                        if (item!=null && item.getStatus()==1){
                            it.remove();
                        }
                    }

                    getView().onGetFriendListResult(list);
                }
            }
        }));
    }

    @Override
    public void getFriendApplyList() {
        mMessageRepository.getFriendApplyList().subscribe(new BaseObserver<FriendApplyListEntity>(new Callback<FriendApplyListEntity>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                getView().showError(errorMessage);
            }

            @Override
            public void onSuccess(FriendApplyListEntity result) {
                getView().onGetFriendApplyListResult(result.getFriendApplicateList());
            }
        }));
    }

    @Override
    public void getUnreadFriendApplyCount() {

        int count = AddFriendListDao.getAddFriendCount();
        getView().onGetUnreadFriendApplyCount(count);

    }
}
