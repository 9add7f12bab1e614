/*
 * Adds no members to Bean, so it serves only as a distinct type.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class AuthBean extends Bean {
}
