-- Stand-in for the app's chat server (Openfire in the original setup): Debian's prosody 0.12 on 127.0.0.1:5222.
-- Its accounts are the backend stand-in's users (mod_auth_syrerio asks the stand-in); rosters, vCards and
-- offline messages stay here, under target/prosody of the checkout.
--
--     prosody --config stubs/xmpp/prosody.cfg.lua      (STUB_PORT = the backend stand-in's port, default 8093)

local lfs = require "lfs";
local here = prosody.config_file:match("^(.*)/[^/]*$") or ".";
if here:sub(1, 1) ~= "/" then here = lfs.currentdir() .. "/" .. here; end
local root = here .. "/../..";

data_path = root .. "/target/prosody";
plugin_paths = { here };
log = { info = root .. "/target/prosody.log" };
certificates = root .. "/target/prosody";
run_as_root = true; -- CI runs as root

interfaces = { "127.0.0.1" };
c2s_ports = { 5222 };
-- The app connects without TLS (Smack's SecurityMode.disabled) and signs in with non-SASL auth (XEP-0078).
c2s_require_encryption = false;
allow_unencrypted_plain_auth = true;

modules_enabled = { "roster"; "saslauth"; "legacyauth"; "disco"; "vcard"; "ping"; "private"; "openfire_conflict" };
modules_disabled = { "s2s" };

authentication = "syrerio";
syrerio_backend_port = tonumber(ENV_STUB_PORT or "8093");

VirtualHost "localhost"
