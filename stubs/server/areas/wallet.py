"""The wallet: balances, the shop bond (prepaid service fee) and its payments, bank cards, bills, the forgotten pay
password, and the subsidy adverts (补贴认领).

The caller is the user named by Html_Acc with its password Html_Pass. A user's wallet is its row in "wallets"
(linlinaccount, balance, bond, ehuu, integral); bank cards (bankId and CARD's fields) are in "bank_cards" and bills
in "bills" (kind 余额, 保证金, E币 or 现金券), both by linlinaccount. The wallet's pages (/htmlWallet*) are plain pages
showing these; on the card pages a POST is the page's own form sent back to its address (the page's script does
that; a test plays it).
Payments: /htmlWalletrecharge is a billing stand-in (a payment service can't be had): it keeps the payment in
"payments" and answers that it is unpaid. Only the test hook POST /_stub/pay {"id": n} marks one paid; a paid bond
recharge (type 2) then adds to the bond, with its bill.
The pay password forgotten: clientApivalidPhoneCode (auth.py) confirms the SMS code, then clientApiupdatePayPassForget
sets the new one for that user.
Adverts are in "adverts"; a user claims one red packet a day, only with the ID card of its real-name authentication
(realIdCard on its record in "users"): the claim is kept in "advert_claims" and adds to the wallet's balance.
"""
import time

import server
from server import route, ok, fail, page, caller as me


def wallet(u):
    wallets = server.store['wallets']
    w = next((w for w in wallets if w['linlinaccount'] == u['linlinaccount']), None)
    if w is None:
        w = dict(linlinaccount=u['linlinaccount'], balance=0, bond=0, ehuu=0, integral=0)
        wallets.append(w)
    return w


def mine(key, u, **match):
    return [r for r in server.store[key] if r['linlinaccount'] == u['linlinaccount']
            and all(r.get(k) == v for k, v in match.items())]


def add_bill(u, kind, amount, text):
    server.store['bills'].append(dict(linlinaccount=u['linlinaccount'], kind=kind, amount=amount, text=text,
                                      time=time.strftime('%Y-%m-%d %H:%M')))


def bill_rows(u, kind=None):
    return ['%s %s %+.2f' % (b['time'], b['text'], b['amount'])
            for b in mine('bills', u) if kind is None or b['kind'] == kind]


PAGES = {
    '/htmlWalletgetWallet': lambda u, w: ['余额 %.2f' % w['balance'], '保证金 %.2f' % w['bond'], 'E币 %d' % w['ehuu'],
                                          '现金券 %d' % w['integral'], '银行卡 %d 张' % len(mine('bank_cards', u))],
    '/htmlWalletgetBond': lambda u, w: ['保证金 %.2f' % w['bond']],
    '/htmlWalletgetBondInfo': lambda u, w: bill_rows(u, '保证金'),
    '/htmlWalletgetEhuuGold': lambda u, w: ['E币 %d' % w['ehuu']],
    '/htmlWalletgetEhuuGoldInfo': lambda u, w: bill_rows(u, 'E币'),
    '/htmlWalletgetIntegral': lambda u, w: ['现金券 %d' % w['integral']],
    '/htmlWalletgetIntegralInfo': lambda u, w: bill_rows(u, '现金券'),
    '/htmlWalletgetBankCard': lambda u, w: ['%d %s 尾号%s' % (c['bankId'], c['bank'], c['cardnum'][-4:])
                                            for c in mine('bank_cards', u)],
    '/htmlWalletgetBill': lambda u, w: bill_rows(u),
}
PAGES['/htmlWalletgetMyWallet'] = PAGES['/htmlWalletgetWallet']


@route(*PAGES)
def wallet_page(req):
    u = me(req)
    if u is None:
        return page('请先登录', [])
    return page(req.path.rsplit('/', 1)[1], PAGES['/' + req.path.rsplit('/', 1)[1]](u, wallet(u)))


CARD = ('bank', 'cardnum', 'name')


@route('/htmlWalletaddBankCard', '/htmlWalletupdateBankCard')
def card_form(req):
    """A new bank card (htmlWalletaddBankCard) or the user's card bankId (htmlWalletupdateBankCard); the form saves
    its fields, then the page calls addBankCardSuccess."""
    u = me(req)
    if u is None:
        return page('请先登录', [])
    card = next((c for c in mine('bank_cards', u) if str(c['bankId']) == req.get('bankId')), None)
    if req.path.endswith('addBankCard'):
        card = dict(linlinaccount=u['linlinaccount'], bankId=0, **{k: '' for k in CARD})
    elif card is None:
        return page('银行卡不存在', [])
    if req.method == 'POST':
        if not card['bankId']:
            card['bankId'] = server.store.next_id('bank_cards', max([c['bankId'] for c in server.store['bank_cards']],
                                                                     default=0) + 1)
            server.store['bank_cards'].append(card)
        card.update({k: req.get(k) for k in CARD if k in req.params})
    return page('银行卡', ['%s: %s' % (k, card[k]) for k in CARD])


