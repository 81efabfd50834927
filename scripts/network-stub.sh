#!/bin/bash
# Writes the setting of the network stand-in (stubs/netstub) into the build directory: netstub/hosts maps every host
# the app's code calls to a loopback address, and netstub/keystore.p12 holds one certificate for all those hosts,
# which the stand-in serves and the test JVM trusts (surefire's argLine). Names outside the file don't resolve.
set -e
# $1: the build directory (default target/).
cd "$(dirname "$0")/.."
T="${1:-$PWD/target}"
N="$T/netstub"
mkdir -p "$N"
# One loopback address per build directory, so stand-ins of builds running side by side don't clash on ports 443/80.
ip="127.0.$(( $(printf %s "$T" | cksum | cut -d' ' -f1) % 254 + 1 )).1"
hosts=$(grep -rhoE 'https?://[A-Za-z0-9.-]+' src/main/java src/main/res | sed 's|.*://||' \
  | grep -vx 'schemas.android.com' | sort -u)
line="$ip $(echo $hosts)"
if [ ! -f "$N/keystore.p12" ] || [ "$(sed -n 2p "$N/hosts" 2>/dev/null)" != "$line" ]; then
  rm -f "$N/keystore.p12"
  keytool -genkeypair -alias netstub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=netstub \
    -ext "SAN=$(printf 'dns:%s,' $hosts | sed 's/,$//')" \
    -storetype PKCS12 -keystore "$N/keystore.p12" -storepass netstub -keypass netstub
  printf '127.0.0.1 localhost\n%s\n' "$line" > "$N/hosts"
fi
