package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 发送验证码获取bean
 * 
 *
 */
public class SendValidateCodeBean extends Bean{

}
