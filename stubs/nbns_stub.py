#!/usr/bin/env python3
"""Stand-in for the LAN's NetBIOS name service, written for this project's tests and runs.

nmbd refuses a machine whose only interface is loopback, so this answers NetBIOS node-status
queries (RFC 1002, NBSTAT) on 127.0.0.1:137 with the Samba config's netbios name: NAME<00>,
NAME<20> (unique) and WORKGROUP<00> (group). Nothing else is answered.
Usage: nbns_stub.py NAME [WORKGROUP]
"""
import socket
import struct
import sys

NBSTAT = 0x0021


def names_rdata(name, group):
    entries = [(name, 0x00, 0x0400), (name, 0x20, 0x0400), (group, 0x00, 0x8400)]
    data = bytes([len(entries)])
    for n, suffix, flags in entries:
        data += n.upper().encode()[:15].ljust(15) + bytes([suffix]) + struct.pack(">H", flags)
    return data + bytes(46)  # statistics: unit id and counters, all zero


def answer(query, name, group):
    tid, flags, qd = struct.unpack(">HHH", query[:6])
    if flags & 0x8000 or qd != 1:
        return None
    end = 12 + 1 + query[12] + 1  # one encoded label, then the root label
    qname = query[12:end]
    qtype = struct.unpack(">H", query[end:end + 2])[0]
    if qtype != NBSTAT:
        return None
    rdata = names_rdata(name, group)
    header = struct.pack(">HHHHHH", tid, 0x8400, 0, 1, 0, 0)
    return header + qname + struct.pack(">HHIH", NBSTAT, 0x0001, 0, len(rdata)) + rdata


def main():
    name = sys.argv[1]
    group = sys.argv[2] if len(sys.argv) > 2 else "WORKGROUP"
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.bind(("127.0.0.1", 137))
    while True:
        query, peer = sock.recvfrom(1024)
        try:
            reply = answer(query, name, group)
        except (IndexError, struct.error):
            reply = None
        if reply:
            sock.sendto(reply, peer)


if __name__ == "__main__":
    main()
