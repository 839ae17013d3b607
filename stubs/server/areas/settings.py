"""Settings (系统设置) and the shop pages' gesture password.

The caller is the user named by Html_Acc with its password Html_Pass (MD5 of MD5, as the app keeps it). Kept on the
user's record in "users": password, phone, isInvisible, shoppass (the gesture password, MD5 of MD5). Channel
dealers live in "channels" (by linlinaccount), blacklists in "blacklist" (owner's linlinaccount, blocked linlinacc).
Changing the bound phone: a code sent to the old phone (purpose "old phone"), then clientApicheckPhone (login.py)
opens a session holding the new phone's code, which clientApiupdateUserPhone checks.
"""
import random
import secrets
import time

import server
from server import route, ok, fail, log, caller as me


def signed_in(fn):
    def answer(req):
        u = me(req)
        return fail('账号或密码错误') if u is None else fn(req, u)
    return answer


def last_code(phone, purpose):
    return next((s['code'] for s in reversed(server.store['sms'])
                 if s['phone'] == phone and s['purpose'] == purpose), None)


@route('/clientApigetChannelType')
@signed_in
def channel_type(req, u):
    c = next((c for c in server.store['channels'] if c['linlinaccount'] == u['linlinaccount']), None)
    if c is None:
        return dict(response='error', msg='您还不是渠道商')
    return ok(type=c['type'], channelId=c['channelId'])


@route('/clientApiUpdatePassword')
@signed_in
def update_password(req, u):
    if req.get('oldPass') != u['password']:
        return fail('旧密码错误')
    u['password'] = req.get('newPass')
    return ok()


@route('/clientApigetPhoneNumBySyrerioAcc')
@signed_in
def phone_num(req, u):
    return ok(phonenum=u['phone'])


@route('/clientApiSendCheckCode')
@signed_in
def send_check_code(req, u):
    """A code to the phone given: the user's own ("old phone"), or another's (a chain branch's manager, chain.py),
    which the session named in the reply keeps, as clientApicheckPhone's does."""
    phone = req.get('phoneNum')
    purpose = 'old phone' if phone == u['phone'] else 'check code'
    code = '%06d' % random.randint(0, 999999)
    server.store['sms'].append(dict(phone=phone, code=code, purpose=purpose, time=int(time.time() * 1000)))
    log('SMS to %s: %s (%s)' % (phone, code, purpose))
    sid = secrets.token_hex(16)
    server.store['sessions'].append(dict(id=sid, phone=phone, code=code))
    return ok(sessionid=sid)


@route('/clientApiVerifyOldPhoneNumCode')
@signed_in
def verify_old_phone(req, u):
    if req.get('phoneNum') != u['phone'] or req.get('msgCode') != last_code(u['phone'], 'old phone'):
        return fail('验证码错误')
    return ok()


@route('/clientApiupdateUserPhone')
@signed_in
def update_phone(req, u):
    phone = req.get('phoneNum')
    session = next((s for s in server.store['sessions'] if s['id'] == req.get('sessionid')), None)
    if session is None or session['phone'] != phone:
        return fail('验证码已过期，请重新获取')
    if session['code'] != req.get('phoneCode'):
        return fail('验证码错误')
    server.store['sessions'].remove(session)
    u['phone'] = phone
    return ok()


@route('/clientApiupdateUserInvisible')
@signed_in
def update_invisible(req, u):
    u['isInvisible'] = req.json()['isInvisible']
    return ok()


@route('/clientApigetBlackList')
@signed_in
def black_list(req, u):
    names = {x['linlinaccount']: x['nikeName'] for x in server.store['users']}
    return ok(blackList=[dict(blackId=b['blackId'], linlinacc=b['linlinacc'], logo=b['logo'], creattime=b['creattime'],
                              nikename=names.get(b['linlinacc'], b['linlinacc']))
                         for b in server.store['blacklist'] if b['owner'] == u['linlinaccount']])


@route('/clientApideleteBlackList')
@signed_in
def delete_black(req, u):
    rows = server.store['blacklist']
    rows[:] = [b for b in rows if not (b['owner'] == u['linlinaccount'] and str(b['blackId']) == req.get('blackId'))]
    return ok()


@route('/clientApiupdateShopPass')
@signed_in
def update_shop_pass(req, u):
    u['shoppass'] = '' if req.get('shoppass') in ('', 'null') else req.get('shoppass')  # "forgotten": null
    return ok()


@route('/clientApigetShopPass')
@signed_in
def shop_pass(req, u):
    return ok(shoppass=u.get('shoppass', ''))
