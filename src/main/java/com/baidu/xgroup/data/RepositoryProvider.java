/*
 * Static accessors that return each data repository, one method per repository type. Each method
 * delegates straight to that repository's own getInstance, so nothing is built, cached or
 * configured here and a caller gets exactly what getInstance returns.
 */
package com.baidu.xgroup.data;

import com.baidu.xgroup.data.source.DiscoverRepository;
import com.baidu.xgroup.data.source.IMRepository;
import com.baidu.xgroup.data.source.MeRepository;
import com.baidu.xgroup.data.source.MessageRepository;
import com.baidu.xgroup.data.source.RegisterRepository;
import com.baidu.xgroup.data.source.TingRepository;

/**
 * Hands the presenters their repositories. Each repository is a singleton.
 */
public class RepositoryProvider {

    /**
     * Despite the generate prefix, this creates nothing; whether an instance is made or reused is
     * decided inside DiscoverRepository.getInstance.
     */
    public static DiscoverRepository generateDiscoverRepository() {
        return DiscoverRepository.getInstance();
    }

    public static IMRepository generateIMRepository() {
        return IMRepository.getInstance();
    }

    public static MeRepository generateMeRepository() {
        return MeRepository.getInstance();
    }

    public static MessageRepository generateMessageRepository() {
        return MessageRepository.getInstance();
    }

    public static RegisterRepository generateRegisterRepository() {
        return RegisterRepository.getInstance();
    }

    public static TingRepository generateTingRepository() {
        return TingRepository.getInstance();
    }
}
