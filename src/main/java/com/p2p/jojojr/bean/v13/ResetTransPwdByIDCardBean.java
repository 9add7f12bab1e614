package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 通过身份证重置交易密码
 * 
 *
 */
public class ResetTransPwdByIDCardBean extends Bean {

}
