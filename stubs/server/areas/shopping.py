"""A customer's shopping on the web pages: a goods' page, the cart, checkout and orders, receiving addresses and
collections; the outside mall's page and the site's home page.

The pages are the stand-in's plain pages (the server's own pages can't be had), here drawn from the store: a GET
shows the page, a POST is the page's own form sent back to its address (the page's script does that; a test plays
it). The signed-in user is the one whose account and password (Html_Acc, Html_Pass) the address carries.
Store keys: carts (id, linlinacc, product_id, number, empl_user_id), addresses (id, linlinacc and the address
fields), orders (id, linlinacc, shopId, status, paytype, goods, total and the address fields), collections
(linlinacc, product_id); seed keys of this area: bar_codes (a bar code -> goods id), orders, collections.
"""
import json

import server
from server import route, ok, fail, caller as signed_in


def goods(pid):
    return next((g for g in server.store['goods'] if str(g['id']) == str(pid)), None)


def page(title, *lines):
    """A plain page: its title and one line each."""
    return server.page(title, lines)


def cart_of(acc):
    return [c for c in server.store['carts'] if c['linlinacc'] == acc]


def add_to_cart(acc, pid, number, empl_user_id=0):
    row = next((c for c in cart_of(acc) if str(c['product_id']) == str(pid)), None)
    if row is None:
        row = dict(id=server.store.next_id('cart'), linlinacc=acc, product_id=int(pid), number=0,
                   empl_user_id=int(empl_user_id or 0))
        server.store['carts'].append(row)
    row['number'] += int(number)
    return row


def collected(acc, pid):
    return any(c['linlinacc'] == acc and str(c['product_id']) == str(pid) for c in server.store['collections'])


@route('/htmlGoodsGetInfo')
def goods_page(req):
    """A goods' page with the user's cart count and its collect state; its form collects (collect=1/0) or puts
    number pieces into the cart."""
    user, g = signed_in(req), goods(req.get('productid'))
    if user is None or g is None:
        return page('商品详情', '请重新登录' if user is None else '商品不存在')
    acc = user['linlinaccount']
    if req.method == 'POST':
        if req.get('collect') == '1' and not collected(acc, g['id']):
            server.store['collections'].append(dict(linlinacc=acc, product_id=g['id']))
        elif req.get('collect') == '0':
            server.store['collections'][:] = [c for c in server.store['collections']
                                              if not (c['linlinacc'] == acc and c['product_id'] == g['id'])]
        if req.get('number'):
            add_to_cart(acc, g['id'], req.get('number'), req.get('empl_user_id'))
    return page('商品详情', g['name'], '¥%.2f' % g['price'], '购物车 %d 件' % sum(c['number'] for c in cart_of(acc)),
                '已收藏' if collected(acc, g['id']) else '未收藏')


@route('/htmlCarShow')
def cart_page(req):
    user = signed_in(req)
    if user is None:
        return page('购物车', '请重新登录')
    return page('购物车', *['%s x %d' % (goods(c['product_id'])['name'], c['number']) for c in cart_of(user['linlinaccount'])])


@route('/clientApisearchByBarCode')
def search_by_bar_code(req):
    """The goods of the shop shopId that carries the bar code."""
    g = goods(server.store['bar_codes'].get(req.get('bar_code')))
    if g is None or str(g['shopId']) != req.get('shopId'):
        return fail('该店铺没有此商品')
    return ok(productId=str(g['id']), empl_user_id=0)


@route('/clientApiAddShopCar')
def add_shop_car(req):
    """One piece of product_id into the cart of the account linlinacc (the signed-in user's)."""
    user = signed_in(req)
    if user is None or user['linlinaccount'] != req.get('linlinacc'):
        return fail('请重新登录')
    if goods(req.get('product_id')) is None:
        return fail('商品不存在')
    add_to_cart(req.get('linlinacc'), req.get('product_id'), 1, req.get('empl_user_id'))
    return ok(msg='已加入购物车')


@route('/htmlSendPackAddToCar')
def pack_to_cart(req):
    """A goods pack (jsonData) into the user's cart; code 1 when some goods were not put in (gone or short)."""
    user = signed_in(req)
    if user is None:
        return dict(response='error', msg='请重新登录')
    rows, missed = [], 0
    for item in req.json().get('productList', []):
        g, number = goods(item.get('productId')), int(item.get('number') or 0)
        if g is None or number <= 0 or server.store['stock'].get(str(g['id']), 0) < number:
            missed += 1
            continue
        rows.append(add_to_cart(user['linlinaccount'], g['id'], number))
    return ok(code=1 if missed else 0, msg='部分商品库存不足' if missed else '已加入购物车',
              shopIds=','.join(sorted({str(goods(r['product_id'])['shopId']) for r in rows})),
              shopCarIds=','.join(str(r['id']) for r in rows))


ADDRESS = ('name', 'tel', 'address', 'content', 'address_info', 'zipcode', 'lng', 'lat')


def checkout_rows(req, acc):
    """What is being bought: one goods (productid, number) or the cart rows shopcarids."""
    if req.path.endswith('htmlGoodsCheckout'):
        return [dict(product_id=int(req.get('productid')), number=int(req.get('number') or 1))]
    ids = req.get('shopcarids').split(',')
    return [c for c in cart_of(acc) if str(c['id']) in ids]


