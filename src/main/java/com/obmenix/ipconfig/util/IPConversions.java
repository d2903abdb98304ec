package com.obmenix.ipconfig.util;

/**
 * The IPConversions class deals with methods for converting ip addresses.
 *
 */
public class IPConversions {
        
    public Long ipToLong (String ip)                //convert ip(String) to long
    {
        String[] p = ip.split("\\.");
        long num = 0;
        
        for(int i=0;i < p.length;i++)
        {
            int power = 3-i;
            num += ((Integer.parseInt(p[i])%256))*Math.pow(256,power);
        }
        return num;
    }// end ip_To_Long
    
    public int ipToInteger (String ip)              //convert ip(String) to integer
    {
        String[] p = ip.split("\\.");
        long num = 0;
        
        for(int i=0;i < p.length;i++)
        {
            int power = 3-i;
            num += ((Integer.parseInt(p[i])%256))*Math.pow(256,power);
        }
        return (int) num;                                       //return ip as an int
    }// end ip_To_Int
    
    
    public String intToIp(int i) {                  //convert integer to ip(String)
        // Inverse of ipToInteger. Masking each shifted byte makes negative ints come out right.
        return ( (i >> 24) & 0xFF) + "." +
                ( (i >> 16) & 0xFF) + "." +
                ( (i >> 8)  & 0xFF) + "." +
                ( i & 0xFF);
    }
    
    //SINGLETON INSTANCE OF CLASS
    private static IPConversions INSTANCE = new IPConversions();
    private IPConversions(){}
    public static final IPConversions getInstance(){
        return INSTANCE;
    }
    
}
