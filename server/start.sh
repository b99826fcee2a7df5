#!/bin/bash
# Starts the test hosts on loopback only: Samba's smbd on 127.0.0.1:445 with the guest-writable
# share [share], and the NetBIOS node-status stand-in (stubs/nbns_stub.py) on 127.0.0.1:137.
# SMB_ROOT (default /tmp/valsaza-smb) holds the share and Samba's state. Needs root.
set -e
cd "$(dirname "$0")/.."
SMB_ROOT=${SMB_ROOT:-/tmp/valsaza-smb}
mkdir -p "$SMB_ROOT"/{share,lock,state,cache,pid,priv,log}
sed "s|SMB_ROOT|$SMB_ROOT|g" server/smb.conf > "$SMB_ROOT/smb.conf"
if [ -f "$SMB_ROOT/pid/smbd.pid" ] && kill -0 "$(cat "$SMB_ROOT/pid/smbd.pid")" 2>/dev/null; then
    :
else
    /usr/sbin/smbd -D -s "$SMB_ROOT/smb.conf"
fi
if ! pgrep -f nbns_stub.py >/dev/null; then
    NAME=$(sed -n 's/^ *netbios name *= *//p' server/smb.conf)
    nohup python3 stubs/nbns_stub.py "$NAME" > "$SMB_ROOT/log/nbns.log" 2>&1 &
fi
for i in $(seq 50); do
    (exec 3<>/dev/tcp/127.0.0.1/445) 2>/dev/null && exit 0
    sleep 0.2
done
echo "smbd did not start" >&2; cat "$SMB_ROOT"/log/*.log >&2; exit 1
