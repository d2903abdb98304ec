#!/usr/bin/env bash
# Starts the program here, as root and on a display, among plain stand-ins of what it was written
# for: a Windows host (WindowsHost.java and the commands in bin/) and two network management cards
# (card.py, each with Debian's snmpd, in a network namespace of its own). Every packet stays inside
# the namespaces made here:
#   ipcfg-app    the program, with a bridge at 192.0.2.1/24 and a default route via 192.0.2.254
#   ipcfg-card1  a configured card at 192.0.2.20, MAC 00:c0:b7:00:00:01
#   ipcfg-card2  an unconfigured card, MAC 00:c0:b7:00:00:02, asking for an address
# All of it is removed when the program ends.
set -eu
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")
[ "$(id -u)" = 0 ] || { echo "run.sh: run me as root" >&2; exit 1; }

need=""
command -v snmpd >/dev/null || need="$need snmpd"
command -v ip >/dev/null || need="$need iproute2"
command -v python3 >/dev/null || need="$need python3"
command -v mvn >/dev/null || [ -f "$root/target/start.jar" ] || need="$need maven"
if [ -n "$need" ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q $need
fi
[ -f "$root/target/start.jar" ] || (cd "$root" && mvn -B -q package -DskipTests)

cleanup() {
  for ns in ipcfg-app ipcfg-card1 ipcfg-card2; do
    pids=$(ip netns pids "$ns" 2>/dev/null || true)
    [ -z "$pids" ] || kill $pids 2>/dev/null || true
    ip netns del "$ns" 2>/dev/null || true
  done
}
trap cleanup EXIT
cleanup

ip netns add ipcfg-app
ip -n ipcfg-app link set lo up
ip -n ipcfg-app link add br0 type bridge
ip -n ipcfg-app addr add 192.0.2.1/24 dev br0
ip -n ipcfg-app link set br0 up
ip -n ipcfg-app route add default via 192.0.2.254
for n in 1 2; do
  ns=ipcfg-card$n
  ip netns add $ns
  ip netns exec $ns sysctl -q -w net.ipv6.conf.all.disable_ipv6=1
  # The card's interface is index 2 in its namespace, as SnmpFunctions reads ifPhysAddress.2.
  ip -n $ns link add eth0 index 2 address 00:c0:b7:00:00:0$n type veth peer name card$n netns ipcfg-app index $((10 + n))
  ip -n ipcfg-app link set card$n master br0 up
done
ip netns exec ipcfg-app sysctl -q -w net.ipv6.conf.all.disable_ipv6=1

ip netns exec ipcfg-card1 python3 "$here/card.py" --address 192.0.2.20/24 --router 192.0.2.254 &
ip netns exec ipcfg-card2 python3 "$here/card.py" --server 192.0.2.1 &

# The language switch restarts the program as "java -jar start.jar" in target/, inside the same
# namespace (bin/java starts it under WindowsHost again), so the run lasts while any process is
# left there.
export STUB_CONSOLE=/proc/$$/fd/2
cd "$root/target"
ip netns exec ipcfg-app env PATH="$here/bin:$PATH" \
  java -Djava.net.preferIPv4Stack=true -cp start.jar "$here/WindowsHost.java" "$@" || true
while [ -n "$(ip netns pids ipcfg-app)" ]; do sleep 1; done
