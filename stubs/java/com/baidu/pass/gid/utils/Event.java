// Stand-in for the Baidu Pass GID SDK's Event (not served by any registry): an event the GID service reports,
// identified by its id (the server can forbid reporting by id).
package com.baidu.pass.gid.utils;

public interface Event {
    int getID();
}
