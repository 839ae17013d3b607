"""The main screen's tabs: the nearest pharmacy / clinic and its goods, categories and doctors (乡邻), life categories
and nearby offline shops and their search (找生活), the allowance state, the mall sign-in (发现).

Shops, goods, categories and employees come from seed.json (keys shops, goods, health_types, life_types, employees,
rebate_applies); the nearest shop is the one closest to the position the app sends (loca_x / x_coord = longitude).
"""
import hashlib
import json
import math

import server
from server import route, ok, fail


def distance_km(shop, lng, lat):
    """Great-circle distance from (lng, lat) to the shop."""
    la1, la2 = math.radians(lat), math.radians(shop['y_coord'])
    dla, dlo = la2 - la1, math.radians(shop['x_coord'] - lng)
    a = math.sin(dla / 2) ** 2 + math.cos(la1) * math.cos(la2) * math.sin(dlo / 2) ** 2
    return 6371 * 2 * math.asin(math.sqrt(a))


def position(req, x='loca_x', y='loca_y'):
    return float(req.get(x) or 0), float(req.get(y) or 0)


def shop_by_id(shop_id):
    return next((s for s in server.store['shops'] if str(s['shopId']) == str(shop_id)), None)


def employees(shop):
    return [e for e in server.store['employees'] if e['shopId'] == shop['shopId']]


@route('/clientApigetNearRebateShop')
def near_rebate_shop(req):
    """The nearest shop of the type asked (1 pharmacy, 2 clinic; no type: any shop), with its staff."""
    lng, lat = position(req)
    kind = req.get('type')
    shops = [s for s in server.store['shops'] if not kind or str(s['type']) == kind]
    if not shops:
        return fail('附近没有商家')
    shop = min(shops, key=lambda s: distance_km(s, lng, lat))
    staff = employees(shop)
    fields = {k: shop[k] for k in ('shopId', 'linlinaccount', 'shop_user_name', 'shop_name', 'shop_phone',
                                    'description', 'background', 'shop_logo', 'address', 'x_coord', 'y_coord',
                                    'shop_tag', 'locate')}
    fields['empList'] = [{'emp_user_name': e['name'], 'emp_user_linlinaccount': e['linlinaccount'],
                          'emp_user_job': e['job'], 'emp_user_logo': e['logo'], 'update': shop['locate'],
                          'emp_user_introduction': e['introduction']} for e in staff]
    depts = []
    for e in staff:
        if e.get('dept'):
            dept = next((d for d in depts if d['dept_name'] == e['dept']), None)
            if dept is None:
                dept = {'dept_name': e['dept'], 'dept_empList': []}
                depts.append(dept)
            dept['dept_empList'].append({'user_acc': e['linlinaccount'], 'user_name': e['name'], 'user_job': e['job'],
                                         'user_logo': e['logo'], 'user_introduction': e['introduction'],
                                         'update': shop['locate']})
    fields['deptList'] = depts
    return ok(**fields)


@route('/clientApiGetHealthType')
def health_type(req):
    """A pharmacy's commonly used categories."""
    if shop_by_id(req.get('shop_id')) is None:
        return fail('店铺不存在')
    return ok(types=[t for t in server.store['health_types'] if t['group'] == 'common'])


@route('/clientApiGetHealthTypeThree')
def health_type_three(req):
    """A pharmacy's three category groups: medicines, health food, others."""
    if shop_by_id(req.get('shop_id')) is None:
        return fail('店铺不存在')
    types = server.store['health_types']
    return ok(**{key: [t for t in types if t['group'] == group]
                 for key, group in (('typesOne', 'medicine'), ('typesTwo', 'health'), ('typesThree', 'other'))})


def product(g):
    return {'productId': str(g['id']), 'name': g['name'], 'image': g['image'], 'price': g['price'],
            'deduction_price': g['deduction_price'], 'isMall': g['isMall'], 'is_price_visible': 0, 'rebate_type': 0}


