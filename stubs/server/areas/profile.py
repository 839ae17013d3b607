"""Own profile, person cards and QR cards; the people and shops nearby (发现 -> 附近).

The caller is the user named by Html_Acc with its password Html_Pass. A user's profile fields (school, books,
introduction, sex, birthtime...) are kept on its record in "users"; its cards in "cards" (userId, cardId,
industryId, industry, enterpriseName, job, industryTag, description, isDefault); the industries in "industries". A user's place (x_coord = longitude,
y_coord) is the one it last sent to the nearby list.
"""
import json
import math
import time

import server
from server import route, ok, fail, caller as me

PROFILE = ('school', 'job', 'homeaddress', 'oftenappear', 'books', 'movies', 'musics', 'emotion_status',
           'introduction', 'logo', 'sex', 'birthtime')


def signed_in(fn):
    def answer(req):
        u = me(req)
        return fail('账号或密码错误') if u is None else fn(req, u)
    return answer


def cards(u):
    return [c for c in server.store['cards'] if c['userId'] == u['userId']]


def default_card(u):
    cs = cards(u)
    return next((c for c in cs if c.get('isDefault')), cs[0] if cs else {})


def industry(card):
    return next((i for i in server.store['industries'] if str(i['id']) == str(card.get('industryId'))), {})


def person(u):
    """A user as its profile and the lists of users show it: its fields and its default card's."""
    card, info = default_card(u), {k: u.get(k, '') for k in PROFILE}
    ind = industry(card)
    info.update(sex=u.get('sex', '0'), emotion_status=u.get('emotion_status', '1'), age=u.get('age', ''))
    info.update(nikename=u['nikeName'], linlinaccount=u['linlinaccount'], creattime=u.get('creattime', ''),
                enterpriseName=card.get('enterpriseName', ''), job=card.get('job', u.get('job', '')),
                industryTag=card.get('industryTag', ''), cardId=card.get('cardId', 0),
                industryId=card.get('industryId', 0), industry=ind.get('name', ''), tag=ind.get('tag', ''),
                tagRGB=ind.get('tagRGB', ''), description=card.get('description', ''),
                isRrealName=u.get('isRrealName', '0'), isRrealJob='0', isRrealShop='0', alllogo=u.get('logo', ''),
                isShop='0' if u['shopId'] == '0' else '1', isEmployee=0, update='')
    shop = next((s for s in server.store['shops'] if str(s['shopId']) == str(u['shopId'])), None)
    info.update(shop_id=str(u['shopId']), empl_shop_id=int(u['shopId']), shop_type=shop['type'] if shop else 0,
                shop_category=1 if shop and shop['type'] == 1 else 2)
    return info


@route('/clientApigetUserInfo')
@signed_in
def user_info(req, me_):
    u = next((u for u in server.store['users'] if u['linlinaccount'] == req.get('linlinacc')), None)
    return fail('用户不存在') if u is None else ok(**person(u))


@route('/clientApiupdateUserInfo')
@signed_in
def update_user_info(req, u):
    data = req.json()
    u.update({k: data[k] for k in PROFILE if k in data and k != 'logo'})
    u['nikeName'] = data.get('nikename') or u['nikeName']
    if 'logoImage' in req.files:
        u['logo'] = 'img/logo%s.jpg' % u['userId']
    return ok(msg='保存成功')


@route('/clientApigetUserCardList')
@signed_in
def card_list(req, me_):
    u = next((u for u in server.store['users'] if u['linlinaccount'] == req.get('linlinacc')), None)
    if u is None:
        return fail('用户不存在')
    rows = [dict(c, industryName=industry(c).get('name', ''), tag=industry(c).get('tag', ''),
                 tagRGB=industry(c).get('tagRGB', '')) for c in cards(u)]
    return ok(nikeName=u['nikeName'], cardList=rows)


@route('/clientApisaveCard')
def save_card(req):
    u = me(req)
    if u is None:
        return fail('账号或密码错误')
    card = dict(req.json(), userId=u['userId'], cardId=server.store.next_id('card'), isDefault=not cards(u))
    server.store['cards'].append(card)
    u['nikeName'] = card.get('nikeName') or u['nikeName']
    return ok(msg='保存成功', cardId=card['cardId'])


@route('/clientApiupdateCard')
@signed_in
def update_card(req, u):
    data = req.json()
    card = next((c for c in cards(u) if str(c['cardId']) == str(data.get('cardId'))), None)
    if card is None:
        return fail('名片不存在')
    card.update({k: v for k, v in data.items() if k != 'cardId'})
    u['nikeName'] = data.get('nikeName') or u['nikeName']
    return ok(msg='修改成功')


@route('/clientApideleteCard')
@signed_in
def delete_card(req, u):
    card = next((c for c in cards(u) if str(c['cardId']) == req.get('cardId')), None)
    if card is None:
        return fail('名片不存在')
    server.store['cards'].remove(card)
    return ok(msg='删除成功')


@route('/clientApidefaultCard')
@signed_in
def set_default_card(req, u):
    for c in cards(u):
        c['isDefault'] = str(c['cardId']) == req.get('cardId')
    return ok(msg='设置成功')


@route('/clientApigetIndustryList')
@signed_in
def industry_list(req, u):
    return ok(industryList=server.store['industries'])


@route('/clientApisaveKeyWords')
@signed_in
def save_keywords(req, u):
    server.store['keywords'].append(dict(userId=u['userId'], keyword=req.get('keyword')))
    return ok()


