-- Stand-in auth provider: the XMPP accounts are the backend stand-in's users. The app signs in to XMPP with the
-- plain password while the backend holds MD5(MD5(password)), so each check asks the stand-in
-- (GET /_stub/xmpp_auth?user=&pass=), which compares the hashes. Synchronous (LuaSocket) on 127.0.0.1.
local socket = require "socket";
local url = require "socket.url";
local json = require "util.json";
local new_sasl = require "util.sasl".new;

local backend_port = module:get_option_number("syrerio_backend_port", 8093);
local provider = {};

local function ask(username, password)
	local query = "/_stub/xmpp_auth?user=" .. url.escape(username);
	if password then
		query = query .. "&pass=" .. url.escape(password);
	end
	local conn = socket.tcp();
	conn:settimeout(5);
	local reply;
	if conn:connect("127.0.0.1", backend_port) then
		conn:send("GET " .. query .. " HTTP/1.0\r\nHost: 127.0.0.1\r\n\r\n");
		reply = conn:receive("*a");
	end
	conn:close();
	local body = reply and reply:match("^HTTP/%S+ 200 .-\r\n\r\n(.*)$");
	if not body then
		module:log("warn", "the backend stand-in on port %d did not answer", backend_port);
		return {};
	end
	return json.decode(body) or {};
end

function provider.test_password(username, password)
	if ask(username, password).ok then
		return true;
	end
	return nil, "Auth failed. Invalid username or password.";
end

function provider.user_exists(username)
	return ask(username).exists == true;
end

-- The backend owns the passwords: a change there is what counts.
function provider.set_password(username, password)
	return true;
end

function provider.users()
	return function() return nil; end;
end

function provider.create_user(username, password)
	return nil, "accounts are made by the backend stand-in";
end

function provider.delete_user(username)
	return nil, "accounts are made by the backend stand-in";
end

function provider.get_sasl_handler()
	return new_sasl(module.host, {
		plain_test = function(sasl, username, password, realm)
			return provider.test_password(username, password), true;
		end;
	});
end

module:provides("auth", provider);
