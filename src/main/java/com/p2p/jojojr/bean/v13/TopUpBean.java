package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 充值号码输入
 * 
 *
 */
public class TopUpBean extends Bean {
	
}
