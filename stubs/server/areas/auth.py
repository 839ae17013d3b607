"""Real-name authentication, title certificates, the wallet's pay password and the allowance application.

The signed-in user is the one whose linlinaccount and password (MD5 of MD5) are Html_Acc / Html_Pass; their state is
kept on their record in "users" (nameAuthen 0 none, 1 ok, 2 failed, 3 manual review; realName, realIdCard, authCount
the bank/phone attempts left; paypass). The bank-card and phone checks (done by a data service behind the real
server) answer from the store's "identities": a person's name, ID number, phone and bank card. Title certificates are
in "job_authens"; allowance applications in "rebate_applies" (status 0 approved, 1 under review, 2 refused).
The SMS codes for the pay password go out as login.py's do: logged with the phone and kept in "sms".
"""
import base64
import json
import random
import secrets
import time

import server
from server import route, ok, fail, log, caller as me


def data(req):
    return json.loads(base64.b64decode(req.get('data').replace(' ', '+')).decode('utf-8'))


@route('/clientApiGetUserAuthenStatus_new')
def authen_status_new(req):
    u = me(req)
    if u is None:
        return fail('账号或密码错误')
    return ok(nameAuthen=u.get('nameAuthen', 0), phonenum=u['phone'], name=u.get('realName', ''),
              idCard=u.get('realIdCard', ''), count=u.get('authCount', 3), switch=u.get('authenSwitch', '0'))


@route('/clientApiGetUserAuthenStatus')
def authen_status(req):
    u = me(req)
    if u is None:
        return fail('账号或密码错误')
    job = any(a['linlinaccount'] == u['linlinaccount'] and a['status'] == 1 for a in server.store['job_authens'])
    employee = any(e['linlinaccount'] == u['linlinaccount'] for e in server.store['employees'])
    no_shop = str(u['shopId']) == '0'
    # a shop's authentication (shop_auth.py): none yet -1, else its state (0 under review, 1 passed, 2 refused)
    shop = next((a for a in reversed(server.store['shop_authens']) if str(a['shopId']) == str(u['shopId'])), None)
    state = -1 if shop is None else shop['authen_status']
    return ok(jobAuthen=int(job), shopAuthen=2 if no_shop else int(state == 1), authen_status=0 if no_shop else state,
              isEmployee=int(employee))


def check_identity(req, keys):
    """The bank-card (keys with bankCard) or phone check: success when an identity matches all keys."""
    u = me(req)
    if u is None:
        return fail('账号或密码错误')
    d = data(req)
    if u.get('authCount', 3) <= 0:
        return {'error': '您实名认证次数超过限制'}
    if any(all(i[k] == d.get(k) for k in keys) for i in server.store['identities']):
        u.update(nameAuthen=1, realName=d['name'], realIdCard=d['idCard'])
        return {'success': '认证成功', 'name': d['name'], 'idCard': d['idCard']}
    u.update(nameAuthen=2, authCount=u.get('authCount', 3) - 1)
    return {'error': '信息不匹配，认证失败'}


@route('/clientApiUserAuthentication_bjuhe')
def bank_authen(req):
    return check_identity(req, ('name', 'idCard', 'phone', 'bankCard'))


@route('/clientApiUserAuthentication_pjuhe')
def phone_authen(req):
    return check_identity(req, ('name', 'idCard', 'phone'))


@route('/clientApiUserAuthenArtificialAppeal')
def artificial_appeal(req):
    """ID photos for manual review: the three photos are required; the user waits for review (code 0)."""
    u = me(req)
    if u is None:
        return {'error': '账号或密码错误'}
    if any(not req.files.get(k) for k in ('fileAuthenticOne', 'fileAuthenticTwo', 'fileAuthenticThree')):
        return {'error': '请上传身份证照片'}
    d = data(req)
    u.update(nameAuthen=3, realName=d['name'], realIdCard=d['idCard'])
    return {'success': '已提交，请等待人工审核', 'code': '0'}


