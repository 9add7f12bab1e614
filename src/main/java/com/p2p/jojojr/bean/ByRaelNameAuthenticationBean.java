/*
 * Holds an integer rtn and a type declared as Object, since the sample shows type as null; callers
 * must check its runtime type before using it.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class ByRaelNameAuthenticationBean extends Bean
{


    /**
     * rtn : int
     * type : null
     */

    private int rtn;
    private Object type;

    @Override
    public int getRtn()
    {
        return rtn;
    }

    @Override
    public void setRtn(int rtn)
    {
        this.rtn = rtn;
    }

    public Object getType()
    {
        return type;
    }

    public void setType(Object type)
    {
        this.type = type;
    }
}
