#!/usr/bin/env bash
# The README's test command: starts the stand-ins that the tests need on this machine, runs the tests, stops them.
# STUB_PORT picks the backend stand-in's port (default 8093). The XMPP stand-in (prosody) listens on 127.0.0.1:5222
# and keeps its data under target/prosody, fresh for each run.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${STUB_PORT:-8093}
mkdir -p target
python3 stubs/server/server.py --port "$port" --data target/stub-data.json > target/stub-server.log 2>&1 &
server=$!
rm -rf target/prosody && mkdir -p target/prosody
STUB_PORT=$port prosody --config stubs/xmpp/prosody.cfg.lua > target/prosody.out 2>&1 &
xmpp=$!
trap 'kill $server $xmpp 2>/dev/null || true' EXIT
for p in "$port" 5222; do
  for _ in $(seq 50); do
    python3 -c "import socket; socket.create_connection(('127.0.0.1', $p), 1)" 2>/dev/null && break
    sleep 0.2
  done
done
kill -0 "$server" "$xmpp" || { echo "a stand-in did not start (port in use?): see target/*.log" >&2; exit 1; }
mvn -B test -Dstub.port="$port" "$@"
