package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 旧手机解约
 * 
 *
 */
public class UnbindOldPhoneBean extends Bean{

}
