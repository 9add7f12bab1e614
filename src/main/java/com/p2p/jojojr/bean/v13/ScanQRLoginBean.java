package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

/**
 * 扫描二维码登陆
 * 
 *
 */
public class ScanQRLoginBean extends Bean {

}
