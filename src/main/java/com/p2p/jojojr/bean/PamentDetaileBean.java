/*
 * Declares no members of its own and relies entirely on Bean.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class PamentDetaileBean extends Bean {
}
