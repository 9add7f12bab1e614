/*
 * Resolves a host name to the text address of the first record returned by InetAddress, or returns
 * null when the lookup throws UnknownHostException.
 */
package cn.xiaoneng.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsUtil { 
    public static String resolveHostAddress(String hostName) 
    {  
        String address = null;  
          
        try { 
            InetAddress[] inetAddrs = InetAddress.getAllByName(hostName); 
            address = inetAddrs[0].getHostAddress(); 
        } catch (UnknownHostException e) { 
        } 
          
        return address; 
    } 
}
