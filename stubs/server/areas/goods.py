"""A seller's goods: the goods dashboard, the goods lists with up/down, delete and rebate, sales records,
categories and grades, adding and editing goods.

Shops, goods, users, custom_categories and stock are the store's. A goods record may carry this area's fields
status (0 on sale, 2 checking, 3 down, 4 passed, 5 refused; none = 0), isopen (rebate on), type (5 normal,
1 medical, 2 health), grade, and for medical and health goods subtype, params (the parameter sheet as JSON text),
barcode, medicineId (the medicine or library product it came from), pay_mode, member_visible, member_discount.
Seed keys of this area: goods_grades (id, shopId, name, ratio), goods_trades (sales of a goods),
taobao_goods (items on Taobao, the shop moving house: taobao_good_id, shop_name, name, price, image),
goods_subtypes (the subtypes of a goods type: type -> id, name), medicines (what a pharmacy's goods editors look up:
medicines by barcode, type 1, with product_medicine_params; the library's health products, type 2, with
product_healthcare_params; photos joined by commas in image).
"""
import base64
import json

import server
from server import route, ok, fail, caller as signed_in

LIMIT = 50  # goods a shop may hold
STATUS = {1: (0,), 2: (3, 4, 6), 3: (2,), 4: (5,), 5: (4,)}  # the list's filter -> goods statuses


def shop_of(req):
    """The shop named by shop_id when it is the signed-in user's."""
    u = signed_in(req)
    if u is None or str(u['shopId']) != req.get('shop_id'):
        return None
    return next((s for s in server.store['shops'] if str(s['shopId']) == req.get('shop_id')), None)


def shop_goods(shop):
    return [g for g in server.store['goods'] if g['shopId'] == shop['shopId']]


def product(shop, pid):
    return next((g for g in shop_goods(shop) if str(g['id']) == str(pid)), None)


def row(g):
    return dict(product_id=g['id'], name=g['name'], price='%.2f' % g['price'], logopath=g['image'],
                stock=server.store['stock'].get(str(g['id']), 0), tradenumber=g.get('month_sales', 0),
                creattime=g.get('creattime', ''), status=g.get('status', 0), isopen=g.get('isopen', 0),
                is_open_rebate=1, rebate_type=1, is_redommend=g.get('is_redommend', 0),
                ismall=int(g.get('isMall', '0')), type=g.get('type', 5))


@route('/clientApicountProductStatus')
def count_status(req):
    shop = shop_of(req)
    if shop is None:
        return fail('没有店铺')
    statuses = [g.get('status', 0) for g in shop_goods(shop)]
    n = lambda f: str(sum(1 for s in statuses if s in STATUS[f]))
    return ok(all_num=str(len(statuses)), up_num=n(1), down_num=n(2), checking_num=n(3), checkno_num=n(4),
              checkyes_num=n(5), isShopChainType=str(shop.get('chainType', 0)))


@route('/clientApigetIsProductCanAdd')
def can_add(req):
    shop = shop_of(req)
    if shop is None:
        return fail('没有店铺')
    return ok(is_can_add='1' if len(shop_goods(shop)) < LIMIT else '0', category_type='1' if shop['type'] == 1 else '2')


@route('/clientApigetProductShow')
def product_show(req):
    shop = shop_of(req)
    if shop is None:
        return fail('没有店铺')
    status, kw = int(req.get('status') or 0), req.get('keyword')
    rows = [row(g) for g in shop_goods(shop) if (status == 0 or g.get('status', 0) in STATUS[status])
            and (kw == g.get('barcode') if req.get('is_barcode') == '1' else kw in g['name']) and (req.get('product_rebate') in ('', '0') or g.get('isopen', 0) == 1)
            and (req.get('look_type') != '1' or g['id'] in next((c['goods'] for c in server.store['custom_categories']
                                                                 if str(c['id']) == req.get('cg_id')), []))
            and (req.get('look_type') != '2' or str(g.get('grade')) == req.get('cg_id'))]
    key = ['creattime', 'tradenumber', 'stock'][int(req.get('currentSort') or 0)]
    asc = req.get('sortType') == 'asc'
    rows.sort(key=lambda r: r[key], reverse=not asc)
    page = int(req.get('currentPage') or 1)
    return ok(sortType='asc' if asc else 'desc', productList=rows[(page - 1) * 10:page * 10] or None)


def change(req, **fields):
    shop = shop_of(req)
    g = product(shop, req.get('product_id')) if shop else None
    if g is None:
        return fail('没有该商品')
    g.update(fields)
    return ok()


@route('/clientApisaveRebate_AllBack')
def rebate(req):
    return change(req, isopen=int(req.get('open_or_close')))


@route('/clientApisaveProductUpOrDown')
def up_or_down(req):
    return change(req, status=0 if req.get('up_or_down') == '1' else 3)


@route('/clientApideleteProduct')
def delete(req):
    shop = shop_of(req)
    g = product(shop, req.get('product_id')) if shop else None
    if g is None:
        return fail('没有该商品')
    server.store['goods'].remove(g)
    return ok()


