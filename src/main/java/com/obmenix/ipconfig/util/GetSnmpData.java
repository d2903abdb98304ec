package com.obmenix.ipconfig.util;

import java.awt.Color;
import java.io.IOException;

/**
 * At the end of each foundIP test - sysOID is searched for available devices.  
 * If a device is found - the mac, device name and additional data are 
 * written to the UI in real time.
 * A separate thread is spawn off to search for devices.
 *
 */
public class GetSnmpData implements Runnable{
    
    /**
     * Counts every address probed. Neither counter is reset by the scan itself, so totals carry
     * over into the next scan unless the setters zero them first.
     */
    private int countTestedIp=0;
    private int uniqueFoundIP=0;
    private int time=500;
    /**
     * Starts true. It is set false when a scan finishes, which signals the blinking-message thread
     * to end.
     */
    private boolean blinkingMessageOn=true;
    private Thread getSnmpDataThread=null;
    private Thread blinkingMessageThread=null;
    
    public int getCountTestedIp()                                               //getter
    {   
        return countTestedIp;
    }
    public int getUniqueFoundIP()
    {
        return uniqueFoundIP;
    }
    
    public int getTime()
    {
        return time;
    }
    
    public boolean  isBlinkingMessageOn()
    {
           return blinkingMessageOn;
    }
    public Thread  getGetSnmpDataThread()
    {
           return getSnmpDataThread;
    } 
    public Thread  getBlinkingMessageThread()
    {
           return blinkingMessageThread;
    }
    
    public void setCountTestedIp(int countTestedIp)
    {
        this.countTestedIp=countTestedIp;
    }
    public void setUniqueFoundIP(int uniqueFoundIP)
    {
        this.uniqueFoundIP=uniqueFoundIP;
    }
    public void setTime(int time)
    {
        this.time=time;
    }
    public void setBlinkingMessageOn(boolean blinkingMessageOn)
    {
        this.blinkingMessageOn=blinkingMessageOn;
    }
    public void setGetSnmpDataThread(Thread getSnmpDataThread)
    {
        this.getSnmpDataThread=getSnmpDataThread;
    } 
    public void setBlinkingMessageThread(Thread blinkingMessageThread)
    {
        this.blinkingMessageThread=blinkingMessageThread;
    } 
    /**
     * Runs on its own thread. An IOException from opening or closing the SNMP session ends the
     * scan, and the panel and menus are then left as a finished scan leaves them.
     */
    public void run(){
        try{
            scanIpRange();                                                      //test all ips.
        } 
        catch(IOException e){
            e.printStackTrace();
            showScanEnd();
        }
    }
    public void scanIpRange() throws IOException {
        String mac = null;                                                      //Stores the mac address for each device.
        
        // Only the From boxes supply the first two octets, so both ends always share them and the
        // scan spans the last two octets. parseInt drops leading zeros ("010" gives 10). It throws
        // NumberFormatException on blank text, which run does not catch.
        String xOctet= "" + Integer.parseInt(LocateByIPPnl.getInstance().getFromTxtBox1().getText());
        xOctet+= "." + Integer.parseInt(LocateByIPPnl.getInstance().getFromTxtBox2().getText());
        xOctet+= ".";
        //Get number of ip's to test in subnet and initialize progress bar
        int octet3_From= Integer.parseInt(LocateByIPPnl.getInstance().getFromTxtBox3().getText());//Get IP from domain 
        int octet4_From= Integer.parseInt(LocateByIPPnl.getInstance().getFromTxtBox4().getText());//Get IP from domain 

        int octet3_To= Integer.parseInt(LocateByIPPnl.getInstance().getToTxtBox3().getText());
        int octet4_To= Integer.parseInt(LocateByIPPnl.getInstance().getToTxtBox4().getText());

        String ip_From= xOctet + octet3_From + "." + octet4_From;
        String ip_To= xOctet + octet3_To + "." + octet4_To;
        int loops = IPConversions.getInstance().ipToLong(ip_To).intValue()-IPConversions.getInstance().ipToLong(ip_From).intValue()+1;     //calculate nunmber of ip's to test for progress bar maximum value.
        
        //Set progress bar maximum to the number of ip's to test.
        LocateByIPPnl.getInstance().getProgressBar().setMaximum(loops);
        LocateByIPPnl.getInstance().getResultsHeaderLbl().setText( SetUtilityLanguage.getInstance().getMessages().getString("Scanning"));
        SnmpFunctions.getInstance().snmpOpen();
        
        // Starts at 1 so the first address moves the bar to 1 and the last one reaches the
        // maximum, loops.
        int bars=1;
        
        // If ip_From = 0.0.0.0 change to ip_From=0.0.0.1
        //--------------------------------------------------------------------------
        if(ip_From.equalsIgnoreCase("0.0.0.0"))
        { ip_From="0.0.0.1";    }
        //--------------------------------------------------------------------------
        
        //increment through IP starting with ip_From and ending with ip_To.
        for (int i=IPConversions.getInstance().ipToLong(ip_From).intValue();i<=IPConversions.getInstance().ipToLong(ip_To).intValue();i++)       //loop through all ips.
        {
            // i is a signed int, but intToIp masks each byte, so a negative i still prints as an
            // address such as 192.168.0.1.
            LocateByIPPnl.getInstance().getResultsLbl().setText(IPConversions.getInstance().intToIp(i));
            LocateByIPPnl.getInstance().getProgressBar().setValue(bars);                                                                     //move progress bar
            // The sysOID check and the getters below are read after this call, for the same
            // address.
            SnmpFunctions.getInstance().probeNMCCard(IPConversions.getInstance().intToIp(i), time);                           //get data for each ip passed.
            countTestedIp++;
            
            if(SnmpFunctions.getInstance().searchSysOid()==true)                  //if this is an available card 
            {                                                                 //then write data from this card to the table.
              
                // Relies on the table starting with at least 19 rows. Devices 1-19 fill rows 0-18
                // in place. From the 20th device on, a row is appended first so row uniqueFoundIP
                // exists.
                if( uniqueFoundIP>=19)                                         //add a row to the table, if all space is used.
                {
                  Object newRow[]={null,null,null,null,null};                 //add a row to display for holding results as a new device is located.
                  LocateByIPPnl.getInstance().getModel().addRow(newRow);                                    
                }
               
                
                //write columns to table to view mac, ip, device description and additional data.
                mac=SnmpFunctions.getInstance().getMacAddr();                      //get mac address of the device
                LocateByIPPnl.getInstance().getTable().setValueAt(FormatMACAddr.getInstance().formatMACHyphenated(mac), uniqueFoundIP, 0);                   
                LocateByIPPnl.getInstance().getTable().setValueAt(IPConversions.getInstance().intToIp(i), uniqueFoundIP, 1);            //add ip of card to display
                LocateByIPPnl.getInstance().getTable().setValueAt(SnmpFunctions.getInstance().getDeviceDesc(), uniqueFoundIP, 2); 
                LocateByIPPnl.getInstance().getTable().setValueAt(SnmpFunctions.getInstance().getAos(), uniqueFoundIP, 3); 
                LocateByIPPnl.getInstance().getTable().setValueAt(SnmpFunctions.getInstance().getAn1(), uniqueFoundIP, 4); 
                
                uniqueFoundIP++;
            }
            bars++;
        }//end for loop through all ip's.
        
        SnmpFunctions.getInstance().snmpClose();
        showScanEnd();
    }

