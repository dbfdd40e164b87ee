package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.bean.NoticeMsgBean;

/**
 * The pages the home tab opens (see {@link unnamed.HomeRouter}).
 */
public interface IRouterPresenter {
    /** Network diagnosis. */
    void a();

    /** The no-home page. */
    void a(boolean isClearHistory);

    /** The devices shared with the user in a home. */
    void a(long homeId);

    /** A notice's page. */
    void a(NoticeMsgBean noticeMsgBean);

    /** Add a device. */
    void b();

    /** The home's devices. */
    void b(long homeId);

    /** Speech. */
    void c();

    /** Room management. */
    void d();

    /** Refresh the mesh. */
    void e();

    /** Personal info. */
    void f();
}
