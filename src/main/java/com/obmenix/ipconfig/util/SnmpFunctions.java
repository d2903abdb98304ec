package com.obmenix.ipconfig.util;

import java.io.IOException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Singleton holding the SNMP session used to probe network management cards
 * and to parse their responses.
 */
public class SnmpFunctions {

    private Address targetAddress;
    private String peerAddress = "";
    private Snmp snmp;
    private TransportMapping transport;
    private USM usm;
    private CommunityTarget target;
    private ResponseListener listener;
    private int An1End = 0;
    private String ipAddress;
    private String macAddress;
    private PDU pdu;
    private PDU pdu2;
    private PDU pdu3;
    private PDU pdu4;
    private PDU pduresponse;
    private PDU pduresponse2;
    private PDU pduresponse3;
    private PDU pduresponse4;
    private ResponseEvent response;
    private ResponseEvent response2;
    private ResponseEvent response3;
    private ResponseEvent response4;

    public Address getTargetAddress() {
        return targetAddress;
    }

    public ResponseEvent getResponse4() {
        return response4;
    }

    public void setResponse4(ResponseEvent response4) {
        this.response4 = response4;
    }

    public void setTargetAddress(Address targetAddress) {
        this.targetAddress = targetAddress;
    }

    public String getPeerAddress() {
        return peerAddress;
    }

    public void setPeerAddress(String peerAddress) {
        this.peerAddress = peerAddress;
    }

    public Snmp getSnmp() {
        return snmp;
    }

    public void setSnmp(Snmp snmp) {
        this.snmp = snmp;
    }

    public TransportMapping getTransport() {
        return transport;
    }

    public void setTransport(TransportMapping transport) {
        this.transport = transport;
    }

    public USM getUsm() {
        return usm;
    }

    public void setUsm(USM usm) {
        this.usm = usm;
    }

    public PDU getPdu4() {
        return pdu4;
    }

    public void setPdu4(PDU pdu4) {
        this.pdu4 = pdu4;
    }

    public PDU getPduresponse4() {
        return pduresponse4;
    }

    public void setPduresponse4(PDU pduresponse4) {
        this.pduresponse4 = pduresponse4;
    }

    public PDU getPdu() {
        return pdu;
    }

    public void setPdu(PDU pdu) {
        this.pdu = pdu;
    }

    public CommunityTarget getTarget() {
        return target;
    }

    public void setTarget(CommunityTarget target) {
        this.target = target;
    }

