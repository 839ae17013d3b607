"""A merchant's own shop: the new shop's type choice and form, the shop's edit form, its delivery fee tiers,
pictures uploaded by the shop pages, and the phone book searched for staff to invite (the shop's authentication is
shop_auth.py's).

The caller is the user named by Html_Acc / Html_Pass (MD5 of MD5); its shop is the store's shop whose shopId is
the user's shopId. Delivery tiers live in "shop_delivers" (id, shopId, min_price, max_price, cost; a max_price of
Float.MAX_VALUE, 3.4028235E38, is "and above"), the switch on the shop's record (is_open_deliver_cust 0/1).
The shop pages are plain pages: a GET shows the page, a POST is the page's own form sent back to its address (the
page's script does that and hands the answer's shop_id to setClientShopId; a test plays it), fields SHOP_FORM.
An uploaded picture is kept in "uploads" (path -> base64) and served back at its path by server.py.
"""
import base64
import os

import server
from server import route, ok, fail, page, caller as signed_in


def own_shop(req, shop_id=None):
    """The signed-in user's shop (when shop_id is given, only if it names that shop)."""
    u = signed_in(req)
    if u is None or shop_id is not None and str(u['shopId']) != shop_id:
        return None
    return next((s for s in server.store['shops'] if str(s['shopId']) == str(u['shopId'])), None)


SHOP_FORM = ('shop_name', 'shop_phone', 'address', 'description', 'area', 'open_time', 'power', 'shop_logo',
             'x_coord', 'y_coord')


@route('/htmlShopChoiceType')
def shop_types(req):
    """The new shop's types, each with its form's address for the signed-in user."""
    u = signed_in(req)
    if u is None:
        return page('开店', ['请重新登录'])
    return page('开店', ['%s /htmlShopAdd?type=%d&Html_Acc=%s&Html_Pass=%s' % (name, t, u['linlinaccount'], u['password'])
                       for t, name in ((1, '药店'), (2, '商店'), (3, '诊所'))])


@route('/htmlShopAdd', '/htmlShopUpdate')
def shop_form(req):
    """A new shop of the given type (htmlShopAdd) or the user's shop shop_id (htmlShopUpdate); the form saves it."""
    u = signed_in(req)
    if u is None:
        return page('店铺', ['请重新登录'])
    shop = own_shop(req, req.get('shop_id'))
    if req.path.endswith('htmlShopAdd'):
        if str(u['shopId']) != '0':
            return page('开店', ['您已开设店铺'])
        shop = dict(shopId=0, type=int(req.get('type') or 2), shop_user_name=u['nikeName'],
                    linlinaccount=u['linlinaccount'], background='', shop_tag='', locate='', life_type=None,
                    month_sales=0, deliver='', score=0, **{k: '' for k in SHOP_FORM})
    elif shop is None:
        return page('店铺', ['没有该店铺'])
    if req.method == 'POST':
        if not shop['shopId']:
            shop['shopId'] = server.store.next_id('shops', max(s['shopId'] for s in server.store['shops']) + 1)
            server.store['shops'].append(shop)
            u['shopId'] = str(shop['shopId'])
        shop.update({k: req.get(k) for k in SHOP_FORM if k in req.params})
        shop.update({k: float(shop.get(k) or 0) for k in ('x_coord', 'y_coord')})
        return ok(shop_id=shop['shopId'])
    return page('店铺', ['%s: %s' % (k, shop.get(k, '')) for k in SHOP_FORM])


def tiers(shop):
    return [t for t in server.store['shop_delivers'] if t['shopId'] == shop['shopId']]


@route('/clientApiGetShopDeliverS')
def delivery(req):
    shop = own_shop(req, req.get('shop_id'))
    if shop is None:
        return fail('没有店铺')
    rows = sorted(tiers(shop), key=lambda t: t['min_price'])
    return ok(is_open_deliver_cust=str(shop.get('is_open_deliver_cust', 0)),
              list=[dict(id=t['id'], min_price=t['min_price'], max_price=t['max_price'], cost=t['cost']) for t in rows])


@route('/clientApiSetDeliverOpenStatus')
def delivery_switch(req):
    shop = own_shop(req, req.get('shop_id'))
    if shop is None or req.get('is_open_deliver_cust') not in ('0', '1'):
        return fail('没有店铺')
    shop['is_open_deliver_cust'] = int(req.get('is_open_deliver_cust'))
    return ok()


@route('/clientApiAddOrAmendShopDeliver')
def delivery_save(req):
    shop = own_shop(req, req.get('shop_id'))
    if shop is None:
        return fail('没有店铺')
    low, high, cost = (float(req.get(k)) for k in ('min_price', 'max_price', 'cost'))
    if low <= 0 or high < low or cost < 0:
        return fail('起送价范围不对')
    tid = int(req.get('shopdeliver_id') or 0)
    if any(t['id'] != tid and low < t['max_price'] and t['min_price'] < high for t in tiers(shop)):
        return fail('与已有的起送价范围重叠')
    if tid == 0:
        tid = server.store.next_id('shop_deliver', max([t['id'] for t in server.store['shop_delivers']] + [0]) + 1)
        server.store['shop_delivers'].append(dict(id=tid, shopId=shop['shopId']))
    t = next((t for t in tiers(shop) if t['id'] == tid), None)
    if t is None:
        return fail('没有该配送费')
    t.update(min_price=low, max_price=high, cost=cost)
    return ok()


@route('/clientApiRemoveShopDeliver')
def delivery_remove(req):
    shop = own_shop(req)
    t = next((t for t in tiers(shop) if str(t['id']) == req.get('shopdeliver_id')), None) if shop else None
    if t is None:
        return fail('没有该配送费')
    server.store['shop_delivers'].remove(t)
    return ok()


@route('/htmlPictureAjaxUpLoad')
def upload_picture(req):
    if signed_in(req) is None or not req.files.get('uploadImage'):
        return fail('上传失败')
    name, data = req.files['uploadImage'][0]
    path = 'upload/shop/%d_%s' % (server.store.next_id('upload'), os.path.basename(name))
    server.store.data.setdefault('uploads', {})[path] = base64.b64encode(data).decode('ascii')
    return ok(path=path)


@route('/clientApigetPhonePersonForEmpl')
def phone_book_for_staff(req):
    """jsonData: the phone book's numbers ("13800000002,13900000000,"); the users among them and the others."""
    shop = own_shop(req)
    if shop is None:
        return fail('没有店铺')
    phones = [p for p in req.get('jsonData').split(',') if p]
    users = {u['phone']: u for u in server.store['users'] if u['linlinaccount'] != req.get('Html_Acc')}
    return ok(shopName=shop['shop_name'], unlinlin=[p for p in phones if p not in users],
              syrerio=[dict(linlinaccount=u['linlinaccount'], nikename=u['nikeName'], phonenum=u['phone'])
                       for p, u in users.items() if p in phones])