@route('/clientApiGetJobAuthenList')
def job_authen_list(req):
    u = me(req)
    if u is None:
        return fail('账号或密码错误')
    return ok(list=[{k: a[k] for k in ('id', 'title', 'number', 'major', 'is_open', 'status')}
                    for a in server.store['job_authens'] if a['linlinaccount'] == u['linlinaccount']])


def my_job_authen(req):
    u = me(req)
    return u and next((a for a in server.store['job_authens']
                       if str(a['id']) == req.get('authen_id') and a['linlinaccount'] == u['linlinaccount']), None)


@route('/clientApiSaveJobAuthen')
def save_job_authen(req):
    u = me(req)
    if u is None:
        return fail('账号或密码错误')
    if not req.get('title') or not req.get('number') or not req.files.get('logoImage'):
        return fail('请填写证书名称、编号并上传照片')
    server.store['job_authens'].append(dict(id=server.store.next_id('job_authens', 10), linlinaccount=u['linlinaccount'],
                                            title=req.get('title'), number=req.get('number'),
                                            major=req.get('major'), is_open=1, status=0))
    return ok(msg='提交成功，等待审核')


@route('/clientApiDeleteJobAuthen')
def delete_job_authen(req):
    a = my_job_authen(req)
    if a is None:
        return fail('证书不存在')
    server.store['job_authens'].remove(a)
    return ok(msg='删除成功')


@route('/clientApiOpenJobAuthen')
def open_job_authen(req):
    a = my_job_authen(req)
    if a is None:
        return fail('证书不存在')
    a['is_open'] = int(req.get('is_open'))
    return ok(msg='设置成功')


@route('/clientApisendCodeToUserPhone')
def send_code_to_user_phone(req):
    u = me(req)
    if u is None:
        return fail('账号或密码错误')
    code = '%06d' % random.randint(0, 999999)
    server.store['sms'].append(dict(phone=u['phone'], code=code, purpose='paypass', time=int(time.time() * 1000)))
    log('SMS to %s: %s (paypass)' % (u['phone'], code))
    sid = secrets.token_hex(16)
    server.store['sessions'].append(dict(id=sid, phone=u['phone'], code=code))
    return ok(phoneNum=u['phone'], sessionid=sid)


@route('/clientApivalidPhoneCode')
def valid_phone_code(req):
    u = me(req)
    session = next((s for s in server.store['sessions'] if s['id'] == req.get('sessionid')), None)
    if u is None or session is None or session['phone'] != u['phone'] or session['phone'] != req.get('phoneNum'):
        return fail('验证码已过期，请重新获取')
    if session['code'] != req.get('phoneCode'):
        return fail('验证码错误')
    server.store['sessions'].remove(session)
    u['payPassCodeOk'] = True
    return ok()


@route('/clientApiupdatePayPass')
def update_pay_pass(req):
    """Sets the pay password, once the SMS code sent to the user's phone was confirmed."""
    u = me(req)
    if u is None or not u.pop('payPassCodeOk', False):
        return fail('请先验证手机号')
    u['paypass'] = req.json()['paypass']
    return ok(msg='设置成功')


@route('/clientApiupdatePayPass2')
def change_pay_pass(req):
    u = me(req)
    if u is None:
        return fail('账号或密码错误')
    if u.get('paypass') != req.get('oldPass'):
        return fail('原支付密码错误')
    u['paypass'] = req.get('newPass')
    return ok(msg='修改成功')


@route('/clientApiSaveRebateApplyInfo')
def save_rebate_apply(req):
    """An allowance application: the applicant's name and ID; it waits for review (status 1)."""
    if me(req) is None:
        return fail('账号或密码错误')
    applies = server.store['rebate_applies']
    apply = next((a for a in applies if str(a['user_id']) == req.get('user_id')), None)
    if apply is None:
        apply = dict(user_id=int(req.get('user_id')), rap_id=int(req.get('rap_id') or 0))
        applies.append(apply)
    if apply.get('status') in (0, 1):
        return fail('已提交过申请')
    apply.update(status=1, name=req.get('name'), idcard=req.get('idcard'), effectdate=time.strftime('%Y-%m-%d'))
    return ok()
