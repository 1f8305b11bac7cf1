package com.baidu.xgroup.module.common.event;

/**
 * Asks the home screen to switch to the tab at page (0 is the feed).
 */
public class ChangeFragmentEvent {
    public int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
