package com.baidu.xgroup.plugin.analytics;

/**
 * 百度统计用户行为事件id
 */

public interface IEventId {
    /**
     * Tingtong修改封面后，拍照修改封面
     */
    String CHAGE_TAKE_PHOTO = "change_take_photo";
    /**
     * Tingtong修改封面，取消修改
     */
    String CHAGE_CANCEL = "change_cancel";
    /**
     * Tingtong修改封面后，从相册选取修改封面
     */
    String CHAGE_CAMERA = "change_camera";


    /**
     * 用户引导，地图页我知道了
     */
    String GUIDE_MAP_I_KNOW = "guid_map_iknow";


    /**
     * 用户引导，听同页我知道了
     */
    String GUIDE_TINGTONG_I_KNOW = "guid_tingtong_iknow";


    /**
     * 我的听同页面，取消删除
     */
    String MY_TINGTONG_CANCEL = "my_tingtong_cancel";

    /**
     * 我的听同页面，删除听同
     */
    String MY_TINGTONG_DELETE = "my_tingtong_delete";


    /**
     * 我的听同页面，查看大图统计
     */
    String MY_TINGTONG_BIG_PICTURE = "my_tingtong_big_picture";

    /**
     * 我的听同页面，查看视频统计
     */
    String MY_TINGTONG_VIDEO = "my_tingtong_video";


    /**
     * 我的足迹页面，查看大图统计
     */
    String MY_FOOTMARK_BIG_PICTURE = "my_footmark_big_picture";


    /**
     * 我的喜欢页面，查看大图统计
     */
    String MY_LIKE_BIG_PICTURE = "my_like_big_picture";


    /**
     * 听同详情，查看大图统计
     */
    String TINGTONG_BIG_PICTURE = "tingtong_big_picture";


    /**
     * 听同列表页，查看banner
     */
    String TINGTONG_BANNER = "tingtong_banner";

    /**
     * 听同列表页，设置我的听同
     */
    String REGISTER_PAGE = "register_page";


    /**
     * 听同列表页，设置我的听同取消
     */
    String REGISTER_CANCEL = "register_cancel";

    /**
     * 听同列表页，设置我的听同完成
     */

    String REGISTER_TINGTONG_FINISH = "start_tingtong";
    /**
     * 听同列表页，设置我的听同完成弹窗
     */

    String REGISTER_TINGTONG_FINISH_DIALOG = "start_tingtong_dialog";

    /**
     * 听同列表页，设置我的喜好
     */
    String MATCH_BELL_PAGE = "match_bell_page";
    /**
     * 听同列表页，点击喜好的关闭
     */
    String MATCH_BELL_CLOSE = "match_bell_close";
    /**
     * 听同列表页，点击详情页的IM沟通
     */
    String MATCH_BELL_IM = "match_bell_im";


    /**
     * 地图页面进入IM 沟通
     */
    String MAP_IM = "tingtong_map_im";

    /**
     * 地图页面个人详情关闭
     */
    String MAP_DETAIL_CLOSE = "tingtong_map_user_detail_close";

    /**
     * Im 举报
     */
    String IM_REPORT = "im_report";

    /**
     * Im 拉黑
     */
    String IM_ADD_BLACKLIST = "im_add_blacklist";

    /**
     * Im 图片
     */
    String IM_PICTURE = "im_picture";
    /**
     * Im 音频
     */
    String IM_AUDIO = "im_audio";

    /**
     * Im 视频
     */
    String IM_VIDEO = "im_video";

    /**
     * Im 关闭会话
     */
    String IM_CLOSE_CONVERSATION = "im_close_conversation";


    /**
     * Im 加好友取消
     */
    String IM_ADD_FRIEND_CANCEL = "im_add_friend_cancel";

    /**
     * Im 加好友发送
     */
    String IM_ADD_FRIEND_SEND = "im_add_friend_send";

    /**
     * tingtong 举报
     */
    String TINGTONG_REPORT = "tingtong_report";


    /**
     * tingtong 点击不感兴趣
     */
    String TINGTONG_NO_INTEREST = "tingtong_no_interest";


    /**
     * tingtong 刷新
     */
    String TINGTONG_REFRESH = "tingtong_refresh";


    /**
     * tingtong 评论内容打电话
     */
    String TINGTONG_COMMTENT_CALL = "tingtong_commtent_call";

    /**
     * tingtong 评论内容IM沟通
     */
    String TINGTONG_COMMTENT_IM = "tingtong_commtent_im";

    /**
     * tingtong 评论内容举报
     */
    String TINGTONG_COMMTENT_REPORT = "tingtong_commtent_report";

    /**
     * tingtong 发布内容查看大图
     */
    String TINGTONG_CONTENT_BIG_PICTURE = "tingtong_content_big_picture";

    /**
     * tingtong 发布内容打电话
     */
    String TINGTONG_CONTENT_CALL = "tingtong_content_call";

    /**
     * tingtong 发布内容IM沟通
     */
    String TINGTONG_CONTENT_IM = "tingtong_content_im";

    /**
     * tingtong 发布内容点击输入
     */
    String TINGTONG_CONTENT_INPUT = "tingtong_content_input";

    /**
     * tingtong 发布内容点击举报
     */
    String TINGTONG_CONTENT_REPORT = "tingtong_content_report";

    /**
     * tingtong 发布评论点击输入
     */
    String TINGTONG_COMMTENT_INPUT = "tingtong_commtent_input";


    /**
     * tingtong 点击评论点击发送
     */
    String TINGTONG_COMMTENT_CLICK_SEND = "tingtong_comment_click_send";


    /**
     * tingtong 点击发布评论点击发送
     */
    String TINGTONG_CONTENT_CLICK_SEND = "tingtong_content_click_send";


    /**
     * 地图搜索
     */
    String MAP_SEARCH = "tingtong_map_search";

    /**
     * 地图搜索，点击搜索
     */
    String MAP_SEARCH_CLICK_SEARCH = "map_search_click_search";

}