    /**
     * Leaves the panel and the menus as a finished scan leaves them; a stopped scan ends here too.
     */
    public void showScanEnd() {
        int progress = 0;
        // An empty first cell means no device was written, so the Clear and Print buttons are left
        // as they were.
        if(LocateByIPPnl.getInstance().getTable().getValueAt(0, 0)==null)
        { progress=1; }
        
        //Enable/Disable appropriate buttons to be clickable
        //-------------------------------------------------------------------------------------------------
        
        if(progress==0)                            //if there is data available for viewing - then enable buttons.
        { 
            LocateByIPPnl.getInstance().getClearTblBtn().setEnabled(true);
            LocateByIPPnl.getInstance().getPrintTblBtn().setEnabled(true);
            
            
        }
        //-------------------------------------------------------------------------------------------------    
        
        //When the scan is complete - Enable the button again and change the button caption to 'Start Search'
        //--------------------------------------------------------------------------------------------------
        System.out.println("Enabling Settings button");                    //enable system menu again now that the search is done
        MenuBar.getInstance().getSettingsMenu().setEnabled(true);
        LocateByIPPnl.getInstance().getProgressBar().setValue(0);                                       //clear progress bar
        MenuBar.getInstance().getScanByIPMenuItem().setEnabled(true);                                 //enable search by ip button
        LocateByIPPnl.getInstance().getStartBtn().setActionCommand("Start Search");                             //set action command
        LocateByIPPnl.getInstance().getStartBtn().setText(SetUtilityLanguage.getInstance().getMessages().getString("Start Search"));
        LocateByIPPnl.getInstance().getResultsHeaderLbl().setText(SetUtilityLanguage.getInstance().getMessages().getString("Results"));
	
        // Example: 3 devices found among 254 addresses shows "3/254".
        LocateByIPPnl.getInstance().getResultsLbl().setText(""+uniqueFoundIP +"/"+countTestedIp); //output number of unique cards, followed by total cards 
																														//searched. ie/ 1 / 6
		blinkingMessageOn=false;                                    //set value to false to end thread in run.
        // setBlinkingMessageThread must have been called before the scan ends; a null thread here
        // throws NullPointerException.
        blinkingMessageThread.interrupt();
        
        System.out.println("Enabling Settings button");                  //enable system menus again now that the search is done
        MenuBar.getInstance().getSettingsMenu().setEnabled(true);
        MenuBar.getInstance().getPreferenceMenu().setEnabled(true);
        LocateByIPPnl.getInstance().getDoubleClickLbl().setForeground(Color.BLACK);                                     				//Set bottom instructions to display to black
     }
    
    //SINGLETON INSTANCE OF CLASS
    private static GetSnmpData INSTANCE= new GetSnmpData();
    private GetSnmpData(){}
    public static final GetSnmpData getInstance(){
        return INSTANCE;
    }
}
