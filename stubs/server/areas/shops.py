"""Shops seen by a customer: a shop's page and share data, its goods searched and sorted, a clinic's departments and
doctors, the shop detail, its licences, the cooperation request of a user with a shop, and the older shop page.

Shops, goods, employees and custom_categories are the store's; this area's seed keys: shop_grades (a clinic's
departments: id, shopId, name = the employees' dept), licenses (shopId, title, image), empl_requests (requests
sent). A shop's page type (shop_type) is 1 pharmacy, 2 other shop, 3 clinic; the store's type is 1 pharmacy,
2 clinic, 3 other.
"""
import math

import server
from server import route, ok, fail

PAGE_TYPE = {1: 1, 2: 3, 3: 2}


def distance_km(shop, lng, lat):  # as tabs.py measures it
    la1, la2 = math.radians(lat), math.radians(shop['y_coord'])
    dla, dlo = la2 - la1, math.radians(shop['x_coord'] - lng)
    return 6371 * 2 * math.asin(math.sqrt(math.sin(dla / 2) ** 2 + math.cos(la1) * math.cos(la2) * math.sin(dlo / 2) ** 2))


def position(req):
    return float(req.get('loca_x') or 0), float(req.get('loca_y') or 0)


def shop_by_id(shop_id):
    return next((s for s in server.store['shops'] if str(s['shopId']) == str(shop_id)), None)


def employees(shop):
    return [e for e in server.store['employees'] if e['shopId'] == shop['shopId']]


def shop_by_acc(acc):
    return next((s for s in server.store['shops'] if s['linlinaccount'] == acc), None)


def goods_of(shop):
    return [g for g in server.store['goods'] if g['shopId'] == shop['shopId']]


def emp(e, shop):
    return {'user_acc': e['linlinaccount'], 'user_name': e['name'], 'user_job': e['job'], 'user_logo': e['logo'],
            'user_introduction': e['introduction'], 'update': shop['locate']}


@route('/clientApiGetShopDetail')
def shop_detail(req):
    """The shop of the account shop_acc, as its page shows it."""
    shop = shop_by_acc(req.get('shop_acc'))
    if shop is None:
        return fail('店铺不存在')
    lng, lat = position(req)
    goods = goods_of(shop)
    staff = employees(shop)
    depts = [g for g in server.store['shop_grades'] if g['shopId'] == shop['shopId']]
    return ok(shop_id=shop['shopId'], shop_type=PAGE_TYPE[shop['type']], shop_name=shop['shop_name'],
              shop_acc=shop['linlinaccount'], shop_logopath=shop['shop_logo'], shop_background=shop['background'],
              shop_address=shop['address'], shop_phone=shop['shop_phone'], shop_isRebate=0, isRealShop=1,
              locate='%.1f' % distance_km(shop, lng, lat), allProductNum=len(goods),
              mallRebateNum=len([g for g in goods if g['isMall'] == '1']),
              paperNum=len([l for l in server.store['licenses'] if l['shopId'] == shop['shopId']]),
              allAvg=shop['score'], loca_x=str(shop['x_coord']), loca_y=str(shop['y_coord']), shop_tag=shop['shop_tag'],
              productList=[{'product_id': g['id'], 'product_name': g['name'], 'product_price': str(g['price']),
                            'deduction_price': str(g['deduction_price']), 'product_image': g['image'],
                            'isMall': int(g['isMall']), 'is_price_visible': 0, 'rebate_type': 0} for g in goods],
              empList=[emp(e, shop) for e in staff],
              deptList=[{'dept_name': d['name'], 'dept_empList': [emp(e, shop) for e in staff if e['dept'] == d['name']]}
                        for d in depts],
              doctorNum=str(len([e for e in staff if e['dept']])), deptNum=len(depts))


@route('/clientApiGiveShareData')
def share_data(req):
    """A shop's (shop_id) or a goods' (product_id) share data."""
    if req.get('product_id'):
        g = next((g for g in server.store['goods'] if str(g['id']) == req.get('product_id')), None)
        if g is None:
            return fail('商品不存在')
        return ok(title=g['name'], desc='¥%.2f' % g['price'], image=g['image'])
    shop = shop_by_id(req.get('shop_id'))
    if shop is None:
        return fail('店铺不存在')
    return ok(title=shop['shop_name'], desc=shop['description'] or shop['address'], image=shop['shop_logo'])


SORTS = {'2': lambda g: g['price'], '3': lambda g: g['price'] - g['deduction_price']}


