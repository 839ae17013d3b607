"""The program's start: the server status check and the discovery of this machine's addresses."""
import server
from server import route, ok


@route('/vuls/vuc/Check')
def check(req):
    s = server.store['settings']
    return dict(status=s['status'], msg=s['status_msg'], data=s['advert'])


@route('/clientApiGetServiceInfo')
def service_info(req):
    host = req.host  # the address the app reached this stand-in at: everything else is served here too
    s = server.store['settings']
    return ok(serviceResUrl=host, serviceApiUrl=host, serviceVerUrl=s['api_version'],
              openFireHostName=s['xmpp_domain'], openFireIp=host.split(':')[0])
