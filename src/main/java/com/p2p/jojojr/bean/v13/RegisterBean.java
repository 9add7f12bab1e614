package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 手机号注册
 *
 */
public class RegisterBean extends Bean {
	
}
