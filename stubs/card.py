#!/usr/bin/env python3
"""Stand-in for one network management card, run by stubs/run.sh inside the card's own network
namespace, whose interface (index 2) carries the card's MAC address.

Unconfigured: from a link-local placeholder address it sends a DHCP discover (its hardware address
in chaddr, one xid) every few seconds by unicast to the program's address, port 67, and listens on
its interface for the program's answer to port 68 with its chaddr and xid. It then takes yiaddr
with the mask (option 1) and the router (option 3), drops the placeholder and stops asking.
Configured: it starts with its address.
Either way Debian's snmpd answers SNMPv1 GET (community public) for the card: a sysDescr with the
phrase that SnmpFunctions.searchSysOid looks for, a sysName, and the three enterprise OIDs that
SnmpFunctions.probeNMCCard asks.
"""
import argparse
import os
import random
import socket
import struct
import subprocess
import tempfile
import time

PHRASE = " APC Web/SNMP Management Card "  # as SnmpFunctions.searchSysOid looks for it


def ip(*args):
    subprocess.run(("ip",) + args, check=False)


def start_snmpd(mac):
    folder = tempfile.mkdtemp(prefix="card-snmpd-")
    conf = os.path.join(folder, "snmpd.conf")
    with open(conf, "w") as f:
        f.write(f"""agentaddress udp:161
rocommunity public
sysDescr Stand-in card{PHRASE}(MAC {mac})
sysName card-{mac.replace(':', '')}
override .1.3.6.1.4.1.318.1.4.2.4.1.3.1 octet_str "aos_v1.0.bin"
override .1.3.6.1.4.1.318.1.4.2.4.1.3.2 octet_str "app_v1.0.bin"
override .1.3.6.1.4.1.318.1.4.2.2.1.5.1 octet_str "Stand-in card {mac}"
""")
    env = dict(os.environ, SNMP_PERSISTENT_DIR=folder)
    return subprocess.Popen(["snmpd", "-f", "-Lf", os.path.join(folder, "log"), "-C", "-c", conf,
                             "-p", os.path.join(folder, "pid")], env=env)


def discover(mac, xid):
    packet = struct.pack("!BBBBIHH16s16s64s128s", 1, 1, 6, 0, xid, 0, 0, bytes(16),
                         mac + bytes(10), bytes(64), bytes(128))
    packet += bytes([99, 130, 83, 99, 53, 1, 1, 255])  # magic cookie, DHCPDISCOVER, end
    return packet.ljust(300, b"\0")


def answer(frame, mac, xid):
    """(yiaddr, mask, router) when the frame is the program's answer to this card, else None."""
    if len(frame) < 14 + 20 or frame[12:14] != b"\x08\x00":
        return None
    packet = frame[14:]
    ihl = (packet[0] & 15) * 4
    if packet[9] != 17 or struct.unpack("!H", packet[ihl + 2:ihl + 4])[0] != 68:
        return None
    bootp = packet[ihl + 8:]
    if len(bootp) < 240 or bootp[0] != 2 or bootp[4:8] != struct.pack("!I", xid) or bootp[28:34] != mac:
        return None
    options, i = {}, 240
    while i < len(bootp) and bootp[i] != 255:
        if bootp[i] == 0:
            i += 1
            continue
        options[bootp[i]] = bootp[i + 2:i + 2 + bootp[i + 1]]
        i += 2 + bootp[i + 1]
    mask = options.get(1, b"\xff\xff\xff\x00")
    router = options.get(3)
    return (socket.inet_ntoa(bootp[16:20]), bin(int.from_bytes(mask, "big")).count("1"),
            socket.inet_ntoa(router[:4]) if router else None)


def ask_for_address(iface, mac, server):
    placeholder = "169.254.%d.%d" % (mac[4] or 1, mac[5] or 1)
    ip("addr", "add", placeholder + "/16", "dev", iface)
    ip("route", "add", server + "/32", "dev", iface)
    xid = random.randrange(1, 2 ** 31)
    sender = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sender.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    sender.bind((placeholder, 68))
    listener = socket.socket(socket.AF_PACKET, socket.SOCK_RAW, socket.htons(0x0800))
    listener.bind((iface, 0))
    listener.settimeout(1)
    sent = 0
    while True:
        if time.time() - sent > 3:
            sender.sendto(discover(mac, xid), (server, 67))
            sent = time.time()
        try:
            taken = answer(listener.recv(2048), mac, xid)
        except socket.timeout:
            continue
        if taken:
            break
    sender.close()
    listener.close()
    address, prefix, router = taken
    ip("route", "del", server + "/32", "dev", iface)
    ip("addr", "del", placeholder + "/16", "dev", iface)
    ip("addr", "add", "%s/%d" % (address, prefix), "dev", iface)
    if router:
        ip("route", "add", "default", "via", router)
    print("card %s took %s/%d, router %s" % (mac.hex(":"), address, prefix, router), flush=True)


def main():
    parser = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    parser.add_argument("--iface", default="eth0")
    parser.add_argument("--server", default="192.0.2.1", help="the program's address, for discovers")
    parser.add_argument("--address", help="ADDRESS/PREFIX of a configured card")
    parser.add_argument("--router", help="default router of a configured card")
    args = parser.parse_args()
    with open("/sys/class/net/%s/address" % args.iface) as f:
        mac = bytes.fromhex(f.read().strip().replace(":", ""))
    ip("link", "set", "lo", "up")
    ip("link", "set", args.iface, "up")
    snmpd = start_snmpd(mac.hex(":"))
    if args.address:
        ip("addr", "add", args.address, "dev", args.iface)
        if args.router:
            ip("route", "add", "default", "via", args.router)
    else:
        ask_for_address(args.iface, mac, args.server)
    snmpd.wait()


if __name__ == "__main__":
    main()
