/*
 * Holds a list of per-image results, each with a status, an int result code, a URL, a message and
 * an index made of an id and a type. ImageInfo and ImageIndex are non-static inner classes, so
 * each instance belongs to an outer object: an ImageInfo needs a ImageListUrlResult and an
 * ImageIndex needs an ImageInfo to be created.
 */
package com.baidu.xgroup.data.net.response;

import java.util.List;

public class ImageListUrlResult {
    public List<ImageInfo> img_info;

    public List<ImageInfo> getImgInfo() {
        return img_info;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setImgInfo(List<ImageInfo> imgInfo) {
        this.img_info = imgInfo;
    }
    /*
     * 从服务器端获取ImageInfo数组
     */
    public class ImageInfo {
        public int status;
        public int aka_result;
        public String img_url;
        public ImageIndex img_index;
        public String result_msg;

        public int getStatus() {
            return status;
        }
        public int getAkaResult() {
            return aka_result;
        }
        public String getImgUrl() {
            return img_url;
        }
        public ImageIndex getImgIndex() {
            return img_index;
        }
        public String getResultMsg() {
            return result_msg;
        }

        public void setStatus(int status) {
            this.status = status;
        }
        public void setAkaResult(int r) {
            this.aka_result = r;
        }
        public void setImgUrl(String url) {
            this.img_url = url;
        }
        /**
         * Stores the reference given, so the same index object may be shared.
         */
        public void setImgIndex(ImageIndex index) {
            this.img_index = index;
        }
        public void setResultMsg(String msg) {
            this.result_msg = msg;
        }

        /**
         * Nested one level deeper than ImageInfo, so creating one needs an existing ImageInfo
         * instance.
         */
        public class ImageIndex {
            public String img_id;
            public int img_type;

            public String getImgId() {
                return img_id;
            }
            public int getImgType() {
                return img_type;
            }
            public void setImgId(String id) {
                this.img_id = id;
            }
            public void setImgType(int type) {
                this.img_type = type;
            }
        }
    }
}