@route('/clientApigetProductTrade')
def trades(req):
    shop = shop_of(req)
    if shop is None or product(shop, req.get('product_id')) is None:
        return fail('没有该商品')
    rows = [t for t in server.store['goods_trades'] if str(t['product_id']) == req.get('product_id')]
    page = int(req.get('currentPage') or 1)
    return ok(trend_all_num=sum(t['number'] for t in rows), orderList=rows[(page - 1) * 10:page * 10])


@route('/clientApiAddGoods')
def add_goods_form(req):
    shop = shop_of(req)
    if shop is None:
        return fail('没有店铺')
    cats = [c for c in server.store['custom_categories'] if c['shopId'] == shop['shopId']]
    grades = [g for g in server.store['goods_grades'] if g['shopId'] == shop['shopId']]
    return ok(id=shop['shopId'], type=int(req.get('type') or 5), subtypeList=server.store['goods_subtypes'].get(req.get('type')),
              cateList=[dict(cate_id=c['id'], cate_name=c['name'], number=len(c['goods'])) for c in cats],
              gradeList=[dict(grade_id=g['id'], grade_name=g['name'],
                              number=sum(1 for x in shop_goods(shop) if x.get('grade') == g['id'])) for g in grades])


def saved_images(gid, req, first=0):
    """Where the goods photos sent are kept (the app tells its own photos from the server's by this folder)."""
    names = ['llmsProductImages/%d_%d.jpg' % (gid, first + i) for i, _ in enumerate(req.files.get('img', []))]
    for name, (_, data) in zip(names, req.files.get('img', [])):
        server.store.data.setdefault('uploads', {})[name] = base64.b64encode(data).decode('ascii')
    return names


def kind(e):
    """What a medical or health goods keeps beside a normal one's fields."""
    return dict(subtype=e.get('subtype_id'), params=e.get('param_json'), barcode=e.get('product_barcode'),
                medicineId=e.get('medicineId'), pay_mode=e.get('product_pay_mode'),
                member_visible=e.get('product_is_member_visible'), member_discount=e.get('product_is_member_discount'))


@route('/clientApiAddSaveGoods')
def add_goods(req):
    shop = shop_of(req)
    if shop is None:
        return fail('没有店铺')
    e = req.json()
    gid = server.store.next_id('goods', max(g['id'] for g in server.store['goods']) + 1)
    kept = [i for i in (e.get('image_path') or '').split(',') if i]  # a medicine's or library product's photos
    images = kept + saved_images(gid, req, len(kept))
    server.store['goods'].append(dict(id=gid, shopId=shop['shopId'], name=e['product_name'], image=','.join(images),
                                      price=e['product_price'], deduction_price=e['product_price'], isMall='0',
                                      month_sales=0, status=2, type=e['product_type'], grade=e['grade_id'],
                                      is_redommend=e['product_is_redommend'], items=e.get('itemList') or [], **kind(e)))
    server.store['stock'][str(gid)] = e['product_stock']
    for c in server.store['custom_categories']:
        if c['id'] == e['custom_category_id'] and c['shopId'] == shop['shopId']:
            c['goods'].append(gid)
    return ok(msg='发布成功，等待审核', img_url=','.join(images))


def cats_and_grades(shop):
    cats = [c for c in server.store['custom_categories'] if c['shopId'] == shop['shopId']]
    grades = [g for g in server.store['goods_grades'] if g['shopId'] == shop['shopId']]
    return cats, grades


@route('/clientApigetProductCustomType')
def custom_type(req):
    shop = shop_of(req)
    if shop is None:
        return fail('没有店铺')
    cats, grades = cats_and_grades(shop)
    goods = shop_goods(shop)
    in_cat = {gid for c in cats for gid in c['goods']}
    return ok(category=[dict(id=c['id'], name=c['name'], number=len(c['goods']), orderflag=i) for i, c in enumerate(cats)],
              grade=[dict(id=g['id'], name=g['name'], ratio=g['ratio'],
                          number=sum(1 for x in goods if x.get('grade') == g['id'])) for g in grades],
              category_no=sum(1 for g in goods if g['id'] not in in_cat),
              grade_no=sum(1 for g in goods if g.get('grade') is None))


def add_named(req, key, name, **fields):
    shop = shop_of(req)
    if shop is None:
        return fail('没有店铺')
    if not name or any(x['name'] == name for x in cats_and_grades(shop)[key == 'goods_grades']):
        return fail('名称已存在')
    server.store[key].append(dict(id=server.store.next_id(key, max([x['id'] for x in server.store[key]] + [0]) + 1),
                                  shopId=shop['shopId'], name=name, **fields))
    return ok()


@route('/clientApiaddProductCategory')
def add_category(req):
    return add_named(req, 'custom_categories', req.get('category_name'), goods=[])


@route('/clientApiaddProductGrade')
def add_grade(req):
    return add_named(req, 'goods_grades', req.get('grade_name'), ratio=0)


