/*
 * Declares no members of its own, so an instance carries only what Bean defines.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class RechargeConfirmBean extends Bean {
}
