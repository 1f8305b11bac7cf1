package com.baidu.xgroup.module.ting.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.PublishArticleResult;
import com.baidu.xgroup.data.source.TingRepository;
import com.baidu.xgroup.module.common.upload.UpLoadPicture;
import com.baidu.xgroup.module.common.upload.UpLoadVideo;
import com.baidu.xgroup.module.common.upload.UploadProgressDialog;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONArray;

import java.util.List;

/**
 * 发布帖子界面的业务的功能实现类
 * Text goes straight to addarticle; pictures are uploaded first and addarticle carries their ids;
 * a video is compressed as soon as it is picked, uploaded with its thumbnail on publish, then
 * addarticle carries its URL and the thumbnail id. UploadProgressDialog shows each round.
 */
public class PublishPresenter extends BasePresenter<PublishContract.View> implements PublishContract.Presenter {
    /**
     * How long the success or error state of the dialog stays up before the view is told.
     */
    public static final long DIALOG_RESULT_DELAY = 1000;

    public Context mContext;
    public TingRepository mTingRepository;
    public UploadProgressDialog mUploadProgressDialog;
    public UpLoadVideo mUpLoadVideo;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public PublishPresenter(Context context, PublishContract.View view) {
        super(view);
        mContext = context;
        mTingRepository = RepositoryProvider.generateTingRepository();
        mUploadProgressDialog = new UploadProgressDialog(context, R.style.dialog);
    }

    @Override
    public void publishArticle(String title, int articleType, int contentType, String content, String image,
                               String video, String videoPreviewId, String atList, int publishType) {
        showPublishing();
        mTingRepository.publishArticle(title, articleType, contentType, content, image, video, videoPreviewId, atList,
                publishType).subscribe(new BaseObserver<>(new Callback<PublishArticleResult>() {
            @Override
            public void onSuccess(final PublishArticleResult result) {
                mUploadProgressDialog.setProgress(100);
                mUploadProgressDialog.setStatus(UploadProgressDialog.STATUS_SUCCESS);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mUploadProgressDialog.dismissDialog();
                        getView().publishArticleSucess(result.getArticleId());
                    }
                }, DIALOG_RESULT_DELAY);
            }

            @Override
            public void onError(int code, String errorMsg) {
                showPublishError(errorMsg);
            }
        }));
    }

    @Override
    public void upLoadPicture(List<LocalMedia> pictureList) {
        showPublishing();
        upLoadPicture(pictureList, 0, new JSONArray());
    }

    /**
     * Uploads the picture at index, then the next one; when all are up, their ids go to the view
     * as a JSON array string (the pictures field of addarticle).
     */
    private void upLoadPicture(final List<LocalMedia> pictureList, final int index, final JSONArray imgIds) {
        if (index >= pictureList.size()) {
            getView().onUpLoadPictureSuccess(imgIds.toString());
            return;
        }
        new UpLoadPicture().upLoad(pictureList.get(index).getPath(), new UpLoadPicture.OnUpLoadPictureListeners() {
            @Override
            public void onSuccess(String imgId, String imgUrl) {
                imgIds.put(imgId);
            }

            @Override
            public void onError() {
                showPublishError(mContext.getString(R.string.publish_upload_picture_error));
            }

            @Override
            public void onProgress(int progress) {
                // The pictures share the bar; 100 is left for the post itself.
                setDialogProgress((index * 100 + progress) / pictureList.size() * 9 / 10);
            }

            @Override
            public void onComplete() {
                upLoadPicture(pictureList, index + 1, imgIds);
            }
        }, 0, 0);
    }

    @Override
    public void compressVideo(String videoPath, String widthHeight) {
        // A new UpLoadVideo per picked video, so nothing of an earlier video (its cached URL) is
        // reused for this one.
        final UpLoadVideo upLoadVideo = new UpLoadVideo(mContext);
        upLoadVideo.setOnOnUpLoadListeners(new UpLoadVideo.OnUpLoadVideoListeners() {
            @Override
            public void onSuccess(final String url) {
                if (upLoadVideo != mUpLoadVideo) {
                    return;
                }
                upLoadVideoPreview(upLoadVideo, url);
            }

            @Override
            public void onProgress(int progress) {
                if (upLoadVideo != mUpLoadVideo) {
                    return;
                }
                // Compression reports 0–100 and takes the first half of the bar; the upload
                // reports 50–100 itself.
                setDialogProgress(upLoadVideo.mStartUpLoad ? progress : progress / 2);
            }

            @Override
            public void onError() {
                if (upLoadVideo != mUpLoadVideo) {
                    return;
                }
                showPublishError(mContext.getString(R.string.publish_upload_video_error));
                getView().onUpLoadVideoError();
            }
        });
        mUpLoadVideo = upLoadVideo;
        upLoadVideo.compressVideo(videoPath, widthHeight);
    }

    @Override
    public void upLoadVideo(String videoPath) {
        showPublishing();
        // Uploads now if compression has finished; otherwise UpLoadVideo uploads once it has.
        mUpLoadVideo.setCanNext(true);
        mUpLoadVideo.upLoad(videoPath);
    }

    /**
     * Uploads the first frame of the compressed video with its size; its id is the post's
     * video_img.
     */
    private void upLoadVideoPreview(final UpLoadVideo upLoadVideo, final String videoUrl) {
        final String localPicture = upLoadVideo.getVideoFrameAtTime();
        new UpLoadPicture().upLoad(localPicture, new UpLoadPicture.OnUpLoadPictureListeners() {
            @Override
            public void onSuccess(String imgId, String imgUrl) {
                getView().onUpLoadVideoSuccess(videoUrl, imgId);
            }

            @Override
            public void onError() {
                showPublishError(mContext.getString(R.string.publish_upload_video_error));
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete() {
            }
        }, upLoadVideo.getRealHeight(), upLoadVideo.getRealWidth());
    }

    private void showPublishing() {
        mUploadProgressDialog.showDialog();
        mUploadProgressDialog.setStatus(UploadProgressDialog.STATUS_PUBLISHING);
    }

    /**
     * The dialog binds its views when first shown, so progress before that (a video compressing
     * before publish is pressed) is not shown.
     */
    private void setDialogProgress(int progress) {
        if (mUploadProgressDialog.isShowing()) {
            mUploadProgressDialog.setProgress(progress);
        }
    }

    /**
     * Shows the error state, then closes the dialog and hands the message to the view, which
     * re-enables its publish button.
     */
    private void showPublishError(final String errorMsg) {
        mUploadProgressDialog.setStatus(UploadProgressDialog.STATUS_ERROR);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mUploadProgressDialog.dismissDialog();
                getView().showError(errorMsg);
            }
        }, DIALOG_RESULT_DELAY);
    }
}