@route('/clientApiSearchProductFromShop')
def search_goods(req):
    """A shop's goods of a custom category (0: all) holding the words; orderby 1 sales, 2 price up, 3 discount."""
    shop = shop_by_id(req.get('shop_id'))
    if shop is None:
        return fail('店铺不存在')
    cat = next((c for c in server.store['custom_categories'] if str(c['id']) == req.get('category_id')), None)
    goods = [g for g in goods_of(shop) if req.get('keywords') in g['name'] and (cat is None or g['id'] in cat['goods'])]
    order = req.get('orderby')
    goods.sort(key=SORTS.get(order, lambda g: -g['month_sales']), reverse=order == '3')
    page = int(req.get('currentPage') or 1)
    goods = goods[(page - 1) * 10:page * 10]
    return ok(productAllNum=len(goods), productList=[
        {'productId': str(g['id']), 'productName': g['name'], 'productLogo': g['image'], 'price': str(g['price']),
         'deduction_price': str(g['deduction_price']), 'isMall': g['isMall'], 'shopName': shop['shop_name'],
         'evaluationNum': '0', 'AEvaluation': '100%', 'is_price_visible': 0, 'rebate_type': 0} for g in goods])


@route('/clientApiGetShopGradeList')
def grade_list(req):
    """A clinic's departments with their number of doctors."""
    shop = shop_by_id(req.get('shop_id'))
    if shop is None:
        return fail('店铺不存在')
    staff = employees(shop)
    return ok(gradeList=[{'id': g['id'], 'name': g['name'], 'count': len([e for e in staff if e['dept'] == g['name']])}
                         for g in server.store['shop_grades'] if g['shopId'] == shop['shopId']])


@route('/clientApiGetDoctorList')
def doctor_list(req):
    """A clinic's doctors of a department (grade_id 0: all) whose name holds name."""
    shop = shop_by_id(req.get('shop_id'))
    if shop is None:
        return fail('店铺不存在')
    grade = next((g for g in server.store['shop_grades'] if str(g['id']) == req.get('grade_id')), None)
    return ok(doctorList=[emp(e, shop) for e in employees(shop) if e['dept'] and req.get('name') in e['name']
                          and (grade is None or e['dept'] == grade['name'])])


@route('/clientApigetShopAllInfo')
def shop_all_info(req):
    """The shop detail page of the shop owned by linlinaccount; is_employee: the asking user works there."""
    shop = shop_by_acc(req.get('linlinaccount'))
    if shop is None:
        return fail('店铺不存在')
    lng, lat = position(req)
    return ok(creattime='2016-01-01', shopname=shop['shop_name'], shopLogo=shop['shop_logo'], userLogo=shop['shop_logo'],
              description=shop['description'], address=shop['address'], phoneNum=shop['shop_phone'],
              allProductNum=str(len(goods_of(shop))), AEvaluation=1.0, locate='%.1f' % distance_km(shop, lng, lat),
              updateLocTime=shop['locate'], descAvg=shop['score'], attrAvg=shop['score'], speedAvg=shop['score'],
              dispatcheAvg=shop['score'], loca_x=shop['x_coord'], loca_y=shop['y_coord'],
              is_employee=int(any(e['linlinaccount'] == req.get('Html_Acc') for e in employees(shop))))


@route('/clientApiGetLicenseList')
def license_list(req):
    return ok(licenseList=[{'title': l['title'], 'image': l['image']} for l in server.store['licenses']
                           if str(l['shopId']) == req.get('shop_id')])


@route('/clientApisendEmplRequest')
def empl_request(req):
    """Whether the user may ask to cooperate with the shop: not when already asked; tells the real-name state."""
    if any(r['linlinacc'] == req.get('linlinacc') and str(r['shopId']) == req.get('shopId')
           for r in server.store['empl_requests']):
        return fail('您已申请与该店铺合作')
    return ok(isRrealName='0', realNameNum='', realName='', realNameIsSubmit='0', realNameStatus='0')


@route('/clientApisendEmplRequestSave')
def empl_request_save(req):
    data = req.json()
    data['userId'] = req.get('userId')
    server.store['empl_requests'].append(data)
    return ok(msg='申请已提交')


@route('/clientApigetShopInfo')
def shop_info(req):
    """The older shop page (XianglinItemShopActivity): the shop of the account linlinaccount with its goods."""
    shop = shop_by_acc(req.get('linlinaccount'))
    if shop is None:
        return fail('店铺不存在')
    lng, lat = position(req)
    goods = goods_of(shop)
    return ok(shopId=str(shop['shopId']), linlinaccount=shop['linlinaccount'], shopname=shop['shop_name'],
              nikename=shop['shop_user_name'], shopLogo=shop['shop_logo'], background=shop['background'],
              description=shop['description'], phonenum=shop['shop_phone'], shop_type=PAGE_TYPE[shop['type']],
              allAvg=shop['score'], score=str(shop['score']), allProductNum=str(len(goods)), newProductNum='0',
              locate='%.1fkm' % distance_km(shop, lng, lat), updateLocTime=shop['locate'], isInvisible=0,
              image_desc='', is_shop_auth=0, isRrealName='0', isRrealJob='0', isRrealShop='0', isShopChainType='0',
              productList=[{'productId': str(g['id']), 'name': g['name'], 'image': g['image'], 'price': g['price'],
                            'deduction_price': g['deduction_price'], 'isMall': g['isMall'], 'is_price_visible': 0,
                            'rebate_type': 0} for g in goods])
