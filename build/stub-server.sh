# Sourced by test.sh and start.sh from the project root: starts the backend stand-in on $port (STUB_PORT, default
# 8093), stops it when the calling script exits, and waits until it accepts connections.
port=${STUB_PORT:-8093}
mkdir -p target
python3 stubs/server/server.py --port "$port" --data target/stub-data.json > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 50); do
  python3 -c "import socket; socket.create_connection(('127.0.0.1', $port), 1)" 2>/dev/null && break
  sleep 0.2
done