@route('/htmlGoodsCheckout', '/htmlCarCheckout')
def checkout_page(req):
    """The goods being bought and their total; the form (the chosen address's fields) places the order, one per
    shop, and takes the rows out of the cart."""
    user = signed_in(req)
    if user is None:
        return page('订单确认', '请重新登录')
    acc = user['linlinaccount']
    rows = [r for r in checkout_rows(req, acc) if goods(r['product_id'])]
    lines = ['%s x %d' % (goods(r['product_id'])['name'], r['number']) for r in rows]
    total = sum(goods(r['product_id'])['price'] * r['number'] for r in rows)
    if req.method == 'POST' and rows:
        for shop_id in sorted({goods(r['product_id'])['shopId'] for r in rows}):
            mine = [r for r in rows if goods(r['product_id'])['shopId'] == shop_id]
            order = dict(id=server.store.next_id('order', 9100), linlinacc=acc, shopId=shop_id, status=1, paytype=1,
                         goods=[dict(product_id=r['product_id'], number=r['number']) for r in mine],
                         total=round(sum(goods(r['product_id'])['price'] * r['number'] for r in mine), 2),
                         **{k: req.get(k) for k in ADDRESS})
            server.store['orders'].append(order)
        server.store['carts'][:] = [c for c in server.store['carts'] if c not in rows]
        return page('订单已提交', *lines)
    return page('订单确认', *lines + ['合计 ¥%.2f' % total])


def addresses_of(acc):
    return [a for a in server.store['addresses'] if a['linlinacc'] == acc]


def address_line(a):
    return '%s %s %s%s' % (a['name'], a['tel'], a['address'], a['content'])


@route('/htmlAddressShow')
def address_list(req):
    user = signed_in(req)
    if user is None:
        return page('收货地址', '请重新登录')
    return page('收货地址', *[address_line(a) for a in addresses_of(user['linlinaccount'])])


@route('/htmlAddressAdd', '/htmlAddressEdit')
def address_form(req):
    """A new address (htmlAddressAdd) or the address address_id (htmlAddressEdit); the form saves its fields."""
    user = signed_in(req)
    if user is None:
        return page('收货地址', '请重新登录')
    acc = user['linlinaccount']
    a = next((a for a in addresses_of(acc) if str(a['id']) == req.get('address_id')), None)
    if req.path.endswith('htmlAddressAdd'):
        a = dict(id=0, linlinacc=acc, **{k: '' for k in ADDRESS})
    elif a is None:
        return page('收货地址', '地址不存在')
    if req.method == 'POST':
        if not a['id']:
            a['id'] = server.store.next_id('address')
            server.store['addresses'].append(a)
        a.update({k: req.get(k) for k in ADDRESS if k in req.params})
    return page('收货地址', *['%s: %s' % (k, a[k]) for k in ADDRESS])


def order_line(o):
    return 'NO.%d %s ¥%.2f' % (o['id'], '、'.join('%s x %d' % (goods(r['product_id'])['name'], r['number'])
                                                for r in o['goods']), o['total'])


@route('/htmlUserOrderShow')
def order_list(req):
    """The user's orders of a status and pay type (0: any): 1/1 to pay, 2/2 delivered to the door, 3/3 picked up
    in the shop, 2/1 to send, 3/1 to receive, 4/1 to evaluate, 6/1 refunds."""
    user = signed_in(req)
    if user is None:
        return page('我的订单', '请重新登录')
    status, paytype = int(req.get('status') or 0), int(req.get('paytype') or 0)
    return page('我的订单', *[order_line(o) for o in server.store['orders'] if o['linlinacc'] == user['linlinaccount']
                          and status in (0, o['status']) and paytype in (0, o['paytype'])])


@route('/htmlUserOrderGetOrderInformation')
def order_page(req):
    user = signed_in(req)
    o = next((o for o in server.store['orders'] if user and o['linlinacc'] == user['linlinaccount']
              and str(o['id']) == req.get('orderid')), None)
    if o is None:
        return page('订单详情', '订单不存在')
    return page('订单详情', order_line(o), '%s %s %s%s' % (o['name'], o['tel'], o['address'], o['content']))


@route('/htmlCollectGetCollectProduct')
def collection_list(req):
    user = signed_in(req)
    if user is None:
        return page('我的收藏', '请重新登录')
    return page('我的收藏', *[goods(c['product_id'])['name'] for c in server.store['collections']
                          if c['linlinacc'] == user['linlinaccount']])


@route('/htmlShopMall')
def mall_page(req):
    """The outside mall (it can't be had; the setting syrerio.mall points its address here): the user whose
    sign-in (info, sign) the server made for it (clientApiAutoLogin)."""
    login = next((m for m in server.store['mall_logins'] if m['info'] == req.get('info')
                  and m['sign'] == req.get('sign')), None)
    if login is None:
        return page('邻邻商城', '请先登录')
    return page('邻邻商城', '欢迎 ' + json.loads(login['info'])['account'])


@route('/cps/cpsApiShow')
def cps_page(req):
    """The cross-network mall's page (its path is not an /html* one): a plain page as the others."""
    return server.stand_in_page(req, 'cpsApiShow')


@route('/')
def home_page(req):
    """The site's home page (the app's update page, HtmlApkDownActivity), with its download link."""
    return page('邻邻', 'http://%s/download/syrerio.apk' % req.host)


@route('/linlLinLicense.html')
def licence_page(req):
    """The licence agreement shown at registration (not an /html* path): a plain page as the others."""
    return server.stand_in_page(req, 'linlLinLicense.html')
