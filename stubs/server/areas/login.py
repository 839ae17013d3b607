"""Sign-in, registration and password recovery; the XMPP stand-in's password check.

Users live in the store's "users" (password as the app sends it: MD5 of MD5, lower-case hex), numbered by
linlinaccount. clientApicheckPhone opens a session (JSESSIONID) holding the SMS code sent to the phone;
clientApiRegisterUser checks that code against the session the app's cookie names. Each SMS code "sent" is
written to the log and kept in the store's "sms" list, with the phone number.
"""
import hashlib
import random
import secrets
import time

import server
from server import route, ok, fail, log, Reply


def md5md5(text):
    return hashlib.md5(hashlib.md5(text.encode()).hexdigest().encode()).hexdigest()


def find_user(**fields):
    for u in server.store['users']:
        if all(str(u.get(k)) == str(v) for k, v in fields.items()):
            return u
    return None


def send_sms(phone, purpose):
    code = '%06d' % random.randint(0, 999999)
    server.store['sms'].append(dict(phone=phone, code=code, purpose=purpose, time=int(time.time() * 1000)))
    log('SMS to %s: %s (%s)' % (phone, code, purpose))
    return code


@route('/clientApiuserLogin')
def user_login(req):
    key = 'linlinaccount' if req.get('flag') == '1' else 'phone'
    u = find_user(**{key: req.get('Html_AccOrPhone')})
    if u is None:
        return fail('账号不存在')
    if u['password'] != req.get('Html_Pass'):
        return fail('密码错误')
    return ok(Html_Acc=u['linlinaccount'], userId=u['userId'], nikeName=u['nikeName'],
              shopId=u['shopId'], chainType=u['chainType'])


@route('/clientApicheckPhone')
def check_phone(req):
    phone = req.get('phoneNum')
    if find_user(phone=phone):
        return fail('该手机号已注册')
    sid = secrets.token_hex(16)
    server.store['sessions'].append(dict(id=sid, phone=phone, code=send_sms(phone, 'register')))
    return Reply(ok(sessionid=sid), {'Set-Cookie': 'JSESSIONID=%s; Path=/' % sid})


@route('/clientApiRegisterUser')
def register_user(req):
    sid = req.cookies.get('JSESSIONID')
    session = next((s for s in server.store['sessions'] if s['id'] == sid), None)
    phone = req.get('phoneNum')
    if session is None or session['phone'] != phone:
        return fail('验证码已过期，请重新获取')
    if session['code'] != req.get('phoneCode'):
        return fail('验证码错误')
    if find_user(phone=phone):
        return fail('该手机号已注册')
    users = server.store['users']
    user_id = max([u['userId'] for u in users] + [0]) + 1
    account = str(max([int(u['linlinaccount']) for u in users] + [100000]) + 1)
    users.append(dict(userId=user_id, linlinaccount=account, phone=phone, password=req.get('passWord'),
                      nikeName=req.get('userName'), shopId='0', chainType='0'))
    server.store['sessions'].remove(session)
    return ok(linlinaccount=account, userId=user_id)


@route('/clientApigetPhoneCodeForget')
def phone_code_forget(req):
    key = 'linlinaccount' if req.get('flag') == '1' else 'phone'
    u = find_user(**{key: req.get('keyword')})
    if u is None:
        return fail('该账号不存在')
    return ok(phoneCode=send_sms(u['phone'], 'forget'), userId=u['userId'], phonenum=u['phone'])


@route('/clientApiForgetPassword')
def forget_password(req):
    u = find_user(userId=req.get('user_id'))
    if u is None:
        return fail('该账号不存在')
    u['password'] = req.get('newPass')
    return ok()


@route('/_stub/xmpp_auth')
def xmpp_auth(req):
    """Asked by the XMPP stand-in (stubs/xmpp/mod_auth_syrerio.lua), not by the app."""
    u = find_user(linlinaccount=req.get('user'))
    return dict(exists=u is not None, ok=u is not None and u['password'] == md5md5(req.get('pass')))