@route('/clientApiGetBondBalance')
def bond_balance(req):
    u = me(req)
    if u is None:
        return fail('账号或密码错误')
    return ok(balance='%.2f' % wallet(u)['bond'])


@route('/htmlWalletrecharge')
def recharge(req):
    """The billing stand-in's payment page: the payment is kept, unpaid until a test marks it paid."""
    u = me(req)
    if u is None:
        return page('请先登录', [])
    payment = dict(id=server.store.next_id('payments'), linlinaccount=u['linlinaccount'], type=req.get('type'),
                   amount=float(req.get('amount') or 0), channel=req.get('channel'), status='unpaid')
    server.store['payments'].append(payment)
    return page('充值', ['订单 %d' % payment['id'], '金额 %.2f' % payment['amount'], '未支付：支付服务不可用'])


@route('/_stub/pay')
def mark_paid(req):
    """Test hook, never called by the app: the payment service reports the payment paid."""
    payment = next((p for p in server.store['payments'] if p['id'] == req.json().get('id')), None)
    if payment is None or payment['status'] == 'paid':
        return fail('no such unpaid payment')
    payment['status'] = 'paid'
    u = next(u for u in server.store['users'] if u['linlinaccount'] == payment['linlinaccount'])
    if payment['type'] == '2':
        wallet(u)['bond'] += payment['amount']
        add_bill(u, '保证金', payment['amount'], '预存服务费')
    return ok()


@route('/clientApiupdatePayPassForget')
def forgotten_pay_pass(req):
    """A new pay password, once the SMS code sent to the user's phone was confirmed."""
    u = next((u for u in server.store['users'] if str(u['userId']) == req.get('userId')), None)
    if u is None or not u.pop('payPassCodeOk', False):
        return fail('请先验证手机号')
    u['paypass'] = req.get('newPass')
    return ok(msg='修改成功')


def claimed_today(u):
    return [c for c in mine('advert_claims', u) if c['date'] == time.strftime('%Y-%m-%d')]


@route('/clientApiGetAdvertInfo', '/clientApiGetAdvertInfoByIdCard')
def advert_info(req):
    """The adverts with their red packets; is_gray 1 while the user may claim one today, else the time left."""
    u = me(req)
    if u is None:
        return fail('账号或密码错误')
    now = time.localtime()
    left = 86400 - (now.tm_hour * 3600 + now.tm_min * 60 + now.tm_sec)
    gray = 0 if claimed_today(u) else 1
    return ok(is_gray=gray, idcard=u.get('realIdCard', '') if u.get('nameAuthen') == 1 else '',
              adv_time='' if gray else '%d:%02d:%02d' % (left // 3600, left // 60 % 60, left % 60),
              advlist=[{k: a[k] for k in ('id', 'adv_id', 'adv_redname', 'adv_username', 'adv_redpacket')}
                       for a in server.store['adverts']])


@route('/clientApiGetAdvertDetailInfo')
def advert_detail(req):
    """Claims the advert's red packet for the user with its authenticated ID card."""
    u = me(req)
    if u is None:
        return fail('账号或密码错误')
    advert = next((a for a in server.store['adverts'] if str(a['adv_id']) == req.get('adv_id')), None)
    if advert is None:
        return fail('广告不存在')
    if u.get('nameAuthen') != 1 or req.get('idcard') != u.get('realIdCard'):
        return fail('身份证有误，请先实名认证')
    if claimed_today(u):
        return fail('今天已经领取过补贴了')
    amount = float(advert['adv_redpacket'])
    server.store['advert_claims'].append(dict(linlinaccount=u['linlinaccount'], adv_id=advert['adv_id'],
                                              amount=amount, date=time.strftime('%Y-%m-%d')))
    wallet(u)['balance'] += amount
    add_bill(u, '余额', amount, '补贴红包')
    return ok(**{k: advert[k] for k in ('adv_id', 'adv_redpacket', 'adv_herf', 'adv_images')})


@route('/clientApiIntoAdv')
def into_advert(req):
    """The user opened the advert's page: its clicks are counted."""
    u = me(req)
    advert = next((a for a in server.store['adverts'] if str(a['adv_id']) == req.get('adv_id')), None)
    if u is None or advert is None:
        return fail('广告不存在')
    advert['clicks'] = advert.get('clicks', 0) + 1
    return ok()
