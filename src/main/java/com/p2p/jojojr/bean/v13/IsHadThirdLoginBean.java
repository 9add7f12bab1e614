package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 第三方登录
 */

public class IsHadThirdLoginBean extends Bean {
}
