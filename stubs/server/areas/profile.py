"""Own profile, person cards and QR cards.

The caller is the user named by Html_Acc with its password Html_Pass. A user's profile fields (school, books,
introduction, sex, birthtime...) are kept on its record in "users"; its cards in "cards" (userId, cardId,
industryId, industry, enterpriseName, job, industryTag, description, isDefault); the industries in "industries".
"""
import json

import server
from server import route, ok, fail

PROFILE = ('school', 'job', 'homeaddress', 'oftenappear', 'books', 'movies', 'musics', 'emotion_status',
           'introduction', 'logo', 'sex', 'birthtime')


def me(req):
    return next((u for u in server.store['users'] if u['linlinaccount'] == req.get('Html_Acc')
                 and u['password'] == req.get('Html_Pass')), None)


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
