/*
 * Holds an integer rtn and a string type; the overridden rtn accessors read and write the rtn
 * field declared in this class.
 */
package com.p2p.jojojr.bean;

import com.sysaro.base.bean.Bean;

public class FindPasswordByPhoneBean extends Bean
{

    /**
     * rtn : int
     * type : string
     */

    private int rtn;
    private String type;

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

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
