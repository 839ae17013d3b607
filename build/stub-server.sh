# Sourced by test.sh and start.sh from the project root: starts the backend stand-in on $port (STUB_PORT, default
# 8093) and the XMPP stand-in (prosody on 127.0.0.1:5222, its data under target/prosody, fresh for each run), stops
# both when the calling script exits, and waits until they accept connections.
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
