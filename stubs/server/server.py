#!/usr/bin/env python3
"""Stand-in for the app's own backend server (the real one can't be had here).

One small program on 127.0.0.1. Every endpoint answers from one shared store: a JSON document loaded from
seed.json (or from the data file a previous run left) and written back to the data file after each call that
changes it, so that what one call writes the next call reads. The endpoints live in areas/*.py, each a few
lines over the store; pages under /html* that the web screens load get a plain stand-in page. Files that an area
keeps in the store's "uploads" (path -> base64) are served back at their path.
It is also the SMS gateway (a carrier can't be had): every code it "sends" is written to its log.

    python3 stubs/server/server.py [--port 8093] [--data target/stub-data.json]

Test hooks (for the tests and a person trying things, never called by the app):
    GET  /_stub/state          the whole store as JSON
    POST /_stub/state          JSON body: top-level keys replace the store's keys
    POST /_stub/reset          back to seed.json
"""
import argparse
import base64
import copy
import email.parser
import email.policy
import glob
import html
import importlib.util
import json
import mimetypes
import os
import sys
import threading
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
ROUTES = {}
LOCK = threading.RLock()


def route(*paths):
    """Registers an endpoint: fn(req) returns a dict (sent as JSON), a str (sent as HTML) or a Reply."""
    def register(fn):
        for p in paths:
            ROUTES[p] = fn
        return fn
    return register


class Reply:
    def __init__(self, body, headers=None, status=200):
        self.body, self.headers, self.status = body, headers or {}, status


class Store:
    def __init__(self, path):
        self.path = path
        with open(os.path.join(HERE, 'seed.json'), encoding='utf-8') as f:
            self.seed = json.load(f)
        if path and os.path.exists(path):
            with open(path, encoding='utf-8') as f:
                self.data = json.load(f)
        else:
            self.reset()

    def reset(self):
        self.data = copy.deepcopy(self.seed)
        self.save()

    def save(self):
        if self.path:
            tmp = self.path + '.tmp'
            with open(tmp, 'w', encoding='utf-8') as f:
                json.dump(self.data, f, ensure_ascii=False, indent=1)
            os.replace(tmp, self.path)

    def __getitem__(self, key):
        return self.data.setdefault(key, {} if key == 'settings' else [])

    def next_id(self, name, start=1):
        ids = self.data.setdefault('ids', {})
        ids[name] = ids.get(name, start - 1) + 1
        return ids[name]


store = None


def log(*parts):
    print(*parts, flush=True)


class Request:
    def __init__(self, handler, body):
        url = urllib.parse.urlsplit(handler.path)
        self.method = handler.command
        self.path = url.path
        self.headers = handler.headers
        self.host = handler.headers.get('Host') or '127.0.0.1'
        self.params = {k: v[0] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        self.files = {}
        ctype = handler.headers.get('Content-Type', '')
        if body and ctype.startswith('multipart/form-data'):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
            for part in msg.iter_parts():
                name = part.get_param('name', header='content-disposition')
                if part.get_filename():
                    self.files.setdefault(name, []).append((part.get_filename(), part.get_payload(decode=True)))
                else:
                    self.params[name] = part.get_payload(decode=True).decode('utf-8')
        elif body:
            text = body.decode('utf-8')
            if ctype.startswith('application/json'):
                self.params['jsonData'] = text
            else:
                for k, v in urllib.parse.parse_qs(text, keep_blank_values=True).items():
                    self.params[k] = v[0]
        self.cookies = {}
        for c in (handler.headers.get('Cookie') or '').split(';'):
            if '=' in c:
                k, v = c.strip().split('=', 1)
                self.cookies[k] = v

    def get(self, name, default=''):
        return self.params.get(name, default)

    def json(self, name='jsonData'):
        return json.loads(self.get(name) or '{}')


def caller(req):
    """The user that Html_Acc and Html_Pass (its password, MD5 of MD5) name, or None."""
    return next((u for u in store['users'] if u['linlinaccount'] == req.get('Html_Acc')
                 and u['password'] == req.get('Html_Pass')), None)


def ok(**fields):
    return dict(response='success', **fields)


def fail(msg, **fields):
    return dict(response='fail', msg=msg, **fields)


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def do_GET(self):
        self.answer(b'')

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get('Content-Length') or 0)))

    def answer(self, body):
        req = Request(self, body)
        with LOCK:
            result = self.dispatch(req)
            store.save()
        if not isinstance(result, Reply):
            result = Reply(result)
        if isinstance(result.body, (dict, list)):
            data, ctype = json.dumps(result.body, ensure_ascii=False).encode(), 'application/json;charset=utf-8'
        elif isinstance(result.body, bytes):
            data, ctype = result.body, mimetypes.guess_type(req.path)[0] or 'application/octet-stream'
        else:
            data, ctype = str(result.body).encode(), 'text/html;charset=utf-8'
        self.send_response(result.status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        for k, v in result.headers.items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(data)

    def dispatch(self, req):
        path = req.path
        if path == '/_stub/state':
            if req.method == 'POST':
                store.data.update(req.json())
            return store.data
        if path == '/_stub/reset':
            store.reset()
            return ok()
        fn = ROUTES.get(path)
        if fn is None and '/' in path.strip('/'):
            fn = ROUTES.get('/' + path.rsplit('/', 1)[1])  # /apiv4/clientApiX answers as /clientApiX
        if fn is not None:
            return fn(req)
        upload = store.data.get('uploads', {}).get(path.lstrip('/'))
        if upload is not None:
            return Reply(base64.b64decode(upload))
        name = path.rsplit('/', 1)[-1]
        if name.startswith('html'):
            return stand_in_page(req, name)
        return Reply(fail('no such endpoint: ' + path), status=404)

    def log_message(self, fmt, *args):
        log('%s %s' % (self.command, self.path))


def page(title, rows):
    """A plain page of the areas: its title and one escaped line per row."""
    items = ''.join('<li>%s</li>' % html.escape(str(r)) for r in rows)
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>'
            '<body><h1>%s</h1><ul>%s</ul></body></html>' % (title, title, items))


def stand_in_page(req, name):
    """A plain page for the /html* screens: it names the page and lists the parameters it was given."""
    rows = ''.join('<li>%s = %s</li>' % (k, v) for k, v in sorted(req.params.items()))
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>'
            '<body><h1>%s</h1><ul>%s</ul></body></html>' % (name, name, rows))


def load_areas():
    for path in sorted(glob.glob(os.path.join(HERE, 'areas', '*.py'))):
        spec = importlib.util.spec_from_file_location('areas.' + os.path.basename(path)[:-3], path)
        spec.loader.exec_module(importlib.util.module_from_spec(spec))


def main():
    global store
    ap = argparse.ArgumentParser()
    ap.add_argument('--port', type=int, default=8093)
    ap.add_argument('--data', default=None, help='data file (default: none, the store lives in memory)')
    args = ap.parse_args()
    store = Store(args.data)
    sys.modules['server'] = sys.modules[__name__]
    load_areas()
    httpd = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    log('stand-in server on http://127.0.0.1:%d' % args.port)
    httpd.serve_forever()


if __name__ == '__main__':
    main()
