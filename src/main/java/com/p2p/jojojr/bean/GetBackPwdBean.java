/*
 * Empty subclass of Bean; every member it has is inherited.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class GetBackPwdBean extends Bean
{
}
