package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 没有E网通的情况下发送验证码
 * 
 *
 */
public class SendValidateCodeWithoutNEBean extends Bean { 

}
