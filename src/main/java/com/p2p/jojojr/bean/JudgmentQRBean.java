/*
 * Adds no members of its own; all state and behaviour come from Bean.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class JudgmentQRBean extends Bean {
}