@route('/clientApisearchUserListForAdd')
@signed_in
def search_users(req, me_):
    k = req.get('keyword')
    return ok(userList=[person(u) for u in server.store['users'] if k == u['linlinaccount'] or k in u['nikeName']])


NEAR_KM = {'1': 1, '2': 3, '3': 5}
HEALTH = {'2': 1, '3': 2}  # the nearby page's 药店 and 诊所: the store's shop types
AGES = {'1': (0, 17), '2': (18, 25), '3': (26, 35), '4': (36, 45), '5': (46, 999)}


def distance_km(row, lng, lat):
    la1, la2 = math.radians(lat), math.radians(row['y_coord'])
    dla, dlo = la2 - la1, math.radians(row['x_coord'] - lng)
    return 6371 * 2 * math.asin(math.sqrt(math.sin(dla / 2) ** 2 + math.cos(la1) * math.cos(la2) * math.sin(dlo / 2) ** 2))


def shop_entry(s):
    """A shop as the nearby list shows it: its owner's account and name, with the shop icon."""
    return dict(linlinaccount=s['linlinaccount'], nikename=s['shop_user_name'], job=s['shop_name'], isShop='1',
                shopId=str(s['shopId']), shop_type=s['type'], isEmployee=0, is_open_rebate=s.get('is_open_rebate', 0),
                isRrealShop='1', isRrealName='1', isRrealJob='0', enterpriseName=s['address'], tag='', sex='0',
                age='', logo=s['shop_logo'], industryId=s.get('industryId', 0), keywords=s['shop_tag'],
                creattime=s.get('creattime', ''))


@route('/clientApigetNearUser')
@signed_in
def near_users(req, me_):
    """The users and shops near the position sent, nearest first, filtered as the nearby page asks.
    type0: 0 all, 1 people (熟人), 2 health shops, 3 other shops. type1: 1 shops opened in the last 30 days,
    2 shops newest first, 3 rebate shops, 4 real-name shops. type2: within 1, 3 or 5 km. type3: for health shops
    2 pharmacies, 3 clinics, 4 any by keyword; else industry ids ("0" any). type4 sex, type5 emotion_status,
    type6 age band; keyword: in the name, job, company or tags. A user in invisible mode (隐身模式 1 or 2) is
    listed to nobody but itself. The caller's own place becomes the one sent."""
    lng, lat = float(req.get('loca_x') or 0), float(req.get('loca_y') or 0)
    me_.update(x_coord=lng, y_coord=lat)
    t = [req.get('type%d' % i) or '0' for i in range(7)]
    word = '' if req.get('keyword') == 'null' else req.get('keyword')
    rows = []
    if t[0] in ('0', '1'):
        rows += [dict(person(u), keywords=' '.join(k['keyword'] for k in server.store['keywords']
                                                   if k['userId'] == u['userId']), x_coord=u['x_coord'],
                      y_coord=u['y_coord'], logo=u.get('logo', ''), isDefaultLogo=0 if u.get('logo') else 1)
                 for u in server.store['users'] if 'x_coord' in u
                 and (u is me_ or str(u.get('isInvisible', '0')) == '0')]
    if t[0] != '1':
        shops = [s for s in server.store['shops'] if (s['type'] in (1, 2)) == (t[0] == '2') or t[0] == '0']
        if t[0] == '2' and t[3] in HEALTH:
            shops = [s for s in shops if s['type'] == HEALTH[t[3]]]
        rows += [dict(shop_entry(s), x_coord=s['x_coord'], y_coord=s['y_coord']) for s in shops]
    if t[0] != '2' and t[3] != '0':
        ids = t[3].split(',')
        rows = [r for r in rows if str(r.get('industryId')) in ids]
    new = time.strftime('%Y-%m-%d', time.localtime(time.time() - 30 * 86400))
    if t[1] in ('1', '2', '3', '4'):
        rows = [r for r in rows if r['isShop'] == '1' and (t[1] != '1' or r['creattime'] >= new)
                and (t[1] != '3' or r.get('is_open_rebate') == 1)]
    if t[2] in NEAR_KM:
        rows = [r for r in rows if distance_km(r, lng, lat) <= NEAR_KM[t[2]]]
    if t[4] != '0':
        rows = [r for r in rows if r['isShop'] == '1' or str(r['sex']) == t[4]]
    if t[5] != '0':
        rows = [r for r in rows if r['isShop'] == '1' or str(r.get('emotion_status')) == t[5]]
    if t[6] in AGES:
        low, high = AGES[t[6]]
        rows = [r for r in rows if r['isShop'] == '1' or str(r['age']).isdigit() and low <= int(r['age']) <= high]
    if word:
        rows = [r for r in rows if any(word in str(r.get(k) or '') for k in
                                       ('nikename', 'job', 'enterpriseName', 'industry', 'industryTag', 'keywords'))]
    rows.sort(key=lambda r: distance_km(r, lng, lat))
    if t[1] == '2':
        rows.sort(key=lambda r: r['creattime'], reverse=True)
    for r in rows:
        r['update'] = '%.2fkm' % distance_km(r, lng, lat)
    size = int(req.get('perNumPage') or 10)
    first = (int(req.get('currentPage') or 1) - 1) * size
    return ok(userList=rows[first:first + size])


@route('/clientApiupdateUserFirstLogo')
@signed_in
def update_first_logo(req, u):
    if not req.files.get('userLogo'):
        return fail('请选择头像')
    u['logo'] = 'img/logo%s.jpg' % u['userId']
    return ok()
