"""Chat: who a chat partner is, files sent in a chat, goods packs (the forward search is profile.py's user search).

Users, shops, goods and employees are the store's; a shop's own categories ("custom_categories": id, shopId,
name, goods ids) and the goods' stock ("stock": goods id -> count) are this area's seed keys. A goods pack
travels over XMPP; the server only lists what can be packed and tells the current state of what was packed.
"""
import os

import server
from server import route, ok, fail, caller as signed_in


def stock(goods):
    return server.store['stock'].get(str(goods['id']), 0)


@route('/clientApigetIsShopAndShopIdBySyrerioAcc')
def is_shop(req):
    acc = req.get('linlinacc')
    shop = next((s for s in server.store['shops'] if s['linlinaccount'] == acc), None)
    emp = next((e for e in server.store['employees'] if e['linlinaccount'] == acc), None)
    user = next((u for u in server.store['users'] if u['linlinaccount'] == acc), None)
    shop_id = shop['shopId'] if shop else emp['shopId'] if emp else int(user['shopId']) if user else 0
    return ok(is_member='0', isShop='1' if shop else '0', shopId=str(shop_id), isEmployee='1' if emp else '0',
              chainType='0', logoPath=shop['shop_logo'] if shop else emp['logo'] if emp else '')


@route('/clientApiopenfireoffline')
def upload_chat_file(req):
    if signed_in(req) is None:
        return fail('请重新登录')
    name, data = req.files['uploadFile'][0]
    path = 'upload/chat/%d_%s' % (server.store.next_id('chat_file'), os.path.basename(name))
    server.store['chat_files'].append(dict(path=path, size=len(data)))
    return ok(tempPath=path)


@route('/clientApigetShopCustomCate')
def custom_categories(req):
    cats = [c for c in server.store['custom_categories'] if str(c['shopId']) == req.get('shopId')]
    return ok(allnum=len(cats), customCategoryList=[dict(id=str(c['id']), number=len(c['goods']), name=c['name'])
                                                    for c in cats])


def pack_product(g):
    return dict(id=g['id'], productId=g['id'], name=g['name'], image=g['image'] + ',', price=g['price'],
                stock=stock(g), is_menber_visible=0)


@route('/clientApiGetPackProduct')
def pack_products(req):
    if signed_in(req) is None:
        return fail('请重新登录')
    goods = [g for g in server.store['goods'] if str(g['shopId']) == req.get('shop_id') and req.get('keyword') in g['name']]
    cat = next((c for c in server.store['custom_categories'] if str(c['id']) == req.get('categoryId')), None)
    if cat:
        goods = [g for g in goods if g['id'] in cat['goods']]
    key = {'3': 'price'}.get(req.get('currentSort'), 'month_sales')
    goods.sort(key=lambda g: g[key], reverse=True)
    page, per = int(req.get('currentPage') or 1), int(req.get('perNumPage') or 10)
    return ok(is_member=0, productList=[pack_product(g) for g in goods[(page - 1) * per:page * per]])


@route('/clientApiLookPackProduct')
def look_pack(req):
    """The packed goods as they are now: name, price, stock, status (0 on sale), with the number packed."""
    if signed_in(req) is None:
        return fail('请重新登录')
    rows = []
    for item in req.json().get('productList', []):
        g = next((g for g in server.store['goods'] if g['id'] == int(item['productId'])), None)
        if g:
            rows.append(dict(pack_product(g), status=0, number=item['number']))
    return ok(productList=rows)
