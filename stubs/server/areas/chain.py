"""Chain stores: the head office's home and settings, setting up and editing the head office, its branches and their
managers, the branches' orders and incomes, a branch's goods sync.

A chain store is a shop in the store's "shops" with this area's fields: chainType (1 head office, 2 branch),
hostShop_id (a branch's head office), category and area (ids into the seed's shop_categories and areas), bond (the
head office's deposit), isOpenRebate (a branch's full rebate, 1) and createtime. A shop's linlinaccount is its
boss: the head office's owner, a branch's manager; a user runs the shop its record's shopId names. Seed keys of this
area: provinces, cities, areas, shop_categories (parent_id 0: a kind of shop, whose id is the shop's type),
chain_orders (a branch's orders) and chain_rebates (a branch's subsidies). A branch's incomes are its orders' trade
and its subsidies. The SMS codes come from clientApiSendCheckCode (settings.py): a session holding the code.
"""
import json
import time

import server
from server import route, ok, fail, caller as me


def shop(shop_id):
    return next((s for s in server.store['shops'] if str(s['shopId']) == str(shop_id)), None)


def head_office(req):
    """The head office the signed-in user runs (its id in shop_id or hostShop_id)."""
    u, s = me(req), shop(req.get('shop_id') or req.get('hostShop_id'))
    return s if u and s and str(u['shopId']) == str(s['shopId']) and s.get('chainType') == 1 else None


def branch(req):
    """A branch (shop_id) of the signed-in user's head office."""
    u, s = me(req), shop(req.get('shop_id'))
    return s if u and s and s.get('chainType') == 2 and str(s['hostShop_id']) == str(u['shopId']) else None


def branches(head):
    return [s for s in server.store['shops'] if s.get('chainType') == 2 and s['hostShop_id'] == head['shopId']]


def user_by(**fields):
    return next((u for u in server.store['users'] if all(str(u.get(k)) == str(v) for k, v in fields.items())), None)


def boss(s):
    u = user_by(linlinaccount=s['linlinaccount'])
    if u is None:
        return dict(bossPhone=s['shop_phone'], bossName=s['shop_user_name'], bossAccount=s['linlinaccount'],
                    boss_id='', bossPhoto=s['shop_logo'])
    return dict(bossPhone=u['phone'], bossName=u['nikeName'], bossAccount=u['linlinaccount'], boss_id=str(u['userId']),
                bossPhoto=u.get('logo', ''))


def orders(s, month=None):
    return [o for o in server.store['chain_orders'] if o['shop_id'] == s['shopId']
            and (month is None or o['orderTime'].startswith(month))]


def incomes(s, kind):
    if kind == 'rebate':
        return [dict(time=r['time'], income=r['income']) for r in server.store['chain_rebates']
                if r['shop_id'] == s['shopId']]
    return [dict(time=o['orderTime'], income=o['orderTrade']) for o in orders(s)]