def update_named(req, key, fields):
    """jsonData: the shop's list as the screen keeps it (names, order, ratios); delete_ids: ids to drop."""
    shop = shop_of(req)
    if shop is None:
        return fail('没有店铺')
    gone = {int(i) for i in req.get('delete_ids').split(',') if i}
    mine = {x['id']: x for x in cats_and_grades(shop)[key == 'goods_grades']}
    edited = [e for e in json.loads(req.get('jsonData') or '[]') if e['id'] in mine and e['id'] not in gone]
    for e in edited:
        mine[e['id']].update({f: e[f] for f in fields if f in e})
    rest = [x for x in server.store[key] if x['id'] not in mine]
    server.store.data[key] = rest + [mine[e['id']] for e in edited]
    return ok()


@route('/clientApiupdateProductCategory')
def update_categories(req):
    return update_named(req, 'custom_categories', ('name',))


@route('/clientApiupdateProductGrade')
def update_grades(req):
    return update_named(req, 'goods_grades', ('name', 'ratio'))


def taobao(req):
    return next((t for t in server.store['taobao_goods'] if t['taobao_good_id'] == req.get('taobao_good_id')), None)


@route('/clientApiGetShopName')
def taobao_shop_name(req):
    t = taobao(req)
    if signed_in(req) is None or t is None:
        return fail('没有找到该淘宝商品')
    return ok(shop_name=t['shop_name'])


@route('/clientApiTaoBaoMoveGood')
def taobao_move(req):
    shop, t = shop_of(req), taobao(req)
    if shop is None or t is None:
        return fail('没有找到该淘宝商品')
    gid = server.store.next_id('goods', max(g['id'] for g in server.store['goods']) + 1)
    server.store['goods'].append(dict(id=gid, shopId=shop['shopId'], name=t['name'], image=t['image'], price=t['price'],
                                      deduction_price=t['price'], isMall='0', month_sales=0, status=2, type=5))
    return ok(msg='搬家成功，等待审核')


@route('/clientApiUpdateGoods')
def update_goods_form(req):
    form = add_goods_form(req)
    shop = shop_of(req)
    g = product(shop, req.get('productId')) if shop else None
    if g is None:
        return fail('没有该商品')
    cat = next((c['id'] for c in server.store['custom_categories'] if g['id'] in c['goods']), 0)
    return dict(form, productId=g['id'], product_name=g['name'], product_price=g['price'], product_type=g.get('type', 5),
                subtypeList=server.store['goods_subtypes'].get(str(g.get('type', 5))), subtype_id=g.get('subtype') or 0,
                param_json=g.get('params'), medicineId=g.get('medicineId') or 0, product_barcode=g.get('barcode'),
                product_is_member_discount=g.get('member_discount') or 0, old_image_path=g['image'],
                product_stock=server.store['stock'].get(str(g['id']), 0), product_pay_mode=g.get('pay_mode', '1,'),
                custom_category_id=cat, grade_id=g.get('grade', 0), product_is_redommend=g.get('is_redommend', 0),
                product_is_member_visible=g.get('member_visible') or 0, image_path=g['image'], itemList=g.get('items', []))


@route('/clientApiUpdateSaveGoods')
def update_goods(req):
    shop = shop_of(req)
    g = product(shop, req.get('productId')) if shop else None
    if g is None:
        return fail('没有该商品')
    e = req.json()
    kept = [i for i in e.get('image_path', '').split(',') if i]
    images = kept + saved_images(g['id'], req, len(kept))
    g.update(name=e['product_name'], price=e['product_price'], deduction_price=e['product_price'], grade=e['grade_id'],
             is_redommend=e['product_is_redommend'], image=','.join(images),
             items=[i for i in e.get('itemList') or [] if not i.get('is_delete')], **kind(e))
    server.store['stock'][str(g['id'])] = e['product_stock']
    for c in server.store['custom_categories']:
        if c['shopId'] == shop['shopId'] and g['id'] in c['goods'] and c['id'] != e['custom_category_id']:
            c['goods'].remove(g['id'])
        elif c['shopId'] == shop['shopId'] and c['id'] == e['custom_category_id'] and g['id'] not in c['goods']:
            c['goods'].append(g['id'])
    return ok(msg='修改成功', img_url=','.join(images))


@route('/clientApigetMedicalByBarCode')
def medicine_by_barcode(req):
    m = next((m for m in server.store['medicines'] if m['type'] == 1 and m['bar_code'] == req.get('bar_code')), None)
    if shop_of(req) is None or m is None:
        return fail('没有找到该条码的药品')
    return ok(medicine=m)


@route('/clientApigetMedicalByTypeAjax')
def product_library(req):
    if shop_of(req) is None:
        return fail('没有店铺')
    page = int(req.get('currentPage') or 1)
    found = [m for m in server.store['medicines'] if str(m['type']) == req.get('product_type')
             and req.get('keyword') in m['name']][(page - 1) * 10:page * 10]
    return ok(currentPage=page, medicineList=found or None)
