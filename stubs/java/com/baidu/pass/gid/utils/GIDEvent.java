// Stand-in for the Baidu Pass GID SDK's GIDEvent (not served by any registry): the events the in-tree GID code
// reports: the app process started, and a GID was asked for.
package com.baidu.pass.gid.utils;

public enum GIDEvent implements Event {
    BUSINESS_APP_PROCESS_START(1),
    BUSINESS_GET_GID(2);

    private final int id;

    GIDEvent(int id) {
        this.id = id;
    }

    @Override
    public int getID() {
        return id;
    }
}
