/*
 * Serves a fixed map from OID to value on one loopback UDP address. processPdu copies each
 * request, fills its bindings from the map in order, and stops at the first unknown OID with
 * noSuchName and that binding's index. It then sends the copy back through the request's message
 * dispatcher. close frees the port, so another agent can bind it.
 */
package com.obmenix.ipconfig.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * A card's SNMP agent for the tests: answers SNMPv1 GET on port 161 of a loopback address for the
 * OIDs that SnmpFunctions asks, and noSuchName for any other. Its MAC stands under its interface
 * index and under its own address's ipNetToMediaPhysAddress.
 */
public final class SnmpTestAgent implements CommandResponder {

	private final Snmp snmp;
	private final Map<OID, Variable> values = new HashMap<OID, Variable>();

	public SnmpTestAgent(String ip, byte[] mac, String description, int ifIndex) throws IOException {
		// The MAC is stored twice: under ifPhysAddress for the given interface index, and under
		// ipNetToMediaPhysAddress for interface 1 and this address, e.g.
		// 1.3.6.1.2.1.4.22.1.2.1.127.0.0.5.
		values.put(new OID("1.3.6.1.2.1.2.2.1.6." + ifIndex), new OctetString(mac));
		values.put(new OID("1.3.6.1.2.1.4.22.1.2.1." + ip), new OctetString(mac));
		// sysDescr and, below it, sysName.
		values.put(new OID("1.3.6.1.2.1.1.1.0"),
				new OctetString("Test agent, APC Web/SNMP Management Card (test)"));
		values.put(new OID("1.3.6.1.2.1.1.5.0"), new OctetString("card-" + ip));
		values.put(new OID("1.3.6.1.4.1.318.1.4.2.4.1.3.1"), new OctetString("aos_v1.0.bin"));
		values.put(new OID("1.3.6.1.4.1.318.1.4.2.4.1.3.2"), new OctetString("app_v1.0.bin"));
		values.put(new OID("1.3.6.1.4.1.318.1.4.2.2.1.5.1"), new OctetString(description));
		snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(ip + "/161")));
		snmp.addCommandResponder(this);
		snmp.listen();
	}

	@Override
	public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event) {
		// The request is cloned so the answer can be written without changing it.
		PDU response = (PDU) event.getPDU().clone();
		response.setType(PDU.RESPONSE);
		for (int i = 0; i < response.size(); i++) {
			VariableBinding vb = response.get(i);
			Variable value = values.get(vb.getOid());
			if (value == null) {
				// SNMP error indexes count from 1; bindings after the failing one are left as they
				// were asked.
				response.setErrorStatus(PDU.noSuchName);
				response.setErrorIndex(i + 1);
				break;
			}
			vb.setVariable(value);
		}
		try {
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
					event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
					event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Marks the request as handled.
		event.setProcessed(true);
	}

	public void close() throws IOException {
		snmp.close();
	}
}
