#!/usr/bin/env bash
# The README's start command: starts the stand-ins on this machine, then the program under Robolectric (the example
# class com.syrerio.Start), which prints each screen it reaches. STUB_PORT picks the backend stand-in's port.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${STUB_PORT:-8093}
mkdir -p target
python3 stubs/server/server.py --port "$port" --data target/stub-data.json > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 50); do
  python3 -c "import socket; socket.create_connection(('127.0.0.1', $port), 1)" 2>/dev/null && break
  sleep 0.2
done
mvn -B -q test -Dstub.port="$port" -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false "$@"
