/*
 * Declares a Bean subtype with no fields or methods of its own.
 */
package com.p2p.jojojr.bean.v13;

import com.sysaro.base.bean.v13.Bean;

public class UnBindingOldPhone extends Bean {

}
