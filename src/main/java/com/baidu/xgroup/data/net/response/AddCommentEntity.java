/*
 * Carries one comment_id string, returned unchanged by getCommentId.
 */
package com.baidu.xgroup.data.net.response;

public class AddCommentEntity {

    public String comment_id;


    public String getCommentId() {
        return comment_id;
    }


}
