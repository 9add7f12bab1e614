package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

/**
 * 提现实体类
 */
public class WithdrawalsBean extends Bean {
}
