-- Stand-in detail: Openfire, the server the app was written for, ends a session replaced by a new sign-in with a
-- bare <conflict/> stream error. Prosody adds a <text/>, and Smack 3.1 names a stream error after its last child
-- ("stream:error (text)"), which would hide the conflict from XXService. Close such sessions as Openfire does.
module:hook("pre-session-close", function(event)
	local reason = event.reason;
	if type(reason) == "table" and reason.condition == "conflict" then
		event.reason = "conflict";
	end
end);