    public ResponseListener getListener() {
        return listener;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public PDU getPduresponse() {
        return pduresponse;
    }

    public void setPduresponse(PDU pduresponse) {
        this.pduresponse = pduresponse;
    }

    public ResponseEvent getResponse() {
        return response;
    }

    public void setResponse(ResponseEvent response) {
        this.response = response;
    }

    public int getAn1End() {
        return An1End;
    }

    public void setAn1End(int An1End) {
        this.An1End = An1End;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public PDU getPdu2() {
        return pdu2;
    }

    public void setPdu2(PDU pdu2) {
        this.pdu2 = pdu2;
    }

    public PDU getPdu3() {
        return pdu3;
    }

    public void setPdu3(PDU pdu3) {
        this.pdu3 = pdu3;
    }

    public PDU getPduresponse2() {
        return pduresponse2;
    }

    public void setPduresponse2(PDU pduresponse2) {
        this.pduresponse2 = pduresponse2;
    }

    public PDU getPduresponse3() {
        return pduresponse3;
    }

    public void setPduresponse3(PDU pduresponse3) {
        this.pduresponse3 = pduresponse3;
    }

    public ResponseEvent getResponse2() {
        return response2;
    }

    public void setResponse2(ResponseEvent response2) {
        this.response2 = response2;
    }

    public ResponseEvent getResponse3() {
        return response3;
    }

    public void setResponse3(ResponseEvent response3) {
        this.response3 = response3;
    }

    /**
     * It creates and initializes an SNMP session.
     *
     *
     * @throws IOException
     */
    public void snmpOpen() throws IOException {
        //Set everything to null (Every time we start a new Search)
        setTargetAddress(null);
        setPeerAddress("");
        transport = null;
        usm = null;
        target = null;
        response = null;
        response2 = null;
        response3 = null;
        pduresponse = null;
        pduresponse2 = null;
        pduresponse3 = null;
        pduresponse4 = null;
        snmp = null;

        // The session is built on this transport; listen() below must run before any get(), or
        // replies are never received.
        transport = new DefaultUdpTransportMapping();
        /*Snmp object addition*/
        snmp = new Snmp(transport);
        /*This is needed for SNMPv3*/
        usm = new USM(SecurityProtocols.getInstance(), new OctetString(
                MPv3.createLocalEngineID()), 0);

        // SecurityModels is a process-wide singleton, so this USM applies to every Snmp session in
        // the program, not only this one.
        SecurityModels.getInstance().addSecurityModel(usm);
        transport.listen();

        /*Set the target details for the probe*/

        target = new CommunityTarget();
        // SNMPv1 read community; isNMCCardActive sets the same value again on the shared target.
        target.setCommunity(new OctetString("public"));



    }

    /**
     * *
     * This method is what actually sends the SNMP requests and records the
     * response.
     *
     * @param IP
     * @param time - The time that the socket will wait for a reply.
     */
    public void probeNMCCard(String IP, int time) {
        setIpAddress(IP);
        try {
            if (IP.equalsIgnoreCase("0.0.0.0")) {
                IP = "0.0.0.1";
            }
            setTargetAddress(GenericAddress.parse("udp:" + IP + "/161"));

            target.setAddress(getTargetAddress());
            // No retries, so an address that does not answer costs exactly one timeout of the
            // given milliseconds.
            target.setRetries(0);
            target.setTimeout(time);
            target.setVersion(SnmpConstants.version1);



            // The OIDs are split over four requests because in SNMPv1 one unknown OID makes the
            // agent reject the whole request with noSuchName. pdu4 repeats pdu's enterprise OIDs
            // and sysDescr but reads the MAC from the probed address's ipNetToMediaPhysAddress
            // instead of ifPhysAddress.2.
            pdu = new PDU();   //Create the SNMPv1GetRequest with the combination of OIDS.
            pdu2 = new PDU();
            pdu3 = new PDU();
            pdu4 = new PDU();

            pdu.addOID(new VariableBinding(new OID(".1.3.6.1.2.1.2.2.1.6.2"))); //Mac Address
            pdu.addOID(new VariableBinding(new OID(".1.3.6.1.4.1.318.1.4.2.4.1.3.1"))); //AOS Version
            pdu.addOID(new VariableBinding(new OID(".1.3.6.1.4.1.318.1.4.2.4.1.3.2"))); //AN1 Version
            pdu.addOID(new VariableBinding(new OID(".1.3.6.1.2.1.1.1.0")));

            pdu2.addOID(new VariableBinding(new OID(".1.3.6.1.4.1.318.1.4.2.2.1.5.1")));
            pdu3.addOID(new VariableBinding(new OID(".1.3.6.1.2.1.1.5.0")));
            pdu4.addOID(new VariableBinding(new OID(".1.3.6.1.2.1.4.22.1.2.1." + IP)));
            pdu4.addOID(new VariableBinding(new OID(".1.3.6.1.4.1.318.1.4.2.2.1.5.1")));
            pdu4.addOID(new VariableBinding(new OID(".1.3.6.1.4.1.318.1.4.2.4.1.3.1")));
            pdu4.addOID(new VariableBinding(new OID(".1.3.6.1.4.1.318.1.4.2.4.1.3.2")));
            pdu4.addOID(new VariableBinding(new OID(".1.3.6.1.2.1.1.1.0")));

            // Only a NullPointerException is caught here; an IOException from get() goes to the
            // outer handler and skips all parsing. A timeout does not throw: get() returns an
            // event whose getResponse() is null.
            try {
                //Will send the SNMP request to the specified target
                response = snmp.get(pdu, target);
                response2 = snmp.get(pdu2, target);
                response3 = snmp.get(pdu3, target);
                response4 = snmp.get(pdu4, target);
            } catch (NullPointerException ie) {
                ie.printStackTrace();
            }

            if (response != null) {
                pduresponse = response.getResponse();
                // Concatenating with "" turns a null response into the text "null", so the string
                // checks that follow never throw.
                String pduResponseString = "" + pduresponse;
                // "No such name" is how a v1 noSuchName error status appears in the PDU text; the
                // fourth response is then used in place of the first.
                if (pduResponseString.contains("No such name")) {
                    pduresponse = response4.getResponse();
                }

                pduResponseString = "" + pduresponse;
                // pduresponse2 is read only when the chosen response carries no error, and
                // pduresponse3 only when pduresponse2 is not null.
                if (!pduResponseString.contains("No such name")) {
                    pduresponse2 = response2.getResponse();
                    if (!("" + pduresponse2).equals("null")) {
                        pduresponse3 = response3.getResponse();
                    }
                }

                searchSysOid();

            }


        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     *
     * @param IP
     * @return true if a response of more than four characters came back, else false
     */
    public boolean isNMCCardActive(String IP) {

        try {
            setTargetAddress(GenericAddress.parse("udp:" + IP + "/161"));

            target.setAddress(getTargetAddress());
            target.setRetries(0);
            // Fixed 500 ms timeout, independent of the time passed to probeNMCCard.
            target.setTimeout(500);
            target.setCommunity(new OctetString("public"));
            target.setVersion(SnmpConstants.version1);

            pdu = new PDU();   //Create the SNMPv1GetRequest with the combination of OIDS.


            pdu.addOID(new VariableBinding(new OID(".1.3.6.1.2.1.1.1.0")));
            pdu.addOID(new VariableBinding(new OID(".1.3.6.1.2.1.2.2.1.6.2"))); //Mac Address

            try {
                //Will send the SNMP request to the specified target
                response = snmp.get(pdu, target);
            } catch (NullPointerException ie) {
                ie.printStackTrace();
            }


            if (response == null) {
                return false;
            }

            pduresponse = response.getResponse();

            // A reply of any kind counts as active, error replies included.
            return searchSysOidLength();


        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Closes the SNMP session.
     *
     * @throws IOException
     */
    public void snmpClose() throws IOException {
        snmp.close();
    }

    /**
     * It searches on 'PDU Response' (First SNMP String response). It searches
     * for the pattern ' APC Web/SNMP Management Card ' which helps determine
     * whether APC 'NMC' card has been found.
     *
     * @return true if APC 'NMC' Card found else return false
     */
    public boolean searchSysOid() {
        String text, sysPattern;
        text = "" + pduresponse;

        // The spaces on both sides require the phrase to stand as separate words in the response
        // text; a null response becomes "null" and never matches.
        sysPattern = " APC Web/SNMP Management Card ";
        int index = -1;

        index = text.indexOf(sysPattern);
        if (index > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tells a real reply from none: a null response prints as "null", exactly four characters, so
     * a timeout gives false and any reply, even an error, gives true.
     */
    public boolean searchSysOidLength() {
        String text;
        text = "" + pduresponse;

        int index = -1;

        index = text.length();
        if (index > 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * It searches on 'PDU Response' (First SNMP String response). It searches
     * for the OID '1.3.6.1.4.1.318.1.4.2.4.1.3.1' which helps determine the AOS Version.
     *
     * @return The AOS Version
     */
    public String getAos() {

        String text, sysPattern;
        text = "" + pduresponse;

        // The pattern is 32 characters long, so index + 32 is the first character of the value.
        // The value ends at the first ".bin" in the whole text, which belongs to this binding
        // because the AOS OID precedes the AN1 OID in the request.
        sysPattern = "1.3.6.1.4.1.318.1.4.2.4.1.3.1 = ";

        int index = -1;
        int previndex = -1;

        index = text.indexOf(sysPattern);
        previndex = text.indexOf(".bin");
        if (index > 0) {
            return text.substring(index + 32, previndex);
        } else {
            return "Unavailable";
        }
    }

    /**
     * It searches on 'PDU Response' (First SNMP String response). It searches
     * for the OID '1.3.6.1.4.1.318.1.4.2.4.1.3.2' which helps determine the AN1 Version.
     *
     * @return The AN1 Version
     */
    public String getAn1() {


        String text, sysPattern;
        text = "" + pduresponse;

        sysPattern = "1.3.6.1.4.1.318.1.4.2.4.1.3.2 = ";

        int index = -1;
        int index2 = -1;

        index = text.indexOf(sysPattern);
        // Here ".bin" is searched from the AN1 OID onward, skipping the AOS value's ".bin" earlier
        // in the text. index2 is relative to index, which is why substring is taken twice: ".bin"
        // 45 characters past the OID yields the 13 characters from offset 32 to 45.
        index2 = index < 0 ? -1 : text.substring(index).indexOf(".bin");

        if (index > 0) {
            return text.substring(index).substring(32, index2);
        } else {
            return "Unavailable";
        }
    }

    /**
     * It searches on 'PDU Response' (Second SNMP String response). It searches
     * for the OID '1.3.6.1.4.1.318.1.4.2.2.1.5.1' which helps determine the Device Description.
     *
     * @return The Device Description
     */
    public String getDeviceDesc() {

        String text, sysPattern;
        text = "" + pduresponse2;

        // Also 32 characters long. The value ends at the first "]]", which closes the binding list
        // in the PDU text.
        sysPattern = "1.3.6.1.4.1.318.1.4.2.2.1.5.1 = ";

        int index = -1;
        int index2 = -1;

        index = text.indexOf(sysPattern);
        index2 = text.indexOf("]]");
        if (index > 0) {
            // A value shown as "null" inside an actual RESPONSE falls back to sysName from the
            // third request.
            if (text.substring(index + 32, index2).equalsIgnoreCase("null") && text.contains("RESPONSE")) {
                return getSysName();
            }
            return text.substring(index + 32, index2);
        } else {
            return "Unavailable";
        }
    }

    /**
     * It searches on 'PDU Response' (Third SNMP String response). It searches
     * for the OID '1.3.6.1.2.1.1.5.0' which helps determine the Device Description.
     *
     * @return The Device Description
     */
    public String getSysName() {

        String text, sysPattern;
        text = "" + pduresponse3;

        // 20 characters, so the value starts at index + 20; a "null" value is reported as
        // "Unavailable".
        sysPattern = "1.3.6.1.2.1.1.5.0 = ";

        int index = -1;
        int index2 = -1;

        index = text.indexOf(sysPattern);
        index2 = text.indexOf("]]");

        if (index > 0) {
            if (text.substring(index + 20, index2).equalsIgnoreCase("null")) {
                return "Unavailable";
            }
            return text.substring(index + 20, index2);
        } else {
            return "Unavailable";
        }
    }

    /**
     * It searches on 'PDU Response' (First or Fourth SNMP String response). It searches
     * for the OIDs '1.3.6.1.2.1.2.2.1.6.2' or '1.3.6.1.2.1.4.22.1.2.1.' followed by the probed
     * address, which help determine the Mac Address.
     *
     * @return The Mac Address
     */
    public String getMacAddr() {

        String text, sysPattern;
        text = "" + pduresponse;

        // 24 characters; the MAC is the next 17, the "xx:xx:xx:xx:xx:xx" form of six bytes (6 × 2
        // digits + 5 colons), upper-cased.
        sysPattern = "1.3.6.1.2.1.2.2.1.6.2 = ";


        int index = -1;

        index = text.indexOf(sysPattern);


        if (index > 0) {
            return text.substring(index + 24, index + 41).toUpperCase();
        } else {
            // Fallback for the fourth response: the MAC is the 17 characters after the pattern.
            sysPattern = "1.3.6.1.2.1.4.22.1.2.1." + getIpAddress() + " = ";
            index = text.indexOf(sysPattern);
            if (index > 0) {
                return text.substring(index + sysPattern.length(), index + sysPattern.length() + 17).toUpperCase();
            }
            return "Unavailable";
        }

    }

    /**
     * Clears the Table.
     */
    public void clearTable() {
        // Only the first getUniqueFoundIP() rows are blanked, so this loop must run before the
        // count is reset below. Columns 0 to 4 are MAC, IP, description, AOS and AN1.
        for (int c = 0; c < GetSnmpData.getInstance().getUniqueFoundIP(); c++) {
            /*MAC Address*/
            LocateByIPPnl.getInstance().getTable().setValueAt("", c, 0);
            /*IP Address*/
            LocateByIPPnl.getInstance().getTable().setValueAt("", c, 1);
            /*Device Description*/
            LocateByIPPnl.getInstance().getTable().setValueAt("", c, 2);
            /*AOS Version*/
            LocateByIPPnl.getInstance().getTable().setValueAt("", c, 3);
            /*AN1 Version*/
            LocateByIPPnl.getInstance().getTable().setValueAt("", c, 4);
        }
        GetSnmpData.getInstance().setUniqueFoundIP(0);
        LocateByIPPnl.getInstance().getResultsHeaderLbl().setText(SetUtilityLanguage.getInstance().getMessages().getString("Results"));
        // Set after the reset, so the label shows 0.
        LocateByIPPnl.getInstance().getResultsLbl().setText("" + GetSnmpData.getInstance().getUniqueFoundIP());
        LocateByIPPnl.getInstance().getPrintTblBtn().setEnabled(false);
        LocateByIPPnl.getInstance().getClearTblBtn().setEnabled(false);

    }

    /**
     * Prepares a new scan: progress to 0, header to "Scanning", and both the tested and found
     * counters to 0.
     */
    public void resetVariables() {
        LocateByIPPnl.getInstance().getProgressBar().setValue(0);
        LocateByIPPnl.getInstance().getResultsHeaderLbl().setText(SetUtilityLanguage.getInstance().getMessages().getString("Scanning"));
        GetSnmpData.getInstance().setCountTestedIp(0);
        GetSnmpData.getInstance().setUniqueFoundIP(0);
    }

    public void resetTblDefaults() {
        int numTblRows;
        // The row count is taken once, and row 0 is always removed, because each removal shifts
        // the remaining rows up and shrinks the count.
        numTblRows = LocateByIPPnl.getInstance().getTable().getRowCount();
        for (int r = 0; r < numTblRows; r++) {
            LocateByIPPnl.getInstance().getModel().removeRow(0);
        }
        // Five null cells, one per table column; the table is refilled with exactly 19 empty rows.
        Object[] newRow = {null, null, null, null, null};
        for (int r = 0; r < 19; r++) {
            LocateByIPPnl.getInstance().getModel().addRow(newRow);
        }
    }
    /**
     * Created eagerly at class load; every caller shares this one session, its target and its
     * response fields.
     */
    private static SnmpFunctions INSTANCE = new SnmpFunctions();

    private SnmpFunctions() {
    }

    public static final SnmpFunctions getInstance() {
        return INSTANCE;
    }
}
