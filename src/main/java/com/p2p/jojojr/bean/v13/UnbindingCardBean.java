package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 解绑银行卡
 * 
 *
 */
public class UnbindingCardBean extends Bean {

}
