"""A shop's (enterprise) real-name authentication: the enterprise's details and photos sent for review, its state,
and whether it is shown publicly.

The caller is the user whose linlinaccount and password are Html_Acc / Html_Pass; its shop is the one its record in
"users" names. Authentications are kept in "shop_authens" (id, shopId, enterprise_name, license, legal_person, city,
imgDescList: the names of the further certificates, photos: field -> count, authen_status 0 under review, 1 passed,
2 refused, is_open); the newest of a shop counts. The review itself is the server's staff's work: a test sets
authen_status.
"""
import json

import server
from server import route, ok, fail, caller as me


def newest(shop_id):
    """The shop's latest authentication, or None."""
    return next((a for a in reversed(server.store['shop_authens']) if str(a['shopId']) == str(shop_id)), None)


@route('/clientApiSaveShopAuthentication')
def save(req):
    """The enterprise's details and its further certificates' photos (img, one per name in imgDescList)."""
    u = me(req)
    if u is None:
        return fail('账号或密码错误')
    if str(u['shopId']) == '0' or str(u['shopId']) != req.get('shop_id'):
        return fail('您还没有店铺')
    d = json.loads(req.get('jsonData') or '{}')
    if not all(d.get(k) for k in ('enterprise_name', 'license', 'legal', 'city')):
        return fail('请填写完整的企业信息')
    if len(req.files.get('img', [])) != len(d.get('imgDescList') or []):
        return fail('证书照片与名称不符')
    a = dict(id=server.store.next_id('shop_authen'), shopId=int(u['shopId']), enterprise_name=d['enterprise_name'],
             license=d['license'], legal_person=d['legal'], city=d['city'], imgDescList=d.get('imgDescList') or [],
             photos={'img': len(req.files.get('img', []))}, authen_status=0, is_open=0)
    server.store['shop_authens'].append(a)
    return ok(authen_id=str(a['id']))


def mine(req, authen_id):
    u = me(req)
    a = next((a for a in server.store['shop_authens'] if str(a['id']) == authen_id), None)
    return a if u and a and str(a['shopId']) == str(u['shopId']) else None


@route('/clientApiUploadAuthenImg')
def upload(req):
    """The licence photo (filePics, required), the tax and organisation-code certificates (fileTax, fileOrg)."""
    a = mine(req, req.get('authen_id'))
    if a is None:
        return fail('认证信息不存在')
    if not req.files.get('filePics'):
        return fail('请上传营业执照照片')
    a['photos'].update({k: len(req.files[k]) for k in ('filePics', 'fileTax', 'fileOrg') if req.files.get(k)})
    return ok(msg='提交成功，等待审核')


@route('/clientApiGetNewAuthenInfo')
def info(req):
    u = me(req)
    a = u and newest(u['shopId'])
    if not a:
        return fail('还没有提交认证')
    return ok(enterprise_name=a['enterprise_name'], license=a['license'], legal_person=a['legal_person'],
              city=a['city'], imgDescList=a['imgDescList'], authen_id=str(a['id']), is_open=a['is_open'])


@route('/clientApiOpenAuthen')
def open_authen(req):
    """Shows (is_open 1) or hides (0) a passed authentication on the shop's page."""
    a = mine(req, req.get('authen_id'))
    if a is None:
        return fail('认证信息不存在')
    if a['authen_status'] != 1:
        return fail('认证通过后才能公开')
    a['is_open'] = int(req.get('is_open'))
    return ok(msg='设置成功')
