package com.p2p.jojojr.hybrid;

/**
 * Parameters a page hands to a screen; HttpUtils.beanToBundle copies a subclass's fields into a
 * Bundle through their getters.
 */
public class ParamBean {
}
