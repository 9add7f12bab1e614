package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 通过R-Pay（个人账户）提现
 * 
 *
 */
public class UserFirmCashDrawBean extends Bean {

}
