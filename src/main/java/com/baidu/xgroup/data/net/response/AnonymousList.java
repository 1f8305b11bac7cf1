package com.baidu.xgroup.data.net.response;

import java.util.List;

/**
 * Candidate anonymous names offered at registration.
 */
public class AnonymousList {
    public List<String> anonymous;

    public List<String> getAnonymous() {
        return anonymous;
    }
}
