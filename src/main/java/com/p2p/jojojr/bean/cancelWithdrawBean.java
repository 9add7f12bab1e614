package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

/**
 * 取消提现
 */

public class cancelWithdrawBean extends Bean {
}
