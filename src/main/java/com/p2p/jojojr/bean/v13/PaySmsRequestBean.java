/*
 * Declares no members of its own and adds nothing beyond what Bean provides.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class PaySmsRequestBean extends Bean {
}
