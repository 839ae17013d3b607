#!/usr/bin/env bash
# The README's test command: starts the stand-ins that the tests need on this machine, runs the tests, stops them.
# STUB_PORT picks the backend stand-in's port (default 8093); the XMPP stand-in listens on 127.0.0.1:5222.
set -euo pipefail
cd "$(dirname "$0")/.."
source build/stub-server.sh
mvn -B test -Dstub.port="$port" "$@"
