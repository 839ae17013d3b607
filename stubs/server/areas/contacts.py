"""Contacts: friends and followed shops grouped as the app's roster groups them (the rosters themselves live in
the XMPP stand-in), shop customers by member grade, searches, friends found in the phone book, friend memos.

Users and shops come from seed.json (keys users, shops); a shop's customers from shop_members (shopId,
linlinaccount, grade) with the grades in member_grades; memos from memos (owner, friendLinlinacc, content, creattime).
Friends are roster jids <linlinaccount>@host, followed shops <shopId>@host.
"""
import json
import time

import server
from server import route, ok, fail


def user(acc):
    return next((u for u in server.store['users'] if str(u['linlinaccount']) == str(acc)), None)


def shop(shop_id):
    return next((s for s in server.store['shops'] if str(s['shopId']) == str(shop_id)), None)


def person(u):
    """A user as the contact lists read one (Roster, ListXiangLinMessage, JsonMailMsg)."""
    return dict(linlinaccount=u['linlinaccount'], userid=u['userId'], nikeName=u['nikeName'], nikename=u['nikeName'],
                job=u.get('job', ''), enterpriseName=u.get('enterpriseName', ''), userLogoPath=u.get('logo', ''),
                logopath=u.get('logo', ''), phonenum=u['phone'], update=u.get('update', ''), isInvisible=0,
                **{k: u.get(k, '0') for k in ('isRrealName', 'isRrealJob', 'isRrealShop', 'isShop')})


def shop_row(s):
    return dict(shopId=str(s['shopId']), shopName=s['shop_name'], shopLogoPath=s['shop_logo'],
                shopCategory=s['shop_tag'], update=s['locate'], linlinaccount=s['linlinaccount'], shop_type=s['type'],
                nikename=s['shop_name'], job=s['address'])


def grouped(req, key, find, row):
    """The app's jsonData {list:[{group:name, name:[{key:id}...]}]} answered as userList {name:[row...]}."""
    groups = {}
    for g in req.json().get('list', []):
        for name, items in g.items():
            if name != 'group':
                groups[name] = [row(x) for x in map(find, (i[key] for i in items)) if x]
    return ok(userList=groups)


@route('/clientApigetFriendUserForGroup')
def friends_for_group(req):
    return grouped(req, 'linlinaccount', user, person)


@route('/clientApigetFriendShopForGroup')
def shops_for_group(req):
    return grouped(req, 'shopId', shop, shop_row)


def members(shop_id):
    return [(m, user(m['linlinaccount'])) for m in server.store['shop_members'] if str(m['shopId']) == str(shop_id)]


@route('/clientApiGetShopMember')
def shop_member(req):
    if shop(req.get('shop_id')) is None:
        return fail('店铺不存在')
    listmain = []
    for grade in server.store['member_grades']:
        rows = [dict(person(u), logopath=u.get('logo', '')) for m, u in members(req.get('shop_id')) if m['grade'] == grade]
        listmain.append(dict(grade_name=grade, count=str(len(rows)), list=rows))
    return ok(listmain=listmain)


def matches(keyword, *texts):
    return any(keyword and keyword in str(t) for t in texts)


@route('/clientApigetSearchFriendUser')
def search_friend_user(req):
    k = req.get('keyWord')
    return ok(userList=[person(u) for u in server.store['users'] if matches(k, u['linlinaccount'], u['nikeName'], u['phone'])])


@route('/clientApigetSearchShop')
def search_shop(req):
    k = req.get('keyWord')
    return ok(userList=[shop_row(s) for s in server.store['shops'] if matches(k, s['shop_name'], s['linlinaccount'])])


@route('/clientApiSearchShopMember')
def search_shop_member(req):
    k = req.get('keyWord')
    return ok(userList=[person(u) for m, u in members(req.get('shop_id')) if matches(k, u['linlinaccount'], u['nikeName'])])


def phone_book(req):
    """The phone numbers the app sends (jsonData "13800000002,13900000000,"): members and the others."""
    phones = [p for p in req.get('jsonData').split(',') if p]
    me = req.get('Html_Acc')
    found = [u for u in server.store['users'] if u['phone'] in phones and u['linlinaccount'] != me]
    return found, [p for p in phones if p not in {u['phone'] for u in server.store['users']}]


@route('/clientApigetByUserRecShop')
def recommended(req):
    found, _ = phone_book(req)
    return ok(syrerio=[person(u) for u in found])


@route('/clientApigetPhonePerson')
def phone_person(req):
    found, others = phone_book(req)
    return ok(syrerio=[person(u) for u in found], unlinlin=others)


@route('/clientApigetFriendMemoList')
def memo_list(req):
    return ok(memoList=[m for m in server.store['memos']
                        if m['owner'] == req.get('Html_Acc') and m['friendLinlinacc'] == req.get('friendLinlinacc')])


@route('/clientApiaddSaveMemo')
def save_memo(req):
    memo = req.json()
    if user(memo.get('friendLinlinacc')) is None:
        return fail('好友不存在')
    server.store['memos'].append(dict(owner=req.get('Html_Acc'), friendLinlinacc=memo['friendLinlinacc'],
                                      content=memo['content'], creattime=time.strftime('%Y-%m-%d %H:%M')))
    return ok()