def this_month(months_back=0):
    y, m = time.localtime()[:2]
    m -= months_back
    return '%04d-%02d' % (y + (m - 1) // 12, (m - 1) % 12 + 1)


def month_income(s, months_back=0):
    return sum(o['orderTrade'] for o in orders(s, this_month(months_back)))


def members(s):
    return sum(1 for m in server.store['shop_members'] if m['shopId'] == s['shopId'])


def picked(rows, req, keys, size=10):
    """The rows in the date range asked, sorted by orderType (keys) and orderDirection (0 up), the page asked."""
    start, end = req.get('startTime'), req.get('endTime')
    rows = [r for r in rows if (not start or r[keys[0]][:10] >= start) and (not end or r[keys[0]][:10] <= end)]
    rows.sort(key=lambda r: r[keys[int(req.get('orderType') or 0)]], reverse=req.get('orderDirection') != '0')
    n, p = int(req.get('pageSize') or size), int(req.get('pageIndex') or 1)
    return rows[(p - 1) * n:p * n]


def region(area_id):
    a = next((a for a in server.store['areas'] if str(a['id']) == str(area_id)), None)
    c = a and next((c for c in server.store['cities'] if c['id'] == a['city_id']), None)
    p = c and next((p for p in server.store['provinces'] if p['id'] == c['province_id']), None)
    return p['province'] + c['city'] + a['area'] if p else None


def category(cat_id):
    return next((c for c in server.store['shop_categories'] if str(c['id']) == str(cat_id)), None)


@route('/clientApiChainShopHostPage')
def host_page(req):
    head, u = head_office(req), me(req)
    if head is None:
        return fail('您还没有连锁店')
    cat, rows = category(head['category']), branches(head)
    n, p = int(req.get('pageSize') or 4), int(req.get('pageIndex') or 1)
    month = this_month()
    return ok(shopLogo=head['shop_logo'], shopName=head['shop_name'], shopType=cat['name'], shopType_id=str(cat['id']),
              shopParentType_id=str(cat['parent_id']), shopPhone=head['shop_phone'], shopAddress=head['address'],
              shopArea=region(head['area']), shopArea_id=str(head['area']), x_coord=str(head['x_coord']),
              y_coord=str(head['y_coord']), monthIncome='%.2f' % sum(month_income(b) for b in rows),
              branchShopNum=str(len(rows)), monthOrderNum=str(sum(len(orders(b, month)) for b in rows)),
              surplusBond='%.2f' % head['bond'], isShopPass='1' if u.get('shoppass') else '0',
              branchShopList=[dict(shop_id=str(b['shopId']), shopName=b['shop_name'], shopAddress=b['address'],
                                   monthOrderNum=str(len(orders(b, month))), monthIncome='%.2f' % month_income(b),
                                   memberNum=str(members(b)), isOpenRebate=str(b['isOpenRebate']))
                              for b in rows[(p - 1) * n:p * n]])


@route('/clientApiChainShopEditGesturePassStatus')
def gesture_status(req):
    u = me(req)
    if u is None or str(u['shopId']) != req.get('shop_id'):
        return fail('没有该店铺')
    u['shoppass'] = req.get('password') if req.get('status') == '1' else ''
    return ok(msg='设置成功')


@route('/clientApiGetProvinceList')
def province_list(req):
    return ok(provinceList=server.store['provinces'])


@route('/clientApiGetCityList')
def city_list(req):
    return ok(cityList=[c for c in server.store['cities'] if str(c['province_id']) == req.get('province_id')])


@route('/clientApiGetAreaList')
def area_list(req):
    return ok(areaList=[a for a in server.store['areas'] if str(a['city_id']) == req.get('city_id')])


@route('/clientApiGetCategoryList')
def category_list(req):
    return ok(categoryList=[dict(id=c['id'], name=c['name']) for c in server.store['shop_categories']
                            if str(c['parent_id']) == req.get('categoryParent_id')])


def host_fields(req, shop_id):
    """The head office's fields from the form ModifyShop sends, or None when its type or area is unknown."""
    cat, area = category(req.get('chainType')), region(req.get('chainArea'))
    if cat is None or cat['parent_id'] == 0 or area is None:
        return None
    fields = dict(type=cat['parent_id'], category=cat['id'], area=int(req.get('chainArea')),
                  shop_name=req.get('chainName'), shop_phone=req.get('chainPhone'), address=req.get('chainAddress'),
                  x_coord=float(req.get('x_coord')), y_coord=float(req.get('y_coord')))
    if req.files.get('chainLogo'):
        fields['shop_logo'] = 'llmsChainLogo/%d.jpg' % shop_id
    return fields


@route('/clientApiChainShopAddHost')
def add_host(req):
    u = me(req)
    if u is None:
        return fail('账号或密码错误')
    if str(u['shopId']) != '0':
        return fail('您已开设店铺')
    sid = server.store.next_id('shops', max(s['shopId'] for s in server.store['shops']) + 1)
    fields = host_fields(req, sid)
    if fields is None:
        return fail('请选择连锁类型和经营区域')
    head = dict(shopId=sid, shop_user_name=u['nikeName'], linlinaccount=u['linlinaccount'], description='',
                background='', shop_logo='', shop_tag='', locate='', life_type=None, month_sales=0, deliver='', score=0,
                chainType=1, bond=0.0, createtime=time.strftime('%Y-%m-%d %H:%M:%S'))
    head.update(fields)
    server.store['shops'].append(head)
    u.update(shopId=str(sid), chainType='2')
    return ok(msg='连锁店创建成功', shop_id=str(sid))


@route('/clientApiChainShopEditHost')
def edit_host(req):
    head = head_office(req)
    if head is None:
        return fail('没有该连锁店')
    fields = host_fields(req, head['shopId'])
    if fields is None:
        return fail('请选择连锁类型和经营区域')
    head.update(fields)
    return ok(msg='修改成功')


@route('/clientApiChainShopBranchList')
def branch_list(req):
    head = head_office(req)
    if head is None:
        return fail('没有该连锁店')
    words = '' if req.get('search') in ('', 'null') else req.get('search')
    kind = req.get('shopType')
    rows = [dict(shopid=b['shopId'], shopChainType=2, monthIncome=int(month_income(b)),
                 upMonthIncome=int(month_income(b, 1)), monthOrderNum=len(orders(b, this_month())),
                 bossPhone=boss(b)['bossPhone'], shopName=b['shop_name'], memberNum=members(b),
                 shopAddress=b['address'], shopCreatetime=b['createtime'], isOpenRebate=b['isOpenRebate'])
            for b in branches(head) if (words in b['shop_name'] or words in b['address'])
            and (kind in ('', '0') or b['isOpenRebate'] == (1 if kind == '1' else 0))]
    return ok(branchShopList=picked(rows, req, ('shopCreatetime', 'monthOrderNum', 'monthIncome'), 6))


@route('/clientApiCheckExistAccount')
def check_account(req):
    return ok() if user_by(phone=req.get('phone')) else fail('该用户不存在')


def manager(req, phone):
    """The user who is to run a branch, once the SMS code of the session the app's cookie names is checked."""
    session = next((s for s in server.store['sessions'] if s['id'] == req.cookies.get('JSESSIONID')), None)
    if session is None or session['phone'] != phone or session['code'] != req.get('msgCode'):
        return None, fail('验证码错误')
    u = user_by(phone=phone)
    if u is None:
        return None, fail('该用户不存在')
    if str(u['shopId']) != '0':
        return None, fail('该用户已开设店铺')
    server.store['sessions'].remove(session)
    return u, None


@route('/clientApiChainShopAddBranch')
def add_branch(req):
    head = head_office(req)
    if head is None:
        return fail('没有该连锁店')
    u, refused = manager(req, req.get('shopPhone'))
    if refused:
        return refused
    sid = server.store.next_id('shops', max(s['shopId'] for s in server.store['shops']) + 1)
    server.store['shops'].append(dict(
        shopId=sid, type=head['type'], shop_name=req.get('shopName'), shop_user_name=u['nikeName'],
        linlinaccount=u['linlinaccount'], shop_phone=u['phone'], address='', description='', background='',
        shop_logo='', shop_tag='', locate='', x_coord=head['x_coord'], y_coord=head['y_coord'], life_type=None,
        month_sales=0, deliver='', score=0, chainType=2, hostShop_id=head['shopId'], category=head['category'],
        area=head['area'], isOpenRebate=0, createtime=time.strftime('%Y-%m-%d %H:%M:%S')))
    u['shopId'] = str(sid)
    return ok(msg='分店创建成功')


@route('/clientApiChainShopChangeBranchBoss')
def change_boss(req):
    b = branch(req)
    if b is None:
        return fail('没有该分店')
    u, refused = manager(req, req.get('phoneNum'))
    if refused:
        return refused
    old = user_by(linlinaccount=b['linlinaccount'])
    if old is not None:
        old['shopId'] = '0'
    b.update(linlinaccount=u['linlinaccount'], shop_user_name=u['nikeName'], shop_phone=u['phone'])
    u['shopId'] = str(b['shopId'])
    return ok(msg='更换店长成功')


def branch_head(b):
    return dict(shopName=b['shop_name'], shopAddress=b['address'], isOpenRebate=b['isOpenRebate'],
                shopid=str(b['shopId']), **boss(b))


@route('/clientApiChainShopBranchDetail')
def branch_detail(req):
    b = branch(req)
    if b is None:
        return fail('没有该分店')
    month = this_month()
    latest = sorted(incomes(b, 'order'), key=lambda r: r['time'], reverse=True)[:3]
    return ok(id=b['shopId'], allIncome=round(sum(r['income'] for r in incomes(b, 'order') + incomes(b, 'rebate')), 2),
              monthOrderNum=len(orders(b, month)), monthIncome='%.2f' % month_income(b),
              upMonthIncome=month_income(b, 1), memberNum=str(members(b)), monthMemberNum='0',
              incomeList=json.dumps([dict(time=r['time'], income='%.2f' % r['income']) for r in latest],
                                    ensure_ascii=False), **branch_head(b))


def income_detail(req, kind):
    b = branch(req)
    if b is None:
        return fail('没有该分店')
    rows = [dict(time=r['time'], income='%.2f' % r['income'], money=r['income']) for r in incomes(b, kind)]
    rows = [dict(time=r['time'], income=r['income']) for r in picked(rows, req, ('time', 'money'))]
    return ok(incomeList=json.dumps(rows, ensure_ascii=False), **branch_head(b))


@route('/clientApiChainShopBranchIncomeDetail')
def branch_income(req):
    return income_detail(req, 'order')


@route('/clientApiChainShopBranchRebateDetail')
def branch_rebate(req):
    return income_detail(req, 'rebate')


@route('/clientApiChainShopBranchOrderList')
def branch_orders(req):
    b = branch(req)
    if b is None:
        return fail('没有该分店')
    return ok(orderList=picked(orders(b), req, ('orderTime', 'orderTrade')))


@route('/clientApiChainShopSynchroProduct')
def sync_goods(req):
    """A branch takes its head office's goods that it does not have yet (on sale, stock 0)."""
    u, b = me(req), shop(req.get('shop_id'))
    if u is None or b is None or str(u['shopId']) != str(b['shopId']) or b.get('chainType') != 2:
        return fail('只有连锁分店可以同步商品')
    goods = server.store['goods']
    have = {g.get('chain_from') for g in goods if g['shopId'] == b['shopId']}
    taken = [g for g in goods if g['shopId'] == b['hostShop_id'] and g['id'] not in have]
    for g in taken:
        gid = server.store.next_id('goods', max(x['id'] for x in goods) + 1)
        goods.append(dict(g, id=gid, shopId=b['shopId'], status=0, month_sales=0, chain_from=g['id']))
    return ok(msg='同步了%d件商品' % len(taken))