@route('/clientApigetShopGoods')
def shop_goods(req):
    """A shop's recommended goods."""
    shop = shop_by_id(req.get('shopId'))
    if shop is None:
        return fail('店铺不存在')
    goods = [g for g in server.store['goods'] if g['shopId'] == shop['shopId']]
    return ok(shopId=str(shop['shopId']), shopname=shop['shop_name'], linlinaccount=shop['linlinaccount'],
              productList=[product(g) for g in goods])


@route('/clientApiGetLifeType')
def life_type(req):
    return ok(typeList=server.store['life_types'])


def nearby_seller(shop, lng, lat):
    goods = [g for g in server.store['goods'] if g['shopId'] == shop['shopId']]
    return {'shop_id': shop['shopId'], 'shopName': shop['shop_name'], 'shopLogo': shop['shop_logo'],
            'shopMonthSales': shop['month_sales'], 'shopDeliver': shop['deliver'],
            'shopRange': '%.1f' % distance_km(shop, lng, lat), 'shopScore': shop['score'],
            'userAccount': shop['linlinaccount'], 'userName': shop['shop_user_name'],
            'productList': [{'product_id': g['id'], 'productName': g['name'], 'productLogo': g['image'],
                             'productPrice': str(g['price']), 'productDiscount': str(g['deduction_price']),
                             'productMonthSales': g['month_sales'], 'is_menber_visible': 0, 'is_member': 0,
                             'isMall': int(g['isMall'])} for g in goods]}


ORDERS = {'0': lambda s: s['_km'], '1': lambda s: -s['score'], '2': lambda s: -s['month_sales']}


@route('/clientApiGetNearbyShopToOfflineBC')
def nearby_shops(req):
    """Offline shops (those with a life category), nearest first (orderType 0), or by score (1) or sales (2)."""
    lng, lat = position(req, 'x_coord', 'y_coord')
    type_id = req.get('type_id')
    shops = [s for s in server.store['shops'] if s.get('life_type') and (not type_id or str(s['life_type']) == type_id)]
    for s in shops:
        s['_km'] = distance_km(s, lng, lat)
    shops.sort(key=ORDERS.get(req.get('orderType'), ORDERS['0']))
    for s in shops:
        del s['_km']
    size = int(req.get('pageSize') or 10)
    start = (int(req.get('pageIndex') or 1) - 1) * size
    return ok(shopList=[nearby_seller(s, lng, lat) for s in shops[start:start + size]])


@route('/clientApiGetRebateApplyInfo')
def rebate_apply_info(req):
    """The user's allowance application: 0 approved, 1 under review, 2 refused, 3 none yet."""
    apply = next((a for a in server.store['rebate_applies'] if str(a['user_id']) == req.get('user_id')), None)
    if apply is None:
        return ok(status=3)
    return ok(**apply)


@route('/clientApiAutoLogin')
def auto_login(req):
    """Signs the signed-in user in to the mall: info names the user, sign vouches for it; the sign-in is kept."""
    user = next((u for u in server.store['users'] if u['linlinaccount'] == req.get('Html_Acc')
                 and u['password'] == req.get('Html_Pass')), None)
    if user is None:
        return fail('请重新登录')
    info = json.dumps({'userId': str(user['userId']), 'account': user['linlinaccount']}, separators=(',', ':'))
    sign = hashlib.md5(info.encode()).hexdigest()
    server.store['mall_logins'].append({'userId': req.get('userId'), 'info': info, 'sign': sign})
    return {'info': info, 'sign': sign}


@route('/clientApiSearchShopOrProductToOfflineBC')
def search_offline(req):
    """Offline shops whose name, or one of whose goods' names, holds the words searched; with the matching goods."""
    lng, lat = position(req, 'x_coord', 'y_coord')
    words = req.get('searchName')
    found = []
    for shop in server.store['shops']:
        if not shop.get('life_type'):
            continue
        seller = nearby_seller(shop, lng, lat)
        seller['productList'] = [p for p in seller['productList'] if words in p['productName']]
        if words in shop['shop_name'] or seller['productList']:
            found.append(seller)
    size = int(req.get('pageSize') or 10)
    start = (int(req.get('pageIndex') or 1) - 1) * size
    return ok(msg='找到%d家' % len(found), shopList=found[start:start + size])
