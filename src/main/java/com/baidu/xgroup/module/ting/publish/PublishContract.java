package com.baidu.xgroup.module.ting.publish;

import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 发布帖子界面的相关业务功能方法的抽象
 */

public interface PublishContract {

    interface Presenter extends IBasePresenter<View> {
        /**
         * Sends the post to addarticle. image is the pictures' id list, video the uploaded video's
         * URL and videoPreviewId the id of its thumbnail; unused ones are "".
         */
        void publishArticle(String title, int articleType, int contentType, String content, String image,
                            String video, String videoPreviewId, String atList, int publishType);

        /**
         * Uploads the pictures one by one; their ids come back through onUpLoadPictureSuccess.
         */
        void upLoadPicture(List<LocalMedia> pictureList);

        /**
         * Uploads the video compressed by compressVideo, then its thumbnail; the result comes back
         * through onUpLoadVideoSuccess or onUpLoadVideoError.
         */
        void upLoadVideo(String videoPath);

        /**
         * Starts compressing a picked video. widthHeight is "w&h", or empty to measure the video.
         */
        void compressVideo(String videoPath, String widthHeight);
    }

    interface View extends IBaseView {
        void onUpLoadPictureSuccess(String uri);

        void onUpLoadVideoSuccess(String videoUrl, String videoPreviewId);

        void onUpLoadVideoError();

        void publishArticleSucess(String articleId);
    }
}
